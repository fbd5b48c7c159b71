/*
 * Shows the driver's current order at the end of a trip, lets the driver correct the distance,
 * duration and extra charges, submits the end of service, and then offers cash or QR-code payment.
 * onCreate binds the views and loads the order detail over HTTP; the answer fills the screen and
 * sets detailInfo, and pull-to-refresh repeats that load. Each edit of the six input fields asks
 * the server for a new total, which updates realCost. Submit opens a confirm dialog. For two order
 * types it first takes a photo in GoodsPhotoActivity and comes back through onActivityResult with
 * the image; other types post at once. On success the fields lock, payment buttons appear, the
 * distance service stops with its database cleared, and an event goes out on EventBus.
 */
package cn.syvitra.driver.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.OrderInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.ConfirmArrivedEndPositionDialog;
import cn.syvitra.driver.dialog.PayWithScanCodeDialog;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.distance.db.DistanceInfoDao;
import cn.syvitra.driver.distance.utils.Utils;
import cn.syvitra.driver.service.ComputeDistanceService;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.StringUtils;
import cn.syvitra.driver.utils.ZXingUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Serves as the single click listener for every button, phone label and input row, and as the
 * refresh listener for the pull-to-refresh scroll view.
 */
public class ConfirmArriveActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

    private Button payWithCash, payWithScanCode, submit;
    private TextView order_number, service_time, contacter_lever, order_owner_phone_number,
            orderAbordPosition, ordergEetOffPosition,
            contacter_name, total_charge, avaliable_balance, reCharge, customer_phoneNumber;
    /**
     * The six inputs watched by afterTextChanged; their trimmed text, with empty read as "0", goes
     * into both the recalculation and the submit requests.
     */
    private EditText distance, duration, toll_charge, parking_charge, cleaning_charge, others_charge;
    private LinearLayout avaliable_linearlayout, total_linearlayout;
    private TextView mChargeUpFee;
    private RelativeLayout cleaning_charge_layout;
    private RelativeLayout distance_layout;
    private RelativeLayout duration_layout;
    private RelativeLayout others_charge_layout;
    private RelativeLayout parking_charge_layout;
    private RelativeLayout toll_charge_layout;
    private ConfirmArrivedEndPositionDialog arrivedEndPositionDialog;
    /**
     * Screen size in pixels, read in initView and used only to size the two summary blocks.
     */
    private int width, height;
    private TextView lmBack;

    /**
     * Set from the confirm dialog's checkbox and kept in a field because, for photo order types,
     * it has to outlive the trip through GoodsPhotoActivity before it is sent as the flag
     * parameter.
     */
    private boolean isPauseService = false;//记录是暂停服务还是完成服务




    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Set only by a successful order detail query and null until then. The handlers that read it
     * check it first.
     */
    private OrderInfo detailInfo;

    /**
     * One loading dialog shared by the detail, submit, cash and recalculation requests; it is
     * created in initView, so every request must come after that.
     */
    private WhiteSnowLoadingDialog dialog;
    private String orderType;
    private String orderId;
    /**
     * The total used for submitting and for the QR code: first the loaded realCostTotal, then the
     * answer to the newest recalculation.
     */
    private float realCost;

    /** Recalculation requests sent so far; the newest one's answer sets the total. */
    private int costRequests;
    /**
     * Taken from the launching intent and passed on unchanged to the photo screen; either may be
     * null if the extra was absent.
     */
    private String nowPosition;
    private String nowTime;

    /**
     * handle订单信息
     */
    private void initData() {
        getOrderDetail();
    }

    /**
     * EventBus hands every posted String to this method on the main thread, but only this one id
     * closes the screen. The "EBA0004" this activity posts after submitting reaches here as well
     * and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCloseActivityAction(String actionId) {
        if ("EBA0002".equals(actionId)) {
            finish();
        }
    }

    private void getOrderDetail() {
        // Only the cookie and the driver id are sent, with no order id, so the order shown is
        // whichever one the answer carries.
        RequestParams requestParams = new RequestParams("https://interface.example/orderService/d_serviceOrder.json");
        requestParams.addHeader("cookie", getCookieInfo(this));
        requestParams.addBodyParameter("driverId", getDriverId(this));
        getOrderDetailFromServer(requestParams);
    }

    private void getOrderDetailFromServer(RequestParams requestParams) {
        // Depends on initView having created the dialog; onCreate runs initView before initData
        // for this reason.
        dialog.show();
        HttpUtil.send(this, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //停止更新数据
                pullToRefreshScrollView.onRefreshComplete();
                dialog.dismiss();
                parseOrderDetail(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                pullToRefreshScrollView.onRefreshComplete();
                showToast("服务器连接异常");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void parseOrderDetail(String result) {
        Log.v("orderDetail", "ordertail===" + result);
        // The TypeToken makes Gson build the result as OrderInfo. On failure the server's code is
        // turned into a message by CodeUtils, and detailInfo keeps whatever value it had before.
        QueryResult queryResult = new Gson().fromJson(result, new TypeToken<QueryResult<OrderInfo>>() {
        }.getType());
        if (queryResult.isSuccess()) {
            // detailInfo is assigned before fillData runs, so the text changes inside fillData
            // already pass the null check in computeNewCostTotal.
            detailInfo = (OrderInfo) queryResult.getResult();
            fillData(detailInfo);
        } else {
            Toast.makeText(this, CodeUtils.getMessageWithCode(this, queryResult.getExceptionMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 填充订单数据
     *
     * @param detailInfo
     */
    private void fillData(OrderInfo detailInfo) {
        if (detailInfo == null) {
            return;
        }
        orderType = detailInfo.getOrderType();
        // Every load returns the buttons to the before-submit state: submit shown, both payment
        // buttons hidden.
        submit.setVisibility(View.VISIBLE);
        payWithScanCode.setVisibility(View.GONE);
        payWithCash.setVisibility(View.GONE);
        orderId = detailInfo.getOrderId();
        orderAbordPosition.setText(detailInfo.getOrderBeginAddress());
        ordergEetOffPosition.setText(TextUtils.isEmpty(detailInfo.getOrderTargetAddress()) ? "暂无" : detailInfo.getOrderTargetAddress());
        contacter_name.setText(TextUtils.isEmpty(detailInfo.getPassengerName()) ? "匿名" : detailInfo.getPassengerName());
        // Each setText on a watched field fires afterTextChanged, so one load sends two
        // recalculation requests, for duration and then distance; only the second one's answer
        // sets the total.
        duration.setText(String.valueOf(detailInfo.getRealDurationTime()));
        distance.setText(String.valueOf(detailInfo.getRealDistance()));
        mChargeUpFee.setText(String.valueOf(detailInfo.getChargeUpFee()));

        // Balances above 1000 show a fixed label in place of the figure; 1200 shows the label, and
        // exactly 1000 still shows the number.
        avaliable_balance.setText(detailInfo.getWalletAccountAvaliableBalance() > 1000 ? "大于1000" : String.valueOf(detailInfo.getWalletAccountAvaliableBalance()));
        total_charge.setText(String.valueOf(detailInfo.getRealCostTotal()));
        // Seeds realCost from the server so that submit and payment have a total even if no
        // recalculation answer ever arrives.
        realCost = detailInfo.getRealCostTotal();
        // One wallet type shows the customer's member type name; every other type shows a fixed
        // enterprise-customer label.
        if ("WAT0001".equals(detailInfo.getWalletAccountType())) {
            contacter_lever.setText(detailInfo.getCustomerMemberTypeName());
        } else {
            contacter_lever.setText("企业客户");
        }
        order_number.setText(detailInfo.getOrderNo());
        customer_phoneNumber.setText(detailInfo.getPassengerPhone());
        order_owner_phone_number.setText(detailInfo.getLoginAccount());
        service_time.setText(detailInfo.getBeginServiceTime());
    }

    /**
     * 员工点击确认到达按钮时候需要的事情
     */
    private void confirmArrived() {
        if (detailInfo == null) {
            showToast("暂无订单详情,请刷新后重试");
            return;
        }
        // Available plus frozen balance is compared with the shown total to pick the message. For
        // example, 50 + 20 = 70 against a total of 60 gives the confirm-the-order text, while a
        // total of 70 or 80 gives the collect-the-fee text.
        float totalCharge = detailInfo.getWalletAccountAvaliableBalance() + detailInfo.getWalletAccountFreezingBalance();
        // This local dialog hides the loading-dialog field, so inside the listener below, dialog
        // means the confirm dialog.
        final ConfirmArrivedEndPositionDialog dialog = new ConfirmArrivedEndPositionDialog(this);
        dialog.show();
        dialog.setCheckBoxVisible();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleAndContent("OT00008".equals(detailInfo.getOrderType()) || "OT00009".equals(detailInfo.getOrderType()) ? "拍照结束服务" : "系统提示",
                totalCharge > Float.valueOf(total_charge.getText().toString().trim()) ? "请确定订单的信息" : "服务完成，请及时收取费用");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (detailInfo == null) {
                    showToast("暂无订单详情,请刷新后重试");
                } else {
                    // The checkbox is read after dismiss. That works because the dialog object
                    // still exists, and the value is stored for the photo path.
                    isPauseService = dialog.getStopServiceState();
                    if ("OT00008".equals(detailInfo.getOrderType()) || "OT00009".equals(detailInfo.getOrderType())) {
                        Intent intent = new Intent();
                        intent.setClass(ConfirmArriveActivity.this, GoodsPhotoActivity.class);
                        intent.putExtra("orderType", detailInfo.getOrderType());
                        intent.putExtra("orderState", detailInfo.getOrderState());
                        intent.putExtra("nowPosition", nowPosition);
                        intent.putExtra("nowTime", nowTime);
                        intent.putExtra("goodsPhotoType", 2);
                        // Request code 2 is the one onActivityResult checks; the submit for photo
                        // orders continues there.
                        startActivityForResult(intent, 2);
                    } else {
                        // Non-photo orders send no image, and confirmArrivedToServer attaches an
                        // image only for the two photo order types.
                        confirmArrivedToServer(null, isPauseService);
                    }
                }
            }
        });
    }

    private void confirmArrivedToServer(File imageFile, boolean isStopOrder) {
        // Empty fields are sent as "0", the same default updateComputerCost uses, so the submitted
        // values match those last priced.
        String distance_value = StringUtils.isEmpty(distance.getText().toString().trim()) ? "0" : distance.getText().toString().trim();
        String duration_value = StringUtils.isEmpty(duration.getText().toString().trim()) ? "0" : duration.getText().toString().trim();
        String toll_charge_vlaue = StringUtils.isEmpty(toll_charge.getText().toString().trim()) ? "0" : toll_charge.getText().toString().trim();
        String parking_charge_value = StringUtils.isEmpty(parking_charge.getText().toString().trim()) ? "0" : parking_charge.getText().toString().trim();
        String cleaning_charge_value = StringUtils.isEmpty(cleaning_charge.getText().toString().trim()) ? "0" : cleaning_charge.getText().toString().trim();
        String other_charge_value = StringUtils.isEmpty(others_charge.getText().toString().trim()) ? "0" : others_charge.getText().toString().trim();
        RequestParams requestParams = new RequestParams("https://interface.example/orderService/d_endService.json");
        requestParams.addHeader("cookie", getCookieInfo(this));
        requestParams.addBodyParameter("orderId", detailInfo.getOrderId());
        requestParams.addBodyParameter("parkingCost", parking_charge_value);
        requestParams.addBodyParameter("cleaningCost", cleaning_charge_value);
        requestParams.addBodyParameter("otherCost", other_charge_value);
        requestParams.addBodyParameter("hightBridgeCost", toll_charge_vlaue);
        requestParams.addBodyParameter("realDurationTime", duration_value);
        // The distance text must parse as a float here, since Float.valueOf throws on text such as
        // "."; the other values are sent as typed.
        requestParams.addBodyParameter("realDistance", Utils.floatToString(Float.valueOf(distance_value)));
        // realCost is sent rather than the text of total_charge, so the figure submitted is the
        // last accepted server total.
        requestParams.addBodyParameter("realCostTotal", Utils.floatToString(realCost));
        // "1" means the service is finished and "0" means stop; with the checkbox ticked,
        // isStopOrder is true and "0" is sent.
        requestParams.addBodyParameter("flag", !isStopOrder ? "1" : "0");
        if("OT00008".equals(detailInfo.getOrderType()) || "OT00009".equals(detailInfo.getOrderType())){
            //增加图片
            requestParams.addBodyParameter("deliverGoodsImages",imageFile);
        }
        getEmployeeConfirmArriveAction(requestParams);

    }


    /**
     * The loading dialog is shown here and dismissed on both success and error, with a null and
     * isShowing check first.
     */
    protected void getEmployeeConfirmArriveAction(RequestParams requestParams) {
        dialog.show();
        HttpUtil.send(this, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                parseEmployeeConfirmArriveResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("服务器连接异常");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    protected void parseEmployeeConfirmArriveResult(String result) {
        // Only the success flag and the error message of this answer are used; its String result
        // is not read.
        QueryResult queryResult = new Gson().fromJson(result, new TypeToken<QueryResult<String>>() {
        }.getType());
        if (queryResult.isSuccess()) {
            // Locking the inputs stops further edits, and with them any further recalculation
            // requests, once the end of service has been accepted.
            duration.setEnabled(false);
            distance.setEnabled(false);
            duration.setEnabled(false);
            cleaning_charge.setEnabled(false);
            others_charge.setEnabled(false);
            parking_charge.setEnabled(false);
            toll_charge.setEnabled(false);
            showToast("提交成功!");
            submit.setVisibility(View.GONE);
            // The cash button appears only when the driver's car type name, as BaseActivity
            // reports it, equals the taxi label; the QR button always appears.
            if ("出租车".equals(getCarTypeName(this))) {
                payWithCash.setVisibility(View.VISIBLE);
            } else {
                payWithCash.setVisibility(View.GONE);
            }
            payWithScanCode.setVisibility(View.VISIBLE);
            //停止后台计算里程服务
            stopComputeDistanceServiceAndClearDataBase();
            // Tells other subscribers that the service has ended; this activity's own subscriber
            // ignores this id.
            EventBus.getDefault().post("EBA0004");

        } else {
            showToast(CodeUtils.getMessageWithCode(this, queryResult.getExceptionMessage()));
        }
    }

    private void stopComputeDistanceServiceAndClearDataBase() {
        // Stops the distance service first, then deletes every row DistanceInfoDao holds.
        stopService(new Intent(this, ComputeDistanceService.class));
        DistanceInfoDao distanceInfoDao = new DistanceInfoDao(this);
        distanceInfoDao.deleteAll();
    }

    /**
     * Any change in the six fields sends a full recalculation request, with no delay. Typing
     * "12.5" sends four requests; only the answer to the last one sets the total.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = {
            R.id.others_charge,
            R.id.distance,
            R.id.toll_charge,
            R.id.parking_charge,
            R.id.duration,
            R.id.cleaning_charge})
    void afterTextChanged(Editable editable) {
        updateComputerCost();
    }

    /**
     * All six fields are read on every change, so one edit sends the current values of all six,
     * not only the field that changed.
     */
    private void updateComputerCost() {
        String distance_value = StringUtils.isEmpty(distance.getText().toString().trim()) ? "0" : distance.getText().toString().trim();
        String duration_value = StringUtils.isEmpty(duration.getText().toString().trim()) ? "0" : duration.getText().toString().trim();
        String toll_charge_vlaue = StringUtils.isEmpty(toll_charge.getText().toString().trim()) ? "0" : toll_charge.getText().toString().trim();
        String parking_charge_value = StringUtils.isEmpty(parking_charge.getText().toString().trim()) ? "0" : parking_charge.getText().toString().trim();
        String cleaning_charge_value = StringUtils.isEmpty(cleaning_charge.getText().toString().trim()) ? "0" : cleaning_charge.getText().toString().trim();
        String other_charge_value = StringUtils.isEmpty(others_charge.getText().toString().trim()) ? "0" : others_charge.getText().toString().trim();
        //计算
        computeNewCostTotal(distance_value, duration_value, toll_charge_vlaue, parking_charge_value, cleaning_charge_value, other_charge_value);
    }


    /**
     * Runs before initData. It creates both dialogs, reads the screen size before using it for
     * layout params, finds all views and attaches the click listeners.
     */
    private void initView() {
        arrivedEndPositionDialog = new ConfirmArrivedEndPositionDialog(this);
        dialog = new WhiteSnowLoadingDialog(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        pullToRefreshScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullToRefreshScrollView);
        //处理刷新
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(this);


        // Extras read here are only stored and forwarded to the photo screen.
        Intent intent = getIntent();
        nowPosition = intent.getStringExtra("nowPosition");
        nowTime = intent.getStringExtra("nowTime");

        ILoadingLayout startLabels = pullToRefreshScrollView.getLoadingLayoutProxy(true, false);// 刷新时
        startLabels.setLastUpdatedLabel("");// 刷新时
        startLabels.setPullLabel("下拉重新加载数据");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabels.setReleaseLabel("可以松开啦~~");// 下来达到一定距离时，显示的提示


        mChargeUpFee = ((TextView) findViewById(R.id.charge_up_fee));
        others_charge_layout = (RelativeLayout) findViewById(R.id.others_charge_layout);
        cleaning_charge_layout = (RelativeLayout) findViewById(R.id.cleaning_charge_layout);
        parking_charge_layout = (RelativeLayout) findViewById(R.id.parking_charge_layout);
        toll_charge_layout = (RelativeLayout) findViewById(R.id.toll_charge_layout);
        distance_layout = (RelativeLayout) findViewById(R.id.distance_layout);
        duration_layout = (RelativeLayout) findViewById(R.id.duration_layout);

        customer_phoneNumber = ((TextView) findViewById(R.id.customer_phoneNumber));

        order_owner_phone_number = ((TextView) findViewById(R.id.order_owner_phone_number));
        reCharge = ((TextView) findViewById(R.id.reCharge));
        contacter_lever = (TextView) findViewById(R.id.contacter_lever);
        order_number = ((TextView) findViewById(R.id.order_number));
        service_time = ((TextView) findViewById(R.id.service_time));
        avaliable_linearlayout = ((LinearLayout) findViewById(R.id.avaliable_linearlayout));
        total_linearlayout = ((LinearLayout) findViewById(R.id.total_linearlayout));
        // Each summary block is half the screen width minus 10 px wide and a fifth of its height
        // high; a 1080×1920 screen gives 530×384.
        RelativeLayout.LayoutParams avaliable_params = new RelativeLayout.LayoutParams(width / 2 - 10, height / 5);
        RelativeLayout.LayoutParams total_params = new RelativeLayout.LayoutParams(width / 2 - 10, height / 5);
        // The available block lines up its left edge with the divider line, and the total block
        // lines up its right edge with it and is also centered in the parent.
        avaliable_params.addRule(RelativeLayout.ALIGN_LEFT, R.id.bottom_vertical_line);
        total_params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bottom_vertical_line);
        total_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        avaliable_linearlayout.setLayoutParams(avaliable_params);
        total_linearlayout.setLayoutParams(total_params);

        orderAbordPosition = (TextView) findViewById(R.id.orderAbordPosition);
        ordergEetOffPosition = (TextView) findViewById(R.id.ordergEetOffPosition);
        contacter_name = (TextView) findViewById(R.id.contacter_name);
        duration = (EditText) findViewById(R.id.duration);
        distance = (EditText) findViewById(R.id.distance);

        toll_charge = (EditText) findViewById(R.id.toll_charge);
        parking_charge = (EditText) findViewById(R.id.parking_charge);
        cleaning_charge = (EditText) findViewById(R.id.cleaning_charge);
        others_charge = (EditText) findViewById(R.id.others_charge);


        avaliable_balance = (TextView) findViewById(R.id.avaliable_balance);
        total_charge = (TextView) findViewById(R.id.total_charge);

        submit = (Button) findViewById(R.id.submit);
        payWithCash = (Button) findViewById(R.id.pay_with_cash);
        payWithScanCode = (Button) findViewById(R.id.pay_with_scan_code);


        lmBack = (TextView) findViewById(R.id.lm_back);
        setTextViewTypeface(lmBack);
        lmBack.setOnClickListener(this);
        payWithScanCode.setOnClickListener(this);
        payWithCash.setOnClickListener(this);
        submit.setOnClickListener(this);
        reCharge.setOnClickListener(this);
        customer_phoneNumber.setOnClickListener(this);
        order_owner_phone_number.setOnClickListener(this);

        duration_layout.setOnClickListener(this);
        distance_layout.setOnClickListener(this);
        toll_charge_layout.setOnClickListener(this);
        parking_charge_layout.setOnClickListener(this);
        cleaning_charge_layout.setOnClickListener(this);
        others_charge_layout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_arrive);
        // Registered before the views are built, so an early close event is not missed; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // ButterKnife attaches the text watchers by id here. This must happen before initData,
        // otherwise the load's setText calls would not trigger a recalculation.
        ButterKnife.bind(this);
        initView();
        // Must come after initView because getOrderDetail uses the loading dialog and the scroll
        // view.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves the dial and recharge branches; each sets only what it needs.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Tapping a row moves the cursor to the end of its input, focuses it and toggles the
            // keyboard.
            case R.id.duration_layout:
                Editable duration_editable = duration.getText();
                duration.setSelection(duration_editable.length());
                duration.requestFocus();
                popSoftWare();
                break;
            case R.id.distance_layout:
                Editable distance_editable = distance.getText();
                distance.setSelection(distance_editable.length());
                distance.requestFocus();
                popSoftWare();
                break;
            case R.id.toll_charge_layout:
                Editable toll_charge_layout_editable = toll_charge.getText();
                toll_charge.setSelection(toll_charge_layout_editable.length());
                toll_charge.requestFocus();
                popSoftWare();
                break;
            case R.id.parking_charge_layout:
                Editable parking_charge_layout_editable = parking_charge.getText();
                parking_charge.setSelection(parking_charge_layout_editable.length());
                parking_charge.requestFocus();
                popSoftWare();
                break;
            case R.id.cleaning_charge_layout:
                Editable cleaning_charge_layout_editable = cleaning_charge.getText();
                cleaning_charge.setSelection(cleaning_charge_layout_editable.length());
                cleaning_charge.requestFocus();
                popSoftWare();
                break;
            case R.id.others_charge_layout:
                Editable others_charge_layout_editable = others_charge.getText();
                others_charge.setSelection(others_charge_layout_editable.length());
                others_charge.requestFocus();
                popSoftWare();
                break;
            case R.id.lm_back:
                finish();
                break;
            case R.id.customer_phoneNumber:
                // ACTION_DIAL only opens the dialer with the number filled in. Any exception, such
                // as no app handling the intent, becomes a toast.
                try {
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + customer_phoneNumber.getText().toString()));
                    startActivity(intent);

                } catch (Exception e) {
                    showToast("获取客户电话异常！");
                    e.printStackTrace();
                }
                break;
            case R.id.order_owner_phone_number:
                try {
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + order_owner_phone_number.getText().toString()));
                    startActivity(intent);

                } catch (Exception e) {
                    showToast("获取客户电话异常！");
                    e.printStackTrace();
                }
                break;
            case R.id.reCharge:
                if (detailInfo == null) {
                    showToast("暂无订单详情,请刷新后重试");
                    break;
                }
                intent.setClass(this, RechargeActivity.class);
                // The recharge screen gets the customer phone from detailInfo, not the passenger
                // phone shown on this screen.
                intent.putExtra("phoneNumber", detailInfo.getCustomerPhone());
                startActivity(intent);
                break;
            case R.id.submit:
                confirmArrived();
                break;
            case R.id.pay_with_cash:
                // Reuses the single dialog made in initView; a new confirm listener is set on
                // every tap, and on confirm the cash receipt is sent.
                arrivedEndPositionDialog.setCanceledOnTouchOutside(false);
                arrivedEndPositionDialog.setTitleAndContent("系统提示", "请确认已收到乘客现金，造成资金损失自行承担。");
                arrivedEndPositionDialog.show();
                arrivedEndPositionDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关闭对话框
                        arrivedEndPositionDialog.dismiss();
                        orderPayWithCash(orderId);
                    }
                });
                break;
            case R.id.pay_with_scan_code:
                //二维码支付
                PayWithScanCodeDialog dialog = new PayWithScanCodeDialog(this);
                dialog.show();
                // The QR code encodes the payment address with orderId and realCost as a 1000×1000
                // px image. Float concatenation prints a total of 25 as "25.0", which is also the
                // amount shown in the dialog.
                Bitmap bitmap = ZXingUtils.createQRImage("https://interface.example/pay/pay.jsp?orderId=" + orderId + "&money=" + realCost, 1000, 1000);
                dialog.setCodeIconImage(bitmap);
                dialog.setTotalWithOrder(realCost + "元");
                break;
            default:
                break;

        }
    }

    /**
     * On success the activity closes; on failure the server's exception message is shown as is,
     * not mapped through CodeUtils.
     */
    private void orderPayWithCash(String orderId) {
        RequestParams requestParams = new RequestParams("https://interface.example/orderService/d_cashReceipts.json");
        requestParams.addHeader("cookie", getCookieInfo(this));
        requestParams.addBodyParameter("orderId", orderId);
        dialog.show();
        HttpUtil.send(this, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                QueryResult queryResult = new Gson().fromJson(result, new TypeToken<QueryResult<Boolean>>() {
                }.getType());
                if (queryResult.isSuccess()) {
                    finish();
                } else {
                    showToast(queryResult.getExceptionMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                showToast("服务器连接异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 根据填写的里程、时长和各项费用重新计算订单总金额
     */
    private void computeNewCostTotal(String distance_value, String duration_value, String toll_charge_vlaue, String parking_charge_value, String cleaning_charge_value, String other_charge_value) {
        // Without the order detail there is no order to price; loading it asks again.
        if (detailInfo == null) {
            return;
        }
        // Numbers each request before sending. After three quick edits the requests are 1, 2 and
        // 3, and if the answer to 1 arrives last it is dropped because costRequests is already 3.
        final int request = ++costRequests;
        RequestParams requestParams = new RequestParams("https://interface.example/orderService/d_getRealTotalCost.json");
        requestParams.addHeader("cookie", getCookieInfo(this));
        requestParams.addBodyParameter("orderId", detailInfo.getOrderId());
        requestParams.addBodyParameter("realDistance", distance_value);
        requestParams.addBodyParameter("realDurationTime", duration_value);
        requestParams.addBodyParameter("hightBridgeCost", toll_charge_vlaue);
        requestParams.addBodyParameter("parkingCost", parking_charge_value);
        requestParams.addBodyParameter("cleaningCost", cleaning_charge_value);
        requestParams.addBodyParameter("otherCost", other_charge_value);
        Log.v("orderDetail", "ordertail=costpara==" + requestParams.toString());
        HttpUtil.send(this, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("orderDetail", "ordertail=cost==" + result);
                // Runs for every answer, stale or not, before the staleness check.
                dialog.dismiss();
                // The requests run side by side: an answer to an older one is stale.
                if (request != costRequests) {
                    return;
                }
                QueryResult tempResult = new Gson().fromJson(result, new TypeToken<QueryResult<OrderInfo>>() {
                }.getType());
                if (tempResult.isSuccess()) {
                    // The label and realCost come from the same answer, so the shown total and the
                    // submitted total stay equal.
                    total_charge.setText(String.valueOf(((OrderInfo) tempResult.getResult()).getRealCostTotal()));
                    realCost = ((OrderInfo) tempResult.getResult()).getRealCostTotal();
                } else {
                    showToast("计算费用失败,请重新计算");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are not checked against the request number, so each failed request shows
                // its own toast.
                dialog.dismiss();
                showToast("服务器连接异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void popSoftWare() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // tapping a row while typing can close it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Time of the last back press that showed the warning; it starts at 0, so the first press
     * always warns.
     */
    private long timeSpace;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press within 2000 ms closes the screen. Pressing at t and again at t+1500
            // finishes, while t+2500 warns again and resets the timer. The method returns true for
            // every key, so no key-down goes on to the default handling.
            if (System.currentTimeMillis() - timeSpace > 2000) {
                timeSpace = System.currentTimeMillis();
                showToast("您还没有提交当前订单,确定返回请连点2次");
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Reloads the detail, which refills the fields and so also triggers recalculation.
        getOrderDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the code used when the photo screen was started. A null data, as when that
        // screen returns nothing, ends here without submitting.
        if (requestCode == 2) {
            if (data == null) {
                return;
            }
            String filePath = data.getStringExtra("filePath");
            File imageFile = new File(filePath);
            if (!imageFile.exists()) {
                Toast.makeText(this, "文件不存在!", Toast.LENGTH_SHORT).show();
                return;
            }

            // The limit is 1024×1024×5 = 5,242,880 bytes; a file of exactly that size passes.
            if (imageFile.length() > 1024 * 1024 * 5) { //如果文件>5M
                Toast.makeText(this, "图片不能超过5M！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Submits with the photo and the stop/finish choice saved in isPauseService before the
            // photo screen opened.
            confirmArrivedToServer(imageFile,isPauseService);
        }

    }
}
