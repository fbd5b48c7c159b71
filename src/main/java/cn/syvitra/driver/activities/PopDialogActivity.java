/*
 * Shows a full-screen pop-up for one pushed order, read from the intent extra "orderInfo", with
 * its addresses, fees, type label, a drive route on an AMap view and a countdown grab button.
 * onCreate binds the views and builds the map and RouteSearch in initViews. onStart then runs
 * initData, which starts the countdown and calls fillData; fillData fills the text and starts an
 * async route query, and its result lands in onDriveRouteSearched, which draws the markers and the
 * polyline. Pressing the grab button cancels the countdown and posts a grab request, and a
 * successful reply opens ProcessingActivity after two seconds. The order is kept in
 * PushOrderQueueService.mList while it is shown, and it is removed when a grab reply arrives and
 * in onDestroy, which also posts the "EBA0001" event.
 */
package cn.syvitra.driver.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.OrderInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.service.PushOrderQueueService;
import cn.syvitra.driver.utils.AMapStyleUtils;
import cn.syvitra.driver.utils.BdLocationUtils;
import cn.syvitra.driver.utils.CarMoveUtils;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.StringUtils;
import cn.syvitra.driver.views.LabelView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 弹窗Activity
 */
public class PopDialogActivity extends FragmentActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    @Bind(R.id.closeImage)
    ImageView closeImage;
    @Bind(R.id.orderStartPosition)
    TextView orderStartPosition;
    @Bind(R.id.orderEndPosition)
    TextView orderEndPosition;
    @Bind(R.id.orderEstimateDistance)
    TextView orderEstimateDistance;
    @Bind(R.id.pushOrderPredictTime)
    TextView pushOrderPredictTime;
    @Bind(R.id.orderType)
    LabelView orderType;
    @Bind(R.id.robOrder)
    TextView robOrder;

    @Bind(R.id.dispatch_fee)
    TextView mDispatchFee;
    @Bind(R.id.contentRoot)
    RelativeLayout mContentRoot;
    @Bind(R.id.predict_distance)
    TextView mPredictDistance;
    @Bind(R.id.mMapView)
    MapView mMapView;
    @Bind(R.id.order_comment)
    TextView mOrderComment;
    @Bind(R.id.dispatch_layout)
    LinearLayout mDispatchLayout;
    @Bind(R.id.reasignment_layout)
    LinearLayout mReasignmentLayout;
    @Bind(R.id.reasignment_fee)
    TextView mReasignmentFee;

    /**
     * Shown while the grab request is in flight and dismissed in both the success and the error
     * callbacks.
     */
    private WhiteSnowLoadingDialog dialog;
    private String TAG = PopDialogActivity.class.getSimpleName();
    private OrderInfo orderInfo;
    private boolean isGrab = false;       //判断是否完成抢单流程
    /**
     * Set in fillData from the order; the "OS00002" state makes fillData put the order into
     * PushOrderQueueService.mList.
     */
    private String orderState;                  //订单状态
    private PowerManager.WakeLock mWakeLock;//屏幕常亮
    /**
     * Obtained in onStart, and again in wakeLock once releaseWakeLock has cleared it.
     */
    private PowerManager mPowerManager;
    /**
     * Seconds shown on the grab button, lowered by onTick; the button stays hidden while this is
     * above 10.
     */
    private int miu = 20;
    /**
     * Current countdown; cancelCountDownTimer cancels it and nulls it, and both the grab click and
     * onDestroy go through that method.
     */
    private CountDownTimer timer;
    //地图
    private AMap aMap;
    private UiSettings uiSettings;
    /**
     * Route ends parsed from the order in fillData; onDriveRouteSearched reuses them for the start
     * and end markers.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;
    /**
     * Created with this activity as its listener in initViews, so it exists before fillData calls
     * addDriverPlanResult.
     */
    private RouteSearch routeSearch;
    /**
     * A field that is never recreated, so each route result adds its two points to the same bounds
     * that frame the camera.
     */
    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

    /**
     * Densified route points returned by CarMoveUtils.divideRouteLine and drawn by drawPolyLine.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    /**
     * Index list that divideRouteLine returns alongside the densified points.
     */
    private List<Integer> mNewTrafficTextureIndexList = new ArrayList<>();
    /**
     * For every step polyline point, holds that point's index within its own step; it is rebuilt
     * for each route result.
     */
    private List<Integer> mTrafficTextureIndexList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_dialog);
        // Has to follow setContentView, because binding looks up the ids in the inflated layout.
        ButterKnife.bind(this);
        // MapView needs the activity's onCreate, with the saved state, before initViews uses its
        // map; onResume, onPause and onDestroy forward the other lifecycle calls.
        mMapView.onCreate(savedInstanceState);
        initViews();
        Log.v(TAG, "onCreate==");
    }

    @Override
    protected void onStart() {
        Log.v(TAG, "onStart====");
        super.onStart();
        // Runs on every start, not once, so coming back to the activity re-reads the intent,
        // restarts the countdown and queries the route again.
        initData();
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD  //解锁
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED //显示在锁屏之上
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON //点亮屏幕
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        //用于点亮屏幕
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    }

    /**
     * With no "orderInfo" extra this returns before any timer starts, and the views stay as
     * inflated.
     */
    private void initData() {
        Intent intent = getIntent();
        orderInfo = intent.getParcelableExtra("orderInfo");
        if (null == orderInfo) {
            return;
        }
        // Copied into finals so the anonymous timer can read them on each tick.
        final String orderTypeStr = orderInfo.getOrderType();
        final String carTypeName = orderInfo.getCarTypeName();
        // 20000 ms with 1000 ms ticks, and miu starts at 20. CountDownTimer fires the first onTick
        // at start, so the first tick shows 19. The button stays hidden until the tenth tick
        // brings miu to 10. A countdown left from an earlier start is cancelled first, so miu
        // goes on from where it stood.
        cancelCountDownTimer();
        timer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("countDown", "countDown==" + miu + "==millisUntilFinished==" + millisUntilFinished);
                if (miu >= 0) {
                    miu--;
                } else {
                    miu = 0;
                }
                if (miu > 10) { //倒计时>10秒，不能抢单
                    robOrder.setVisibility(View.INVISIBLE);
                } else {
                    // For an "OT00001" order whose car type is not "出租车", the first tick at 10 or
                    // below opens ProcessingActivity and finishes this screen instead of showing
                    // the button; fillData has already marked such orders in
                    // PushOrderQueueService.mList.
                    if ("OT00001".equals(orderTypeStr)) {//立即单
                        if ("出租车".equals(carTypeName)) {//出租车
                            robOrder.setVisibility(View.VISIBLE);
                        } else {
                            startActivity(new Intent(PopDialogActivity.this, ProcessingActivity.class));
                            finish();
                        }
                    } else {
                        robOrder.setVisibility(View.VISIBLE);
                    }
                }
                // Builds the two-line label: the first character is bold at 100 px and the rest,
                // from the newline on, is 60 px. For example, miu 9 gives "抢\n9s", and indices 1
                // to 4 take the smaller size.
                String s = "抢\n" + miu + "s";
                SpannableString spannableString = new SpannableString(s);
                TypefaceSpan span = new TypefaceSpan("default-bold");
                spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(100), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(60), 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                robOrder.setText(spannableString);//设置按钮文字
            }

            @Override
            public void onFinish() {
                // After the full 20 s with no grab, the screen closes itself and posts "EBA0001"
                // on the default EventBus.
                Log.v("parseOrderInfo", "抢单界面==onFinish");
                finish();
                EventBus.getDefault().post("EBA0001");
            }
        }.start();
        fillData(orderInfo);
    }

    /**
     * Fills the text views from the order, stores it in PushOrderQueueService.mList for some types
     * and states, builds the type label and finally starts the route query.
     */
    private void fillData(OrderInfo orderInfo) {
        if (null == orderInfo) {
            return;
        }
        orderStartPosition.setText(orderInfo.getOrderBeginAddress());
        // An empty or null target address shows "暂无" instead.
        if (TextUtils.isEmpty(orderInfo.getOrderTargetAddress())) {
            orderEndPosition.setText("暂无");
        } else {
            orderEndPosition.setText(orderInfo.getOrderTargetAddress());
        }
        orderState = orderInfo.getOrderState();

        //显示派单费用，额外补贴费用
        if (orderInfo.getChargeUpFee() != 0) {
            mDispatchLayout.setVisibility(View.VISIBLE);
            mDispatchFee.setText("¥ " + orderInfo.getChargeUpFee());
        } else {
            mDispatchLayout.setVisibility(View.GONE);
        }
        if (orderInfo.getAssignmentFee() != 0) {
            mReasignmentLayout.setVisibility(View.VISIBLE);
            mReasignmentFee.setText("¥ " + orderInfo.getAssignmentFee());
        } else {
            mReasignmentLayout.setVisibility(View.GONE);
        }
        //距离我：2.1km
        String distance = orderInfo.getDistance();
        if (!TextUtils.isEmpty(distance)) {
            // distance is a whole number of meters given as a string, rounded to one decimal of a
            // kilometre. For example, "2149" gives 2149 / 100.0 = 21.49, which rounds to 21 and
            // divides by 10.0 to 2.1, so the text is "距您2.1公里".
            int meters = Integer.valueOf(distance);
            double kilometres = Math.round(meters / 100.0) / 10.0;
            String distanceStr = "距您" + kilometres + "公里";
            SpannableString spannableString = new SpannableString(distanceStr);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(40, true);
            // The 40 dp span runs from index 2 to length minus 2, which covers only the number
            // between the two-character prefix and the two-character suffix; in "距您2.1公里" that is
            // "2.1".
            spannableString.setSpan(span, 2, spannableString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mPredictDistance.setText(spannableString);
        }
        String orderTypeStr = orderInfo.getOrderType();
        String carTypeName = orderInfo.getCarTypeName();
        int callCarType = orderInfo.getCallCarType();
        int isReassignmentOrder = orderInfo.getIsReassignmentOrder();
        if (!TextUtils.isEmpty(orderInfo.getPassengerMessage())){
            mOrderComment.setVisibility(View.VISIBLE);
            mOrderComment.setText("“ "+ orderInfo.getPassengerMessage() + " ”");
        } else {
            mOrderComment.setVisibility(View.GONE);
        }
        String orderTypeName = null;
        // For "OT00001" the booking-time line is hidden, and an order whose car type is not "出租车"
        // is stored in the queue map, keyed by order id, with its grab state set.
        if ("OT00001".equals(orderTypeStr)) {//立即单
            pushOrderPredictTime.setVisibility(View.GONE);
            orderEstimateDistance.setText("全程大约" + orderInfo.getExpectDistance() + "公里,大约需要" + orderInfo.getExpectDurationTime() + "分钟到达");
            if (!"出租车".equals(carTypeName)) {
                PushOrderQueueService.mList.put(orderInfo.getOrderId(), orderInfo.setGrabOrderState(true));
            }
            orderTypeName = "立即";
        } else {
            orderEstimateDistance.setText("全程大约" + orderInfo.getExpectDistance() + "公里,大约需要" + orderInfo.getExpectDurationTime() + "分钟到达");
            // Any code not listed leaves orderTypeName null. orderTypeStr must not be null on this
            // branch, because a switch on a null String throws NullPointerException.
            switch (orderTypeStr) {
                case "OT00010":
                    //保姆车订单
                    orderTypeName = "保姆车";
                    break;
                case "OT00008":
                    //帮我取
                    orderTypeName = "帮忙取";
                    break;
                case "OT00009":
                    //帮我送
                    orderTypeName = "帮忙送";
                    break;
                case "OT00002":
                    orderTypeName = "预约";
                    break;
                case "OT00003":
                    orderTypeName = "接机";
                    break;
                case "OT00004":
                    orderTypeName = "送机";
                    break;
                case "OT00005":
                    orderTypeName = "半日租";
                    break;
                case "OT00006":
                    orderTypeName = "全日租";
                    break;
                case "OT00007":
                    orderTypeName = "定制专车";
                    break;
            }
            // An order in state "OS00002" is stored in the queue map; for "OT00010" the block
            // below repeats the same put under the same key.
            if ("OS00002".equals(orderState)) {
                PushOrderQueueService.mList.put(orderInfo.getOrderId(), orderInfo.setGrabOrderState(true));
            }
            // For "OT00010" the distance line is hidden, and the time line lists the chosen dates
            // instead of one booking time; a null or empty date list hides that line.
            if ("OT00010".equals(orderTypeStr)) {
                orderEstimateDistance.setVisibility(View.GONE);
                if ("OS00002".equals(orderState)) {
                    PushOrderQueueService.mList.put(orderInfo.getOrderId(), orderInfo.setGrabOrderState(true));
                }
                if (null != orderInfo.getUseCarDates() && orderInfo.getUseCarDates().size() > 0) {
                    pushOrderPredictTime.setText("预约时间:" + getChoiceDateStr(orderInfo.getUseCarDates()));
                } else {
                    pushOrderPredictTime.setVisibility(View.GONE);
                }
            } else {
                pushOrderPredictTime.setVisibility(View.VISIBLE);
                // getNowDate returns null when the time does not parse, and the line is then
                // hidden.
                String time = getNowDate(orderInfo.getUseCarTime());
                if (StringUtils.isEmpty(time)) {
                    pushOrderPredictTime.setVisibility(View.GONE);
                } else {
                    pushOrderPredictTime.setText("预约时间:" + time);
                }
            }
        }

        // callCarType 1 replaces whatever label the type gave with "96111"; a reassigned order
        // then gets the "改." prefix, so both together give "改.96111".
        if (callCarType == 1) {
            orderTypeName = "96111";
        }
        if (isReassignmentOrder == 1) {
            orderTypeName = "改." + orderTypeName;
        }
        orderType.setText(orderTypeName);
        // Both points pass through BdLocationUtils.parseLatLngToDoube and are kept in fields for
        // the markers drawn once the route comes back.
        startLatLng = new LatLng(BdLocationUtils.parseLatLngToDoube(orderInfo.getOrderBeginAddressLatitude()),
                BdLocationUtils.parseLatLngToDoube(orderInfo.getOrderBeginAddressLongitude()));
        endLatLng = new LatLng(BdLocationUtils.parseLatLngToDoube(orderInfo.getOrderTargetAddressLatitude()),
                BdLocationUtils.parseLatLngToDoube(orderInfo.getOrderTargetAddressLongitude()));

        // The query is asynchronous, and nothing is drawn until onDriveRouteSearched runs.
        addDriverPlanResult(startLatLng, endLatLng);
    }

    //添加路径规划
    private void addDriverPlanResult(LatLng startPoint, LatLng endPoint) {
        //驾车模式，添加起点终点
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(startPoint.latitude, startPoint.longitude),
                new LatLonPoint(endPoint.latitude, endPoint.longitude));
        //驾车模式，默认策略
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        // The result arrives in onDriveRouteSearched, the listener registered in initViews, which
        // handles a null result or an empty path list with a toast.
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Adds draggable start and end markers with asset icons and widens boundsBuilder to include
     * both points; it must run before boundsBuilder.build() in onDriveRouteSearched.
     */
    private void addMarkOnMap(LatLng startPoint, LatLng endPoint) {
        //添加Marker点
        MarkerOptions mMarkerStart = new MarkerOptions();
        mMarkerStart.position(startPoint);
        mMarkerStart.visible(true);
        mMarkerStart.icon(BitmapDescriptorFactory.fromAsset("Icon_start.png"));
        mMarkerStart.draggable(true);

        MarkerOptions mMarkerEnd = new MarkerOptions();
        mMarkerEnd.position(endPoint);
        mMarkerEnd.visible(true);
        mMarkerEnd.icon(BitmapDescriptorFactory.fromAsset("Icon_end.png"));
        mMarkerEnd.draggable(true);


        aMap.addMarker(mMarkerEnd);
        aMap.addMarker(mMarkerStart);

        boundsBuilder.include(startPoint);
        boundsBuilder.include(endPoint);
    }

    private void initViews() {
        dialog = new WhiteSnowLoadingDialog(this);//初始化对话框加载类
        robOrder.setClickable(true);
        // The map is fetched once, and the null check keeps an existing map if initViews runs
        // again.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(false);
        //设置样式
        AMapStyleUtils.setCustomMap(this, aMap);

        uiSettings = aMap.getUiSettings();
        //设置logo间距
        uiSettings.setLogoBottomMargin(-50);
        setMapAttribute();//设置地图属性
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        //设置dialog的宽全屏
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width and height take the display's full pixel size, so the activity's window covers the
        // screen.
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        lp.gravity = Gravity.CENTER;
        //设置属性
        window.setAttributes(lp);
    }

    private void setMapAttribute() {
        uiSettings.setZoomControlsEnabled(false);//关闭掉放大缩小图标
    }

    /**
     * 获取选择的用车日期
     */
    private String getChoiceDateStr(ArrayList<String> useCarDates) {
        // Joins the dates with commas and no spaces, so ["a", "b", "c"] gives "a,b,c"; an empty
        // list gives "用车日期为空", though fillData calls this only with at least one date.
        String str = "";
        if (useCarDates.size() > 0) {
            for (int i = 0; i < useCarDates.size(); i++) {
                if (i == (useCarDates.size() - 1)) {
                    str = str + useCarDates.get(i);
                } else {
                    str = str + useCarDates.get(i) + ",";
                }
            }
        } else {
            str = "用车日期为空";
        }
        return str;
    }

    /**
     * 格式化用车时间，解析失败时返回null
     */
    @SuppressLint("SimpleDateFormat")
    private String getNowDate(String useCarTime) {
        // Parses and formats with the same pattern, so valid input comes back in that pattern; a
        // null input is also caught by the catch and gives null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = null;
        try {
            Date nowTime = format.parse(useCarTime);
            date = format.format(nowTime);
        } catch (Exception e) {
            return null;
        }
        return date;
    }

    @OnClick({R.id.closeImage, R.id.robOrder})
    @Override
    public void onClick(View v) {
        // Reached through the debouncing listeners set by the binder, and the view id picks the
        // action.
        switch (v.getId()) {
            case R.id.closeImage:
                finish();
                break;
            case R.id.robOrder:
                cancelCountDownTimer();
                // isGrab blocks a second grab request while one is pending or done. onError and a
                // refused grab set it back to false so the driver can retry. The countdown is
                // already cancelled and does not resume.
                if (!isGrab) {
                    isGrab = true;
                    //执行抢单接口
                    if (null == orderInfo) {
                        return;
                    }
                    // The request sends the session cookie from BaseActivity as a header, and the
                    // order id, order type and driver id as body fields.
                    RequestParams params = new RequestParams("https://api.example/orderService/d_grabOrder.json");
                    params.addHeader("cookie", BaseActivity.getCookieInfo(this));
                    params.addBodyParameter("orderId", orderInfo.getOrderId());
                    params.addBodyParameter("orderType", orderInfo.getOrderType());
                    params.addBodyParameter("driverId", BaseActivity.getDriverId(this));
                    getEmployeeGrabOrderAction(params);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        Log.v(TAG, "onResume=====");
        super.onResume();
        // wakeLock in onResume pairs with releaseWakeLock in onPause, so a new lock is taken on
        // each resume and released on each pause.
        wakeLock();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause======");
        super.onPause();
        releaseWakeLock();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "onDestroy========");
        super.onDestroy();
        // Removes this order's queue entry even when no grab happened; with no order, the key
        // passed is null.
        PushOrderQueueService.mList.remove(orderInfo == null ? null : orderInfo.getOrderId());
        EventBus.getDefault().post("EBA0001");
        // Cancelling here keeps a running countdown from calling finish or posting the event after
        // the activity is gone.
        cancelCountDownTimer();
        mMapView.onDestroy();
    }

    //点亮屏幕
    private void wakeLock() {
        if (mPowerManager == null) {
            mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        }
        // SCREEN_DIM_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on, at least dimmed, as
        // soon as the lock is acquired; the tag is this class's name.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                this.getClass().getName());
        mWakeLock.acquire();
    }

    //释放屏幕常亮灯
    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        // mPowerManager is cleared as well, which is why wakeLock fetches it again when it is
        // null.
        if (mPowerManager != null) {
            mPowerManager = null;
        }
    }

    private void cancelCountDownTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 快速抢单后，请求抢单接口
     */
    private void getEmployeeGrabOrderAction(RequestParams params) {
        // The loading dialog covers the request; onSuccess and onError dismiss it, and onCancelled
        // does nothing.
        dialog.show();

        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                // isGrab follows the server's answer: false lets the driver press again, and true
                // keeps further presses ignored while the hand-off is pending.
                isGrab = parseGrabOrderResult(result);
                if (!isGrab) {
                    return;
                }
                @SuppressLint("HandlerLeak") Handler mHandler = new Handler();
                // The hand-off to ProcessingActivity waits 2000 ms on a Handler bound to the
                // current thread's looper, and then this screen finishes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(PopDialogActivity.this, ProcessingActivity.class));
                        finish();
                    }
                }, 2000);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isGrab = false;
                //抢单失败
                dialog.dismiss();
                // A request error is announced by speech through BaseActivity.startSpeaking rather
                // than by a toast.
                BaseActivity.startSpeaking("抢单失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 解析抢单结果
     */
    protected boolean parseGrabOrderResult(String result) {
        // The queue entry is removed before parsing, so it is gone whatever the reply says.
        PushOrderQueueService.mList.remove(orderInfo.getOrderId());
        Type type = new TypeToken<QueryResult<String>>() {
        }.getType();
        Gson gson = new Gson();
        // The body is read with Gson as QueryResult<String>, and only isSuccess decides the toast
        // and the return value.
        QueryResult<String> queryResult = gson.fromJson(result, type);
        if (queryResult.isSuccess()) {
            Toast.makeText(this, "系统确定中！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "抢单失败！", Toast.LENGTH_SHORT).show();
        }
        return queryResult.isSuccess();
    }

    //路径规划成功之后的回调方法
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        // The int status argument is not checked; a null result or no paths shows a toast and
        // leaves the map unchanged.
        List<DrivePath> drivePathList = driveRouteResult == null ? null : driveRouteResult.getPaths();
        if (drivePathList == null || drivePathList.isEmpty()) {
            Toast.makeText(this, "搜索不到路线", Toast.LENGTH_LONG).show();
            return;
        }
        //选择收费路段最短的路径
        DrivePath drivePath = drivePathList.get(0);
        // Keeps the path with the smallest toll distance, and a tie keeps the earlier path because
        // the comparison is strict; for example, tolls of 500, 0 and 0 pick the second path.
        for (int j = 1; j < drivePathList.size(); j++) {
            if (drivePath.getTollDistance() > drivePathList.get(j).getTollDistance()) {
                drivePath = drivePathList.get(j);
            }
        }

        List<DriveStep> driveSteps = drivePath.getSteps();
        //清空之前的纹理索引
        mTrafficTextureIndexList.clear();
        // Each step's polyline points add their index within that step, so steps of 3 and 2 points
        // give [0, 1, 2, 0, 1]; a step with a null or empty polyline adds nothing.
        for (int m = 0; m < driveSteps.size(); m++) {
            if (driveSteps.get(m).getPolyline() != null && driveSteps.get(m).getPolyline().size() > 0) {
                for (int n = 0; n < driveSteps.get(m).getPolyline().size(); n++) {
                    mTrafficTextureIndexList.add(n);
                }
            }
        }


        //修改轨迹点密度
        Map<String, Object> stringObjectMap = CarMoveUtils.divideRouteLine(CarMoveUtils.getWayPointLatLng(drivePath),
                mTrafficTextureIndexList, 0.00009);
        // divideRouteLine returns its results in a map under the keys "LatLngs" and
        // "mNewTrafficTextureIndexList", and these casts rely on those keys.
        latLngs = (ArrayList<LatLng>) stringObjectMap.get("LatLngs");
        mNewTrafficTextureIndexList = (List<Integer>) stringObjectMap.get("mNewTrafficTextureIndexList");
        //清除地图上的几何图形
        aMap.clear();
        // After the clear, the markers are added again before the camera is framed with 100 px
        // padding and the new line is drawn, so the bounds include both ends.
        addMarkOnMap(startLatLng, endLatLng);
        //屏幕展示整条路径
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));
        drawPolyLine();
    }

    /**
     * 绘制路径
     */
    private void drawPolyLine() {
        // Draws the densified points as one 30 px line with a repeating arrow texture from assets,
        // at z-index 0.
        Polyline mPolyline = aMap.addPolyline(new PolylineOptions()
                .addAll(latLngs).width(30).geodesic(false).setCustomTexture(BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png"))
                .zIndex(0.0f));
        mPolyline.setDottedLine(false);//如果需要设置是否为虚线就设置为true
    }

    /**
     * Only drive queries are made in this class, so the bus, ride and walk callbacks stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
}
