/*
 * Shows a special-car driver's profile and last month's pay breakdown on one screen. onCreate
 * binds the views, creates the loading dialog and then requests the wallet data, so the dialog
 * exists before the request tries to show it. The request sends the driver id and the previous
 * month's number. On a successful reply the parsed result map goes to fillData, which writes the
 * driverInfo and walletInfo sections into the bound text views, using placeholder defaults for
 * missing values. The back view finishes the activity.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SpecialDriverWalletActivity extends BaseActivity {

    @Bind(R.id.driver_name)
    TextView mDriverName;
    @Bind(R.id.vice_driver_name)
    TextView mViceDriverName;
    @Bind(R.id.car_number)
    TextView mCarNumber;
    @Bind(R.id.belong_to_company)
    TextView mBelongToCompany;
    @Bind(R.id.register_time)
    TextView mRegisterTime;
    @Bind(R.id.driver_wallet_refresh_scrollView)
    ScrollView mDriverWalletRefreshScrollView;
    @Bind(R.id.total_income_billing)
    TextView mTotalIncomeBilling;
    @Bind(R.id.basic_wage)
    TextView mBasicWage;
    @Bind(R.id.orders_commission)
    TextView mOrdersCommission;
    @Bind(R.id.individual_income_tax)
    TextView mIndividualIncomeTax;
    @Bind(R.id.total_wages)
    TextView mTotalWages;
    @Bind(R.id.take_home_pay)
    TextView mTakeHomePay;
    @Bind(R.id.lm_back)
    TextView lmBack;
    private WhiteSnowLoadingDialog dialog;
    private String TAG = SpecialDriverWalletActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_driver_wallet);
        // Binding must come before setTextViewTypeface and every later use of the fields, which
        // are null until this call.
        ButterKnife.bind(this);
        setTextViewTypeface(lmBack);
        initView();
        getDriverWalletDetail();
    }

    private void initView() {
        dialog = new WhiteSnowLoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the body for the wallet query and hands it to getDriverWalletDetailAction, which
     * performs the network call.
     */
    private void getDriverWalletDetail() {
        RequestParams params = new RequestParams("https://api.driver.example/driverWalletAccount/d_getSpecialCarDriverWallet.json");
        params.addBodyParameter("driverId", getDriverId(this));
        // Example: in March "2" (February) is sent, in January "12" (December of last year).
        params.addBodyParameter("month", String.valueOf(getMonthAgo()));
        Log.v(TAG, "params==" + params.toString());
        getDriverWalletDetailAction(params);
    }

    // The previous month in 1-based numbering (Calendar.MONTH is zero-based)
    private int getMonthAgo() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar.add rolls the year back when the month underflows, so the result is always a
        // valid month in the range 1 to 12.
        c.add(Calendar.MONTH, -1);
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * The dialog is shown before sending and hidden only in onFinished, which xUtils calls after
     * success, error or cancellation alike, so the spinner does not outlast the request.
     */
    private void getDriverWalletDetailAction(RequestParams params) {
        if (dialog != null) {
            dialog.show();
        }
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v(TAG, "流水的信息==" + result);
                Gson gson = new Gson();
                // The TypeToken keeps the generic type, so Gson parses the result field as a Map,
                // and nested JSON objects inside it also arrive as maps, which fillData relies on.
                // A reply whose success flag is false changes nothing on screen.
                QueryResult<Map<String, Object>> queryResult = gson.fromJson(result, new TypeToken<QueryResult<Map<String, Object>>>() {
                }.getType());
                if (queryResult.isSuccess()) {
                    fillData(queryResult.getResult());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v(TAG, "onError==" + ex.toString());
                // A network failure only shows a toast, and the views keep their layout text.
                showToast("服务器连接失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * A missing section leaves its views untouched. Example: driverInfo
     * {"driverName":"","carNumber":"A1"} shows 暂无 for the name, 车牌号：A1 for the plate and 副班司机：暂无
     * for the absent deputy. An absent walletInfo leaves all six amounts as laid out.
     */
    private void fillData(Map<String, Object> map) {
        Map<String, Object> driverInfo = (Map<String, Object>) map.get("driverInfo");
        Map<String, Object> walletInfo = (Map<String, Object>) map.get("walletInfo");
        if (driverInfo != null) {
            mDriverName.setText(parseMapStringValue("driverName", driverInfo));//司机名字
            mViceDriverName.setText("副班司机：" + parseMapStringValue("mainOrDeputyDriverName", driverInfo));//副班司机
            mCarNumber.setText("车牌号：" + parseMapStringValue("carNumber", driverInfo));//车牌号
            mBelongToCompany.setText("公司：" + parseMapStringValue("joinCompanyName", driverInfo));//公司名字
            mRegisterTime.setText("注册日期：" + parseMapStringValue("driverRegTime", driverInfo));//注册日期
        }
        if (walletInfo != null) {
            mTotalIncomeBilling.setText(parseMapIntValue("driverTotalIncome", walletInfo));//合计收益
            mBasicWage.setText(parseMapIntValue("driverBaseSalary", walletInfo));//基本工资
            mOrdersCommission.setText(parseMapIntValue("driverCommissionAmount", walletInfo));//订单佣金
            mIndividualIncomeTax.setText(parseMapIntValue("driverPersonalIncomeTax", walletInfo));//个人所得税
            mTotalWages.setText(parseMapIntValue("driverTotalSalary", walletInfo));//合计工资
            mTakeHomePay.setText(parseMapIntValue("driverRealSalary", walletInfo));//合计到手
        }
    }

    /**
     * Returns the value under key when it is a non-empty string, otherwise 暂无. A null value or a
     * missing key takes the placeholder branch.
     */
    private String parseMapStringValue(String key, Map<String, Object> map) {
        String s = (String) map.get(key);
        if (!TextUtils.isEmpty(s)) {
            s = (String) map.get(key);
        } else {
            s = "暂无";
        }
        return s;
    }

    /**
     * Same rule as parseMapStringValue but with 0.0 as the fallback, so an absent amount displays
     * as 0.0. Present values are shown exactly as sent, with no numeric formatting.
     */
    private String parseMapIntValue(String key, Map<String, Object> map) {
        String s = (String) map.get(key);
        if (!TextUtils.isEmpty(s)) {
            s = (String) map.get(key);
        } else {
            s = "0.0";
        }
        return s;
    }

    @OnClick(R.id.lm_back)
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.lm_back:
                finish();
                break;
        }
    }
}
