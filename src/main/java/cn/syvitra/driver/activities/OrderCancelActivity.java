/*
 * Shows a one-sentence notice that the passenger cancelled an order the driver had accepted. The
 * order arrives as JSON in the "cancelOrderDetail" intent extra and is parsed into OrderInfo. Its
 * type code is then turned into a readable label before the sentence is set on the text view.
 */
package cn.syvitra.driver.activities;

import android.os.Bundle;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.OrderInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 当司机成功接到订单后，被乘客取消掉订单，
 * 会进入到此Activity界面.
 */
public class OrderCancelActivity extends BaseActivity {

    private TextView orderCancelDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        initData();
    }

    private void initData() {
        // The view is looked up by hand, since this screen does not use ButterKnife.
        orderCancelDetail = (TextView) findViewById(R.id.orderCancelDetail);
        String cancelOrderDetail = getIntent().getStringExtra("cancelOrderDetail");
        Gson gson = new Gson();
        OrderInfo orderInfo = gson.fromJson(cancelOrderDetail, new TypeToken<OrderInfo>() {
        }.getType());
        String orderType = orderInfo.getOrderType();

        // The type code maps first to an index and then the index to a label, e.g. OT00003 gives 2
        // and then the airport pickup label; an unlisted code keeps -1 and falls through to the
        // unknown-order label. A null code makes the string switch throw a NullPointerException.
        int orderTypeIndex = -1;
        switch (orderType) {
            case "OT00001":
                orderTypeIndex = 0;
                break;
            case "OT00002":
                orderTypeIndex = 1;
                break;
            case "OT00003":
                orderTypeIndex = 2;
                break;
            case "OT00004":
                orderTypeIndex = 3;
                break;
            case "OT00005":
                orderTypeIndex = 4;
                break;
            case "OT00006":
                orderTypeIndex = 5;
                break;
        }
        String cancelOrderType = "未知订单";
        switch (orderTypeIndex) {
            case 0:
                cancelOrderType = "立即用车订单";
                break;
            case 1:
                cancelOrderType = "预约用车订单";
                break;
            case 2:
                cancelOrderType = "接机订单";
                break;
            case 3:
                cancelOrderType = "送机订单";
                break;
            case 4:
                cancelOrderType = "半日租用车订单";
                break;
            case 5:
                cancelOrderType = "全日租用车订单";
                break;
        }

        // The sentence joins the label, the begin and target addresses, and the cancel reason.
        orderCancelDetail.setText("您刚刚接到的," + cancelOrderType + "从"
                + orderInfo.getOrderBeginAddress() + "到"
                + orderInfo.getOrderTargetAddress() + ",已被乘客取消,取消原因:"
                + orderInfo.getOrderCancelReason() + ".");
    }
}
