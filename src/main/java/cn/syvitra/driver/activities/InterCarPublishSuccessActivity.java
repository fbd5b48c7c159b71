/*
 * Screen shown to a driver after publishing an inter-city ride: it fetches the driver's current
 * order and the customer orders for one of two tabs, fills the trip fields and list, and lets the
 * driver confirm or refuse customers, change free seats, and start or end service. Every server
 * call follows one pattern: show the loading dialog, post form fields with the cookie header
 * through HttpUtil, dismiss the dialog on success or error, then pass the JSON to a parse method
 * that updates views or queries again. Shared state links these steps: flag picks the tab, orderId
 * comes from the last successful load and is sent by the seat, start and end calls, and isShow
 * records whether the info panel is slid open. Tab changes arrive both from taps and from EventBus
 * string posts, and confirm and refuse arrive as callbacks from the list adapter.
 */
package cn.syvitra.driver.activities;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.adapter.InterCarCustomerOrderAdapter;
import cn.syvitra.driver.bean.IntercityCustomerOrder;
import cn.syvitra.driver.bean.MyInterCityOrderInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.ConfirmArrivedEndPositionDialog;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.listeners.InterCarConfirmOrRefuseOrderListener;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.ScreenUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

//司机发布跨城顺风车，发布成功跳转页面
public class InterCarPublishSuccessActivity extends BaseActivity implements InterCarConfirmOrRefuseOrderListener {

    /**
     * Each annotated field is filled by ButterKnife.bind in onCreate, so none of them may be read
     * before that call.
     */
    @Bind(R.id.lm_back)
    TextView mLmBack;
    @Bind(R.id.customer_order_listview)
    ListView mCustomerOrderListview;
    @Bind(R.id.start_position)
    TextView mStartPosition;
    @Bind(R.id.end_position)
    TextView mEndPosition;
    @Bind(R.id.latest_departure_time)
    TextView mLatestDepartureTime;
    @Bind(R.id.ticket_rates_view)
    TextView mTicketRatesView;
    @Bind(R.id.remain_seating_view)
    TextView mRemainSeatingView;
    @Bind(R.id.minussign_view)
    ImageView mMinussignView;
    @Bind(R.id.plussign_view)
    ImageView mPlussignView;
    @Bind(R.id.edit)
    TextView edit;
    @Bind(R.id.wait_confirm_view)
    TextView mWaitConfirmView;
    @Bind(R.id.been_confirmed)
    TextView mBeenConfirmed;
    @Bind(R.id.empty_list_notifice)
    TextView mEmptyListNotifice;
    @Bind(R.id.begin_service)
    TextView mBeginService;
    @Bind(R.id.place_of_departure)
    TextView mPlaceOfDeparture;
    @Bind(R.id.destination_depart)
    TextView mDestinationDepart;
    @Bind(R.id.driver_order_info_layout)
    LinearLayout mDriverOrderInfoLayout;
    @Bind(R.id.all_driver_order_info_layout)
    LinearLayout mAllDriverOrderInfoLayout;
    /**
     * Start and latest coordinates of one touch gesture on the info panel; only the Y values are
     * compared, and only on release.
     */
    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;
    /**
     * One loading dialog is reused by every request. It is created in initData, so the null checks
     * around it only matter before that point.
     */
    private WhiteSnowLoadingDialog dialog;
    private ConfirmArrivedEndPositionDialog arrivedEndPositionDialog;
    /**
     * The adapter and customerOrders share one list instance: the parse step refills it in place
     * and calls notifyDataSetChanged, so the field must not be replaced by a new list object.
     */
    InterCarCustomerOrderAdapter adapter;
    List<IntercityCustomerOrder> customerOrders = new ArrayList<>();
    /**
     * Driver order id from the last successful load. It is null until then and is sent as
     * driverOrderId by the seat, start and end requests.
     */
    private String orderId;
    /**
     * 0 selects the first tab and makes the query send AS00001 as applicationState; 1 selects the
     * second tab and sends AS00002. The same value is passed to the adapter and picks the
     * empty-list message.
     */
    private int flag = 0;
    /**
     * True while the panel rests at translationY 0, its starting position. It is set when an
     * animation starts, and show and hide return early unless they change this state.
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_car_publish_success);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setTextViewTypeface(mLmBack);
        initData();
    }

    private void initData() {
        // The dialogs and the adapter are built before the first query because that query shows
        // the dialog and its result fills the adapter's list. The activity passes itself as both
        // the context and the confirm/refuse listener.
        arrivedEndPositionDialog = new ConfirmArrivedEndPositionDialog(this);
        dialog = new WhiteSnowLoadingDialog(this);
        adapter = new InterCarCustomerOrderAdapter(this, customerOrders, this);
        mCustomerOrderListview.setAdapter(adapter);
        hasPublishInterCarOrder();
        setGestureListener();
    }

    private void setGestureListener() {
        mAllDriverOrderInfoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking removes the pointer-index bits, so secondary-pointer down and up codes
                // fall through to the default branch and are ignored.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        // Resetting the current position to the start means a tap with no MOVE in
                        // between gives a difference of 0 and triggers nothing.
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only vertical travel of more than 25 pixels counts, judged by its sign.
                        // For example, a press at y=300 released at y=340 gives +40 and opens the
                        // panel; a release at y=260 gives -40 and collapses it; a release at y=320
                        // gives +20 and does nothing.
                        if (mCurPosY - mPosY > 0 && Math.abs(mCurPosY - mPosY) > 25) {
                            //向下滑动
                            showDriverOrderInfoLayout();
                        } else if (mCurPosY - mPosY < 0 && Math.abs(mCurPosY - mPosY) > 25) {
                            //向上滑动
                            hideDriverInfoLayout();
                        }
                        break;
                    default:
                        break;
                }

                // Returning true consumes the event, including DOWN, which keeps the following
                // MOVE and UP events coming to this listener.
                return true;
            }
        });
    }

    private void showDriverOrderInfoLayout(){
        Log.v("interCallCar", "showDriverOrderInfoLayout====" + isShow);
        if (isShow){
            return;
        }
        // The panel slides from an upward offset of its height minus mBeginService's height minus
        // the dpToPx(this, 25) value, back to 0. With heights 600 and 100 and a conversion result
        // of 50, it starts at -450.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAllDriverOrderInfoLayout, "TranslationY", -(mAllDriverOrderInfoLayout.getHeight() - mBeginService.getHeight() - ScreenUtils.dpToPx(this, 25)), 0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.start();
        // The flag is set when the animation starts, so a second swipe during the 500 ms run hits
        // the guard and is ignored instead of restarting the animation.
        isShow = true;
    }

    private void hideDriverInfoLayout(){
        Log.v("interCallCar", "hideDriverInfoLayout====" + isShow);
        if (!isShow){
            return;
        }
        // Mirror of the show animation: it moves from 0 to minus the panel height, plus the button
        // height and the same dpToPx(25) value, over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAllDriverOrderInfoLayout, "TranslationY", 0f, -mAllDriverOrderInfoLayout.getHeight() + mBeginService.getHeight() + ScreenUtils.dpToPx(this, 25));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.start();
        isShow = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleApplyForAction(String action) {
        if ("EBA0009".equals(action)) {
            mWaitConfirmView.setTextColor(getResources().getColor(R.color.white));
            mBeenConfirmed.setTextColor(getResources().getColor(R.color.setting_text_color));
            flag = 0;
            adapter.setIsConfirm(flag);
            hasPublishInterCarOrder();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCancelOrderAction(String action) {
        // Performs the same steps as tapping been_confirmed: switch to the second tab and reload
        // the list.
        if ("EBA0008".equals(action)) {
            adapter.setIsConfirm(1);
            mWaitConfirmView.setTextColor(getResources().getColor(R.color.setting_text_color));
            mBeenConfirmed.setTextColor(getResources().getColor(R.color.white));
            flag = 1;
            hasPublishInterCarOrder();
        }
    }

    private void hasPublishInterCarOrder(){
        if (dialog != null){
            dialog.show();
        }

        RequestParams params = new RequestParams("https://api.rideshare.example/intercityCar/d_findCustomerOrderByDriverId.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("driverId", getDriverId(this));
        // flag is read when the request is built, so callers set it before calling this method.
        params.addBodyParameter("applicationState", flag == 0?"AS00001":"AS00002");
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null){
                    dialog.dismiss();
                }
                parseHasRestInterCarOrder(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null){
                    dialog.dismiss();
                }
                Toast.makeText(InterCarPublishSuccessActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void parseHasRestInterCarOrder(String json){
        // Gson needs the TypeToken subclass to keep the generic argument MyInterCityOrderInfo,
        // which a plain QueryResult.class would lose to type erasure.
        Gson gson = new Gson();
        Type type = new TypeToken<QueryResult<MyInterCityOrderInfo>>(){}.getType();
        QueryResult<MyInterCityOrderInfo> queryResult = gson.fromJson(json,type);
        // The success flag and a non-null driver order are both required. A successful reply
        // without a driver order falls to the else branch and shows the exception message.
        if (queryResult.isSuccess() && queryResult.getResult().getDriverOrder() != null){
            // The panel is collapsed after every successful load, whatever its state was before.
            hideDriverInfoLayout();
            orderId = queryResult.getResult().getDriverOrder().getDriverOrderId();
            // The button label records the next action: order state OS00004 gives the start label
            // (开始服务), and any other state gives the end label (结束服务). onClick and
            // parseDriverBeginOrEndService read this label back as state.
            if ("OS00004".equals(queryResult.getResult().getDriverOrder().getOrderState())){
                mBeginService.setText("开始服务");
            }else{
                mBeginService.setText("结束服务");
            }

            mPlaceOfDeparture.setText(queryResult.getResult().getDriverOrder().getStartLocation());
            mDestinationDepart.setText(queryResult.getResult().getDriverOrder().getToPlace());
            mStartPosition.setText(queryResult.getResult().getDriverOrder().getLineStartingPoint());
            mEndPosition.setText(queryResult.getResult().getDriverOrder().getLineEndpoint());
            mLatestDepartureTime.setText(queryResult.getResult().getDriverOrder().getLatestDepartureTime());
            // Cost and free seats are shown as text; the plus and minus handlers later parse
            // mRemainSeatingView back into an int.
            mTicketRatesView.setText(String.valueOf(queryResult.getResult().getDriverOrder().getExpectCost()));
            mRemainSeatingView.setText(String.valueOf(queryResult.getResult().getDriverOrder().getFreeSeats()));
            // A null or empty list shows the notice instead. In that case customerOrders keeps its
            // previous rows, but the list view is hidden.
            if(queryResult.getResult().getCustomerOrderList() != null && queryResult.getResult().getCustomerOrderList().size() > 0) {
                customerOrders.clear();
                customerOrders.addAll(queryResult.getResult().getCustomerOrderList());
                adapter.notifyDataSetChanged();
                mEmptyListNotifice.setVisibility(View.GONE);
                mCustomerOrderListview.setVisibility(View.VISIBLE);
            }else{
                mEmptyListNotifice.setVisibility(View.VISIBLE);
                mCustomerOrderListview.setVisibility(View.GONE);
                // The message depends on the tab: flag 0 reports no applying orders and flag 1
                // reports no joined orders. Both invite a tap, which runs the query again.
                if (flag == 0){
                    mEmptyListNotifice.setText("暂无申请加入的订单列表，点击刷新");
                }else{
                    mEmptyListNotifice.setText("暂无已加入的订单列表，点击刷新");
                }
            }
        }else{
            Toast.makeText(InterCarPublishSuccessActivity.this, queryResult.getExceptionMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.been_confirmed, R.id.plussign_view,R.id.minussign_view, R.id.edit, R.id.lm_back, R.id.wait_confirm_view, R.id.empty_list_notifice, R.id.begin_service})
    public void onClick(View v) {
        // One handler serves all eight clickable views, told apart by id.
        switch (v.getId()){
            case R.id.been_confirmed:
                adapter.setIsConfirm(1);
                mWaitConfirmView.setTextColor(getResources().getColor(R.color.setting_text_color));
                mBeenConfirmed.setTextColor(getResources().getColor(R.color.white));
                flag = 1;
                hasPublishInterCarOrder();
                break;
            case R.id.plussign_view:
                // The count is read back from the displayed text and no upper limit is applied
                // here; for example, 3 becomes 4. Nothing is sent until the edit button is pressed
                // in its save state.
                int countPlus = Integer.valueOf(mRemainSeatingView.getText().toString().trim());
                mRemainSeatingView.setText(String.valueOf(countPlus + 1));
                break;
            case R.id.minussign_view:
                int countMinus = Integer.valueOf(mRemainSeatingView.getText().toString().trim());
                // The count stops at zero: 1 becomes 0, and a tap at 0 only shows a toast saying
                // the seat count cannot be negative.
                if (countMinus > 0){
                    mRemainSeatingView.setText(String.valueOf(countMinus - 1));
                }else{
                    Toast.makeText(this, "座位数不能为负", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.edit:
                // The label holds the edit state. The edit label (编辑) opens the panel, shows the
                // +/- icons and switches to the save label (保存). Any other label sends the seat
                // count, hides the icons and switches back without waiting for the server reply.
                if ("编辑".equals(edit.getText().toString().trim())){
                    showDriverOrderInfoLayout();
                    mMinussignView.setVisibility(View.VISIBLE);
                    mPlussignView.setVisibility(View.VISIBLE);
                    edit.setText("保存");
                }else{
                    updateFreeSeat();
                    mMinussignView.setVisibility(View.GONE);
                    mPlussignView.setVisibility(View.GONE);
                    edit.setText("编辑");
                }
                break;
            case R.id.lm_back:
                finish();
                break;
            case R.id.wait_confirm_view:
                mWaitConfirmView.setTextColor(getResources().getColor(R.color.white));
                mBeenConfirmed.setTextColor(getResources().getColor(R.color.setting_text_color));
                flag = 0;
                adapter.setIsConfirm(flag);
                hasPublishInterCarOrder();
                break;
            // Re-runs the query for the current tab; the notice is only visible when the last load
            // found no customer orders.
            case R.id.empty_list_notifice:
                hasPublishInterCarOrder();
                break;
            case R.id.begin_service:
                // The label decides which endpoint the confirm button will call. The listener is
                // set after show and replaced on every tap, so only the latest choice runs.
                if ("开始服务".equals(mBeginService.getText().toString().trim())){
                    arrivedEndPositionDialog.setCanceledOnTouchOutside(false);
                    arrivedEndPositionDialog.setTitleAndContent("系统提示", "您确定开始服务吗?");
                    arrivedEndPositionDialog.show();
                    arrivedEndPositionDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            arrivedEndPositionDialog.dismiss();
                            driverBeginOrEndService("https://api.rideshare.example/intercityCar/d_startService.json");
                        }
                    });
                }else{
                    arrivedEndPositionDialog.setCanceledOnTouchOutside(false);
                    arrivedEndPositionDialog.setTitleAndContent("系统提示", "您确定结束服务吗?");
                    arrivedEndPositionDialog.show();
                    arrivedEndPositionDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            arrivedEndPositionDialog.dismiss();
                            driverBeginOrEndService("https://api.rideshare.example/intercityCar/d_endService.json");
                        }
                    });
                }
                break;
        }
    }

    private void updateFreeSeat(){
        // Updates the driver's free seats on the server and reports the result through
        // parseUpdateFreeSeat.
        if (dialog != null){
            dialog.show();
        }

        RequestParams params = new RequestParams("https://api.rideshare.example/intercityCar/c_modifySeats.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("driverId", getDriverId(this));
        params.addBodyParameter("driverOrderId", orderId);
        // Sends the seat count exactly as shown, together with orderId from the last load; before
        // this, the +/- handlers only changed the number locally.
        params.addBodyParameter("freeSeats", mRemainSeatingView.getText().toString().trim());
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null){
                    dialog.dismiss();
                }
                parseUpdateFreeSeat(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null){
                    dialog.dismiss();
                }
                Toast.makeText(InterCarPublishSuccessActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void parseUpdateFreeSeat(String json){
        Gson gson = new Gson();
        Type type = new TypeToken<QueryResult<Object>>(){}.getType();
        QueryResult<Object> queryResult = gson.fromJson(json,type);
        // Only reports the outcome and does not reload the page, so after a failure the shown
        // count stays as it was edited.
        if (queryResult.isSuccess()){
            Toast.makeText(InterCarPublishSuccessActivity.this, "座位数修改成功", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(InterCarPublishSuccessActivity.this, queryResult.getExceptionMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void driverBeginOrEndService(String url){
        // Shared by start and end, which differ only in URL. Only driverOrderId is sent, so this
        // depends on orderId having been set by an earlier load.
        if (dialog != null){
            dialog.show();
        }

        RequestParams params = new RequestParams(url);
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("driverOrderId", orderId);
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null){
                    dialog.dismiss();
                }
                parseDriverBeginOrEndService(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null){
                    dialog.dismiss();
                }
                Toast.makeText(InterCarPublishSuccessActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void parseDriverBeginOrEndService(String json){
        Gson gson = new Gson();
        Type type = new TypeToken<QueryResult<Object>>(){}.getType();
        QueryResult<Object> queryResult = gson.fromJson(json,type);
        if (queryResult.isSuccess()){
            // The label still names the action just performed. After a successful start it changes
            // to the end label; after a successful end the activity finishes.
            if ("开始服务".equals(mBeginService.getText().toString().trim())){
                mBeginService.setText("结束服务");
            }else{
                finish();
            }
            Toast.makeText(InterCarPublishSuccessActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(InterCarPublishSuccessActivity.this, queryResult.getExceptionMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void driverConfirmOrRefuseOrder(String url, String customerOrderId){
        // Confirm and refuse differ only in URL; both send driverId and the chosen customer order
        // id.
        if (dialog != null){
            dialog.show();
        }

        RequestParams params = new RequestParams(url);
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("driverId", getDriverId(this));
        params.addBodyParameter("customerOrderId", customerOrderId);
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null){
                    dialog.dismiss();
                }
                parseDriverConfirmOrRefuseOrder(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null){
                    dialog.dismiss();
                }

                Toast.makeText(InterCarPublishSuccessActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void parseDriverConfirmOrRefuseOrder(String json){
        Gson gson = new Gson();
        Type type = new TypeToken<QueryResult<Object>>(){}.getType();
        QueryResult<Object> queryResult = gson.fromJson(json,type);
        if (queryResult.isSuccess()){
            // On success the list is reloaded for the current tab so it shows the server's new
            // state for the changed order.
            hasPublishInterCarOrder();
            Toast.makeText(InterCarPublishSuccessActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(InterCarPublishSuccessActivity.this, queryResult.getExceptionMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so EventBus stops holding and
        // calling this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfirmInterCarOrder(IntercityCustomerOrder order) {
        driverConfirmOrRefuseOrder("https://api.rideshare.example/intercityCar/d_confirmsReceipt.json", order.getCustomerOrderId());
    }

    @Override
    public void onRefuseInterCarOrder(IntercityCustomerOrder order) {
        driverConfirmOrRefuseOrder("https://api.rideshare.example/intercityCar/c_refuselJoin.json", order.getCustomerOrderId());
    }
}
