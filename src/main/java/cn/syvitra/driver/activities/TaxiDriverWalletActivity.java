/*
 * Shows a driver's wallet, with the available balance and ten per-item amounts fetched from the
 * server each time the screen resumes and written into the views bound in onCreate.
 * getDriverWalletDetail posts the driver id and hands this activity to SendParamsToServer as a
 * CustomerMadeMonitor, whose getDriverWalletSuccess and onError methods here are the result and
 * failure paths. Clicks on the back, withdraw, statistics and bill views all go through onClick.
 * On the withdraw path, an action sheet choice and the stored Alipay account decide which
 * withdrawal screen starts, and that screen receives the balance text currently on screen.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.agentToMonitor.CustomerMadeMonitor;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.bean.WalletDetail;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.net.SendParamsToServer;
import cn.syvitra.driver.utils.SharedPreferenceUtil;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class TaxiDriverWalletActivity extends BaseActivity implements CustomerMadeMonitor {
    private String TAG = TaxiDriverWalletActivity.class.getSimpleName();

    @Bind(R.id.lm_back)
    TextView lmBack;
    @Bind(R.id.driver_wallet_available_balance)
    TextView mDriverWalletAvailableBalance;
    @Bind(R.id.wallet_account_deal_amount_one)
    TextView walletAccountDealAmountOne;
    @Bind(R.id.wallet_account_deal_amount_two)
    TextView walletAccountDealAmountTwo;
    @Bind(R.id.wallet_account_deal_amount_three)
    TextView walletAccountDealAmountThree;
    @Bind(R.id.wallet_account_deal_amount_four)
    TextView walletAccountDealAmountFour;
    @Bind(R.id.wallet_account_deal_amount_five)
    TextView walletAccountDealAmountFive;
    @Bind(R.id.wallet_account_deal_amount_six)
    TextView walletAccountDealAmountSix;
    @Bind(R.id.wallet_account_deal_amount_seven)
    TextView walletAccountDealAmountSeven;
    @Bind(R.id.wallet_account_deal_amount_eight)
    TextView walletAccountDealAmountEight;
    @Bind(R.id.wallet_account_deal_amount_nine)
    TextView walletAccountDealAmountNine;
    @Bind(R.id.wallet_account_deal_amount_ten)
    TextView walletAccountDealAmountTen;
    @Bind(R.id.driver_wallet_refresh_scrollView)
    ScrollView mDriverWalletRefreshScrollView;

    private WhiteSnowLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every @Bind id
        // in this view hierarchy.
        setContentView(R.layout.activity_driver_wallet);
        ButterKnife.bind(this);
        setTextViewTypeface(lmBack);

        initView();
    }

    private void initView() {
        dialog = new WhiteSnowLoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate queries the wallet again whenever the screen
        // comes back to the front, for example after returning from a withdrawal or account
        // screen, so the balance reflects changes made there.
        getDriverWalletDetail();
    }

    private void getDriverWalletDetail() {
        RequestParams params = new RequestParams("https://api.example/driverWalletAccount/d_getDriverWalletInfo.json");
        // The driver id comes from getDriverId, which BaseActivity provides, and is the only body
        // parameter sent.
        params.addBodyParameter("driverId", getDriverId(TaxiDriverWalletActivity.this));
        Log.v(TAG, params.toString());

        SendParamsToServer.getDriverWalletFromServer(TaxiDriverWalletActivity.this, params, this);
    }

    @OnClick({R.id.lm_back, R.id.withdraw_deposit, R.id.detail_statistic, R.id.wallet_bill})
    public void onClick(View view) {
        // One Intent is built up front, but only the statistics and bill cases use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.lm_back:
                // The back view only closes this screen and starts nothing.
                finish();
                break;
            case R.id.withdraw_deposit:
                showChoosePayWayDialog();
                break;
            case R.id.detail_statistic:
                intent.setClass(TaxiDriverWalletActivity.this, DriverWalletDealListActivity.class);
                startActivity(intent);
                break;
            case R.id.wallet_bill:
                intent.setClass(TaxiDriverWalletActivity.this, DriverOneSelfAccountActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.v(TAG, ex.toString());
        // The failure is only logged and shown in a toast, so the views keep whatever values they
        // showed before.
        showToast("服务器连接失败");
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
    }

    /**
     * The balance used for withdrawal is read from the TextView, not from a stored server result,
     * so before the first successful fetch it is whatever text the layout holds.
     */
    private void showChoosePayWayDialog() {
        String availableBalance = mDriverWalletAvailableBalance.getText().toString().trim();

        String[] items = new String[]{"支付宝", "使用新账号"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, items, null);
        dialog.lvBgColor(Color.WHITE)
                .itemHeight(53).itemTextColor(getResources().getColor(R.color.dialog_sure_color))
                .isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed first so it is gone before the next activity starts.
                dialog.dismiss();
                Intent intent = new Intent();
                // Position 0 is the first sheet item. If no aliPayAccount is stored
                // (TextUtils.isEmpty treats both null and empty as empty), the driver is sent to
                // add an account first; otherwise they go straight to withdrawal. Both target
                // screens get the balance under the key availableBalance.
                if (position == 0) {
                    String aliAccount = SharedPreferenceUtil.getString(getApplicationContext(), "aliPayAccount");
                    String availableBalance = mDriverWalletAvailableBalance.getText().toString().trim();
                    if (TextUtils.isEmpty(aliAccount)){
                        intent.setClass(TaxiDriverWalletActivity.this, AddWithDrawAccount.class);
                    } else {
                        intent.setClass(TaxiDriverWalletActivity.this, DWalletWithdrawActivity.class);
                    }
                    intent.putExtra("availableBalance", availableBalance);
                    startActivity(intent);
                } else if (position == 1) {
                    intent.putExtra("availableBalance", mDriverWalletAvailableBalance.getText().toString().trim());
                    intent.setClass(TaxiDriverWalletActivity.this, AddWithDrawAccount.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void getDriverWalletSuccess(String driverWalletInfo) {
        Log.v(TAG, "getDriverWalletDetail==" + driverWalletInfo);

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument WalletDetail at runtime, so
        // Gson builds a typed WalletDetail for the result instead of a generic map.
        QueryResult<WalletDetail> queryResult = gson.fromJson(driverWalletInfo,
                new TypeToken<QueryResult<WalletDetail>>() {
                }.getType());
        // On success the balance is shown as is, and each amount gets a sign prefix: the first
        // nine get "+" and the tenth gets "-". For example, a getter returning 12.5 yields "+12.5"
        // for amount one and "-12.5" for amount ten.
        if (queryResult.isSuccess()) {
            WalletDetail result = queryResult.getResult();
            mDriverWalletAvailableBalance.setText(String.valueOf(result.getWalletAccountAvaliableBalance()));
            walletAccountDealAmountOne.setText("+" + result.getWalletAccountDealAmountOne());
            walletAccountDealAmountTwo.setText("+" + result.getWalletAccountDealAmountTwo());
            walletAccountDealAmountThree.setText("+" + result.getWalletAccountDealAmountThree());
            walletAccountDealAmountFour.setText("+" + result.getWalletAccountDealAmountFour());
            walletAccountDealAmountFive.setText("+" + result.getWalletAccountDealAmountFive());
            walletAccountDealAmountSix.setText("+" + result.getWalletAccountDealAmountSix());
            walletAccountDealAmountSeven.setText("+" + result.getWalletAccountDealAmountSeven());
            walletAccountDealAmountEight.setText("+" + result.getWalletAccountDealAmountEight());
            walletAccountDealAmountNine.setText("+" + result.getWalletAccountDealAmountNine());
            walletAccountDealAmountTen.setText("-" + result.getWalletAccountDealAmountTen());
        } else {
            // Otherwise the server's exception message is shown in a toast and the previous values
            // stay on screen.
            showToast(queryResult.getExceptionMessage());
        }
    }
}
