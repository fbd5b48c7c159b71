package cn.syvitra.driver.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.OrderInfo;

import java.text.DecimalFormat;

/**
 * Opened by the "pay successful" push: shows the amount the passenger paid and the order it was
 * for, from the Parcelable extra "orderInfo".
 */
public class UserPaySuccessfulCallBackActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pay_successful);
        findViewById(R.id.pay_successful_back).setOnClickListener(this);
        findViewById(R.id.pay_successful_confirm).setOnClickListener(this);
        TextView amount = (TextView) findViewById(R.id.pay_successful_amount);
        TextView detail = (TextView) findViewById(R.id.pay_successful_detail);

        OrderInfo orderInfo = getIntent().getParcelableExtra("orderInfo");
        // The amount actually paid, or the order total when the push carries no paid amount.
        float paid = orderInfo.getRealPayTotal() != 0 ? orderInfo.getRealPayTotal() : orderInfo.getRealCostTotal();
        amount.setText(new DecimalFormat("#####0.00").format(paid) + "元");
        detail.setText("订单编号: " + textOf(orderInfo.getOrderNo())
                + "\n上车地点: " + textOf(orderInfo.getOrderBeginAddress())
                + "\n下车地点: " + textOf(orderInfo.getOrderTargetAddress())
                + "\n支付时间: " + textOf(orderInfo.getOrderPayTime()));
    }

    private static String textOf(String value) {
        return value == null || value.isEmpty() ? "暂无" : value;
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
