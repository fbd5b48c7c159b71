/*
 * Shows one order's details to the driver and lets the driver settle an order that is waiting for
 * payment. onCreate binds the views, wires up the clicks, then requests the order using the
 * orderId intent extra. Gson parses the JSON reply into a QueryResult<OrderInfo>, and fillData
 * writes each field into the layout, hiding fee rows that are zero and showing the payment buttons
 * only for state OS00007. fillData also stores orderId and realCost, which the click handlers
 * later use for track replay, the QR payment code and the cash-receipt request. One loading dialog
 * is shown around both network calls and dismissed in their success and error callbacks.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.OrderInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.ConfirmArrivedEndPositionDialog;
import cn.syvitra.driver.dialog.PayWithScanCodeDialog;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.ZXingUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 功能:  订单详情页面
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens the track replay screen for the loaded order when clicked; see onClick.
     */
    private TextView mTrackReplaying;
    /**
     * One loading dialog shared by the detail request and the cash-receipt request. It is created
     * in onCreate before initData, because the detail request shows it straight away.
     */
    private WhiteSnowLoadingDialog dialog;
    private LinearLayout mDispatchFeeLayout;
    private TextView mDispatchFee;
    /**
     * Holds the payment buttons. fillData makes it visible only while the order state is OS00007.
     */
    private LinearLayout bootom_layout;
    private Button payWithCash;
    private Button payWithScanCode;
    private TextView orderDetailBack;
    private LinearLayout orderDatailRootLayout;
    private TextView orderDetailVipType;
    private TextView orderDetailOrderNumber;
    private LinearLayout orderDetailPlaneNumberLayout;
    private TextView orderDetailPlaneNumber;
    private TextView orderDetailCreateTime;
    private TextView orderDetailBeginServiceTime;
    private TextView orderDetailFinishServiceTime;
    private TextView orderDetailUseCarTime;
    private TextView orderDetailOrderType;
    private LinearLayout orderDetailRoadBridgeCostLayout;
    private TextView orderDetailRoadBridgeCost;
    private LinearLayout orderDetailStopCarCostLayout;
    private TextView orderDetailStopCarCost;
    private LinearLayout orderDetailCleaningCostLayout;
    private TextView orderDetailCleaningCost;
    private LinearLayout orderDetailOtherCostLayout;
    private TextView orderDetailOtherCost;
    private TextView orderDetailStartPosition;
    private TextView orderDetailEndPosition;
    private TextView orderDetailContacts;
    private TextView orderDetailDuration;
    private TextView orderDetailDistance;
    private TextView orderDetailTotalPrice;
    private TextView orderDetailStatus;
    /**
     * Created once in initData and reused for every cash-payment confirmation, so its title,
     * content and confirm listener are set again on each click.
     */
    private ConfirmArrivedEndPositionDialog arrivedEndPositionDialog;
    /**
     * Order id taken from the server reply in fillData, not from the intent. It stays null until a
     * detail reply with a non-null OrderInfo has been filled in.
     */
    private String orderId;
    private int runflag;
    /**
     * Real total cost copied from the order in fillData. It becomes the money parameter and the
     * shown total of the QR payment; it is 0 until fillData runs.
     */
    private float realCost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters: views must be found before listeners are attached to
        // them, and both must exist before initData's request callback writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        dialog = new WhiteSnowLoadingDialog(this);
        initViews();
        initEvent();
        initData();
    }

    private void initData() {
        // The confirm dialog is built here, before any click can reach the cash-payment branch
        // that uses it.
        arrivedEndPositionDialog = new ConfirmArrivedEndPositionDialog(this);
        Intent intent = getIntent();
        // This local copy only feeds the request below; the orderId field is set later from the
        // response.
        String orderId = intent.getStringExtra("orderId");
        runflag = getIntent().getIntExtra("runflag", 0);
        String urlOrderDetail = "https://api.example/orderService/c_orderDetail.json";
        getOrderDetailWithOrderIdAndUrl(orderId, urlOrderDetail);
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetailWithOrderIdAndUrl(String orderId, String url) {
        // The loading dialog blocks the screen until the success or error callback dismisses it.
        dialog.show();
        RequestParams params = new RequestParams(url);
        // The session cookie supplied by BaseActivity is sent as a header so the server can
        // identify the driver.
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("orderId", orderId);
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                // Parsing runs after the dialog is dismissed, so a failure toast from
                // parseOrderDetail is not hidden behind the loading dialog.
                parseOrderDetail(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("服务器连接异常");
                dialog.dismiss();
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
     * 解析订单结果
     */
    private void parseOrderDetail(String result) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument OrderInfo at runtime;
        // without it Gson could not know the type of the result field. Gson returns null for a
        // null or empty body, which the next check handles.
        QueryResult<OrderInfo> queryResult = gson.fromJson(result, new TypeToken<QueryResult<OrderInfo>>() {
        }.getType());
        if (queryResult == null) {
            Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (queryResult.isSuccess()) {
            fillData(queryResult.getResult());
        } else {
            // On a server-side failure the whole detail area is hidden, and the exception message
            // is turned into readable text through CodeUtils.
            orderDatailRootLayout.setVisibility(View.GONE);
            Toast.makeText(this, CodeUtils.getMessageWithCode(OrderDetailActivity.this, queryResult.getExceptionMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    private void fillData(OrderInfo orderInfo) {
        // A successful reply can still carry no order; in that case nothing is filled and the root
        // layout keeps its current visibility.
        if (orderInfo == null) {
            showToast("未获取到订单信息");
            return;
        }
        realCost = orderInfo.getRealCostTotal();
        orderId = orderInfo.getOrderId();
        //让信息可见
        orderDatailRootLayout.setVisibility(View.VISIBLE);
        //联系人
        orderDetailContacts.setText(TextUtils.isEmpty(orderInfo.getPassengerName()) ? "匿名" : orderInfo.getPassengerName());
        //乘客等级
        if (orderInfo.getDiscountRate() == 0 || orderInfo.getDiscountRate() == 1) {
            orderDetailVipType.setText("无折扣");
        } else {
            orderDetailVipType.setText((orderInfo.getDiscountRate() * 10) + "折");
        }
        //订单编号
        orderDetailOrderNumber.setText(orderInfo.getOrderNo());
        //航班号
        if (TextUtils.isEmpty(orderInfo.getFlightNumber())) {
            // Without a flight number the whole flight row is hidden instead of showing an empty
            // value.
            orderDetailPlaneNumberLayout.setVisibility(View.GONE);
        } else {
            orderDetailPlaneNumber.setText(orderInfo.getFlightNumber());
        }
        //下单时间
        orderDetailCreateTime.setText(orderInfo.getOrderCreateTime());
        //用车时间
        orderDetailUseCarTime.setText(orderInfo.getUseCarTime());
        //开始服务时间
        orderDetailBeginServiceTime.setText(TextUtils.isEmpty(orderInfo.getBeginServiceTime()) ? "暂无" : orderInfo.getBeginServiceTime());
        //结束服务时间
        orderDetailFinishServiceTime.setText(TextUtils.isEmpty(orderInfo.getEndServiceTime()) ? "暂无" : orderInfo.getEndServiceTime());
        //起点位置
        orderDetailStartPosition.setText(orderInfo.getOrderBeginAddress());
        //终点位置
        if (TextUtils.isEmpty(orderInfo.getOrderTargetAddress())) {
            orderDetailEndPosition.setText("暂无");
        } else {
            orderDetailEndPosition.setText(orderInfo.getOrderTargetAddress());
        }
        // Zero means no measured value, so 0 shows 暂无; 25 shows as 25 followed by 分钟.
        orderDetailDuration.setText(orderInfo.getRealDurationTime() == 0 ? "暂无" : orderInfo.getRealDurationTime() + "分钟");
        orderDetailDistance.setText(orderInfo.getRealDistance() == 0 ? "暂无" : orderInfo.getRealDistance() + "公里");
        // Order type and state codes are turned into display text by the two lookup methods below.
        orderDetailOrderType.setText(getOrderTypeText(orderInfo.getOrderType()));
        orderDetailStatus.setText(getOrderState(orderInfo.getOrderState()));
        // Each extra fee row is hidden when its amount is zero; otherwise the amount gets a 元
        // suffix, so 12 is shown as 12元.
        if (orderInfo.getHightBridgeCost() == 0) {
            orderDetailRoadBridgeCostLayout.setVisibility(View.GONE);
        } else {
            orderDetailRoadBridgeCost.setText(orderInfo.getHightBridgeCost() + "元");
        }
        if (orderInfo.getParkingCost() == 0) {
            orderDetailStopCarCostLayout.setVisibility(View.GONE);
        } else {
            orderDetailStopCarCost.setText(orderInfo.getParkingCost() + "元");
        }
        if (orderInfo.getChargeUpFee() == 0) {
            mDispatchFeeLayout.setVisibility(View.GONE);
        } else {
            mDispatchFee.setText(orderInfo.getChargeUpFee() + "元");
        }
        if (orderInfo.getCleaningCost() == 0) {
            orderDetailCleaningCostLayout.setVisibility(View.GONE);
        } else {
            orderDetailCleaningCost.setText(orderInfo.getCleaningCost() + "元");
        }
        if (orderInfo.getOtherCost() == 0) {
            orderDetailOtherCostLayout.setVisibility(View.GONE);
        } else {
            orderDetailOtherCost.setText(orderInfo.getOtherCost() + "元");
        }
        // Only OS00007, which getOrderState labels as passenger awaiting payment, reveals the
        // payment bar. For any other state the bar is hidden.
        if ("OS00007".equals(orderInfo.getOrderState())) {
            bootom_layout.setVisibility(View.VISIBLE);
            // Cash payment is offered only when BaseActivity reports the car type name as 出租车.
            // Every car type gets QR-code payment.
            if ("出租车".equals(getCarTypeName(this))) {
                payWithCash.setVisibility(View.VISIBLE);
                payWithScanCode.setVisibility(View.VISIBLE);
            } else {
                payWithCash.setVisibility(View.GONE);
                payWithScanCode.setVisibility(View.VISIBLE);
            }
        } else {
            bootom_layout.setVisibility(View.GONE);
        }
        //费用合计
        orderDetailTotalPrice.setText(orderInfo.getRealCostTotal() != 0 ? orderInfo.getRealCostTotal() + "元" : "暂无");
    }

    /**
     * 获取订单类型
     */
    private CharSequence getOrderTypeText(String orderType) {
        // A switch on a null String would throw NullPointerException, so the selector below turns
        // null into the empty string, which then falls to the default branch.
        String typeText = "暂无";
        // A missing type, like any code not listed (OT00007 too), shows "暂无".
        switch (orderType == null ? "" : orderType) {
            case "OT00001"://立即单
                typeText = "立即单";
                break;
            case "OT00002"://预约单
                typeText = "预约单";
                break;
            case "OT00003"://接机单
                typeText = "接机单";
                break;
            case "OT00004"://送机单
                typeText = "送机单";
                break;
            case "OT00005"://半日租单
                typeText = "半日租单";
                break;
            case "OT00006"://全日租单
                typeText = "全日租单";
                break;
            case "OT00008"://帮忙取
                typeText = "帮忙取";
                break;
            case "OT00009"://帮忙送
                typeText = "帮忙送";
                break;
            case "OT00010"://保姆车订单
                typeText = "保姆车订单";
                break;
            case "OT00011"://城际专线订单
                typeText = "城际专线订单";
                break;
            default:
                typeText = "暂无";
        }
        return typeText;
    }

    /**
     * 获取订单状态
     */
    private String getOrderState(String orderState) {
        // Every comparison calls equals on the literal, so a null state never throws and, like any
        // unlisted code, returns 未知状态.
        String stateStr = "未知状态";
        if ("OS00001".equals(orderState)) {
            stateStr = "下单完成";
        } else if ("OS00002".equals(orderState)) {
            stateStr = "等待服务";
        } else if ("OS00003".equals(orderState)) {
            stateStr = "去接客";
        } else if ("OS00004".equals(orderState)) {
            stateStr = "乘客上车";
        } else if ("OS00005".equals(orderState)) {
            stateStr = "开始服务";
        } else if ("OS00006".equals(orderState)) {
            stateStr = "确认到达";
        } else if ("OS00007".equals(orderState)) {
            stateStr = "乘客待支付";
        } else if ("OS00008".equals(orderState)) {
            stateStr = "服务完成";
        }
        return stateStr;
    }

    /**
     * One listener, this activity, serves all four clickable views, and onClick tells them apart
     * by view id.
     */
    private void initEvent() {
        orderDetailBack.setOnClickListener(this);
        payWithScanCode.setOnClickListener(this);
        payWithCash.setOnClickListener(this);
        mTrackReplaying.setOnClickListener(this);
    }

    private void initViews() {
        mTrackReplaying = (TextView) findViewById(R.id.track_replaying);//轨迹回放
        mDispatchFeeLayout = (LinearLayout) findViewById(R.id.dispatch_fee_layout);
        mDispatchFee = (TextView) findViewById(R.id.dispatch_fee);
        bootom_layout = (LinearLayout) findViewById(R.id.bootom_layout);
        orderDetailBack = (TextView) findViewById(R.id.orderDetailBack);
        // BaseActivity applies its typeface to the back text view, so it must run after the view
        // has been found.
        setTextViewTypeface(orderDetailBack);
        orderDatailRootLayout = (LinearLayout) findViewById(R.id.orderDatailRootLayout);
        orderDetailVipType = (TextView) findViewById(R.id.orderDetailVipType);
        orderDetailOrderNumber = (TextView) findViewById(R.id.orderDetailOrderNumber);
        orderDetailPlaneNumberLayout = (LinearLayout) findViewById(R.id.orderDetailPlaneNumberLayout);
        orderDetailPlaneNumber = (TextView) findViewById(R.id.orderDetailPlaneNumber);
        orderDetailCreateTime = (TextView) findViewById(R.id.orderDetailCreateTime);
        orderDetailUseCarTime = (TextView) findViewById(R.id.orderDetailUseCarTime);
        orderDetailBeginServiceTime = (TextView) findViewById(R.id.orderDetailBeginServiceTime);
        orderDetailFinishServiceTime = (TextView) findViewById(R.id.orderDetailFinishServiceTime);
        orderDetailOrderType = (TextView) findViewById(R.id.orderDetailOrderType);
        orderDetailRoadBridgeCostLayout = (LinearLayout) findViewById(R.id.orderDetailRoadBridgeCostLayout);
        orderDetailRoadBridgeCost = (TextView) findViewById(R.id.orderDetailRoadBridgeCost);
        orderDetailStopCarCostLayout = (LinearLayout) findViewById(R.id.orderDetailStopCarCostLayout);
        orderDetailStopCarCost = (TextView) findViewById(R.id.orderDetailStopCarCost);
        orderDetailCleaningCostLayout = (LinearLayout) findViewById(R.id.orderDetailCleaningCostLayout);
        orderDetailCleaningCost = (TextView) findViewById(R.id.orderDetailCleaningCost);
        orderDetailOtherCostLayout = (LinearLayout) findViewById(R.id.orderDetailOtherCostLayout);
        orderDetailOtherCost = (TextView) findViewById(R.id.orderDetailOtherCost);
        orderDetailStartPosition = (TextView) findViewById(R.id.orderDetailBeginAddress);
        orderDetailEndPosition = (TextView) findViewById(R.id.orderDetailTargetAddress);
        orderDetailContacts = (TextView) findViewById(R.id.orderDetailPassengerName);
        orderDetailDuration = (TextView) findViewById(R.id.orderDetailServiceDuration);
        orderDetailDistance = (TextView) findViewById(R.id.orderDetailDistance);
        orderDetailTotalPrice = (TextView) findViewById(R.id.orderDetailTotalCost);
        orderDetailStatus = (TextView) findViewById(R.id.orderDetailOrderState);
        payWithCash = (Button) findViewById(R.id.pay_with_cash);
        payWithScanCode = (Button) findViewById(R.id.pay_with_scan_code);
    }

    @Override
    public void onClick(View v) {
        // Each case ends with break outside its block, so no case falls through into the next.
        switch (v.getId()) {
            case R.id.track_replaying: {
                Intent intent = new Intent();
                // Passes the orderId field, which is only set once the detail reply has been
                // filled in.
                intent.putExtra("orderId", orderId);
                intent.setClass(this, TrackReplayingActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.pay_with_scan_code: {
                PayWithScanCodeDialog payWithScanCodeDialog = new PayWithScanCodeDialog(this);
                // The dialog is shown first, and then its QR image and total are set on the
                // visible dialog.
                payWithScanCodeDialog.show();
                // The payment page address carries the orderId and realCost as query parameters
                // and is rendered as a 1000 by 1000 pixel QR bitmap. For example, a realCost of
                // 35.5 adds money=35.5.
                Bitmap bitmap = ZXingUtils.createQRImage("https://api.example/pay/pay.jsp?orderId=" + orderId + "&money=" + realCost, 1000, 1000);
                payWithScanCodeDialog.setCodeIconImage(bitmap);
                payWithScanCodeDialog.setTotalWithOrder(realCost + "元");
            }
            break;
            case R.id.pay_with_cash: {
                // Touching outside cannot dismiss the warning, so the driver must answer it
                // explicitly.
                arrivedEndPositionDialog.setCanceledOnTouchOutside(false);
                arrivedEndPositionDialog.setTitleAndContent("系统提示", "请确认已收到乘客现金，造成资金损失自行承担。");
                arrivedEndPositionDialog.show();
                // The confirm listener is replaced on every click. Confirming dismisses the dialog
                // and only then sends the cash-receipt request.
                arrivedEndPositionDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        arrivedEndPositionDialog.dismiss();
                        //确认已收现金
                        orderPayWithCash(orderId);
                    }
                });
            }
            break;
            case R.id.orderDetailBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 现金支付完成订单
     */
    private void orderPayWithCash(String orderId) {
        // Tells the server that cash was received for this order. It uses the same cookie header
        // and orderId body parameter as the detail request.
        String url = "https://api.example/orderService/d_cashReceipts.json";
        RequestParams params = new RequestParams(url);
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("orderId", orderId);
        dialog.show();
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                Gson gson = new Gson();
                // The reply is read as a QueryResult<Boolean>. Only a non-null result marked as
                // success counts, while a null body or a failure flag both lead to the failure
                // toast.
                QueryResult<Boolean> queryResult = gson.fromJson(result, new TypeToken<QueryResult<Boolean>>() {
                }.getType());
                if (queryResult != null && queryResult.isSuccess()) {
                    // After the cash receipt succeeds the screen closes, because the order no
                    // longer needs payment here.
                    finish();
                } else {
                    showToast("操作失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The loading dialog is dismissed on a connection error as well, so the screen
                // does not stay blocked.
                dialog.dismiss();
                showToast("服务器连接异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
