/*
 * Lets a driver withdraw wallet balance. The amount field is filled in from the launching intent's
 * availableBalance, and the Alipay account is read from shared preferences. Commit posts the
 * driver id, amount and account through SendParamsToServer with this activity as the callback,
 * then shows a loading dialog that onFinished closes. The Alipay reply shows a success or failure
 * icon and closes the screen. A separate WeChat path exists: an "authlogin" broadcast triggers the
 * OAuth code-for-token request, and the token reply saves the openid in preferences.
 */
package cn.syvitra.driver.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.agentToMonitor.WithDrawCommit;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.net.SendParamsToServer;
import cn.syvitra.driver.utils.SharedPreferenceUtil;
import cn.syvitra.driver.utils.ToastUtil;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrilio.toast.ToastUitl;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 钱包 提现管理
 */
public class DWalletWithdrawActivity extends BaseActivity implements WithDrawCommit {
    /**
     * IWXAPI 是第三方app和微信通信的openApi接口
     */
    IWXAPI msgApi;//微信登录
    private String TAG = DWalletWithdrawActivity.class.getSimpleName();
    /**
     * Sent as the secret query parameter in getAccessToken, and masked out of the logged URL.
     */
    private static final String API_KEY = "YOUR_WECHAT_APP_SECRET";
    /**
     * Registered with the WeChat API in initView and sent as appid in the token request.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    @Bind(R.id.lm_back)
    TextView lmBack;
    @Bind(R.id.with_draw_commit)
    TextView withDrawCommit;
    @Bind(R.id.with_draw_balance)
    EditText mWithDrawBalance;
    @Bind(R.id.with_draw_blance_mes)
    TextView mWithDrawBlanceMes;
    @Bind(R.id.choice_with_draw_type)
    TextView choiceWithDrawType;
    /**
     * String taken unchanged from the launching intent; it fills the amount field and is passed on
     * to AddWithDrawAccount.
     */
    private String availableBalance;
    /**
     * Created once in onResume and unregistered in onDestroy.
     */
    ReceiveBroadCast receiveBroadCast;
    /**
     * Read only in initView, so an account saved on another screen is seen only when this activity
     * is created again.
     */
    private String aliPayAccount;

    /**
     * Loading dialog shown after an Alipay withdrawal request is sent and dismissed in onFinished.
     */
    private WhiteSnowLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dwallet_withdraw);
        // Binding has to come after setContentView and before initView, because initView writes
        // into the bound EditText and TextView.
        ButterKnife.bind(this);
        setTextViewTypeface(lmBack);
        initView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiveBroadCast);
    }

    private void initView() {
        dialog = new WhiteSnowLoadingDialog(this);
        // The app id is not given here; registerApp on the next line supplies it.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(APP_ID);    //将应用的appId注册到微信

        availableBalance = getIntent().getStringExtra("availableBalance");

        aliPayAccount = SharedPreferenceUtil.getString(this, "aliPayAccount");

        mWithDrawBalance.setText(availableBalance);
        mWithDrawBlanceMes.setText("余额¥" + availableBalance + ",");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 只注册一次，onDestroy 时注销
        if (receiveBroadCast == null) {
            receiveBroadCast = new ReceiveBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("authlogin");
            registerReceiver(receiveBroadCast, filter);
        }
    }

    /**
     * The generated binder sends clicks from these four ids here, and the branch is picked by the
     * clicked view's id.
     */
    @OnClick({R.id.lm_back, R.id.with_draw_commit, R.id.with_draw_type_choiced, R.id.with_draw_all})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.lm_back:
                finish();
                break;
            case R.id.with_draw_commit:
                // 提交提现申请
                withDrawAlipay();
                break;
            case R.id.with_draw_type_choiced:
                showChoosePayWayDialog();
                break;
            case R.id.with_draw_all:
                // Puts the full available balance back into the amount field, replacing anything
                // the user typed.
                mWithDrawBalance.setText(availableBalance);

                break;
        }
    }

    /**
     * If no Alipay account is stored, the method returns after the toast, so no request is sent
     * and the loading dialog is not shown.
     */
    private void withDrawAlipay() {
        String withdrawalAmount = mWithDrawBalance.getText().toString().trim();
        // 判断是否创建过支付宝账户
        if (TextUtils.isEmpty(aliPayAccount)) {
            showToast("支付宝账户不能为空");
            return;
        }
        RequestParams params = new RequestParams("https://interface.driver-app.example/transfer/alipayToUser.json");
        params.addBodyParameter("driverId", getDriverId(this));
        params.addParameter("withdrawalAmount", withdrawalAmount);
        params.addBodyParameter("alipayAccount", aliPayAccount);

        Log.v(TAG, params.toString());
        // The activity itself is passed as the callback, so the reply comes back through its
        // WithDrawCommit methods.
        SendParamsToServer.applyForWithdrawalAlipay(this, params, this);
        dialog.show();
    }

    /**
     * Creates the WeChat API object if initView has not, then sends a SendAuth request with the
     * userinfo scope and a fixed state string. getAccessToken later reads the resulting code from
     * preferences under "CODE".
     */
    private void authorizeWeChatLogin() {
        String uid = null;
        if (TextUtils.isEmpty(uid)) {
            if (msgApi == null) {
                msgApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
            }
            // 构造一个Req

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // 用于保持请求和回调的状态，授权请求或原样带回
            req.state = "wx_login_duzun";
            // 向微信发送信息
            msgApi.sendReq(req);



        } else {
            ToastUtil.showToast(this, "调用提现接口openId==" + uid);
            applyForWithdrawal(uid);
        }
    }

    /**
     * Requests a WeChat transfer for the given openId with a fixed applyMoney of 0.01. No loading
     * dialog is shown for this request.
     */
    private void applyForWithdrawal(String openId) {
        RequestParams params = new RequestParams("https://interface.driver-app.example/transfer/pay.json");
        params.addBodyParameter("driverId", getDriverId(this));
        params.addParameter("applyMoney", 0.01);
        params.addBodyParameter("openId", openId);

        Log.v(TAG, params.toString());
        SendParamsToServer.applyForWithdrawalWekChat(this, params, this);
    }

    @Override
    public void getAccessTokenSuc(String result) {
        // Logs only whether access_token is present, never its value, and stores openid under
        // "OPENID". If either key is missing, getString throws; the catch prints the trace and no
        // openid is stored.
        try {
            JSONObject json = new JSONObject(result);
            String accessToken = json.getString("access_token");
            Log.d(TAG, "--------获取到access_token--------" + !TextUtils.isEmpty(accessToken));
            SharedPreferenceUtil.putString(this, "OPENID", json.getString("openid"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAccessTokenFailed(String result) {
        Toast.makeText(this, "通过code获取数据没有成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void applyForWithdrawalSuc(String result) {
        Log.v("applyForWithdrawal", "applyForWithdrawal==" + result);
    }

    @Override
    public void applyForWithDrawAlipaySuc(String result) {
        Log.v("withDrawAlipay", result);
        Gson gson = new Gson();
        QueryResult queryResult = gson.fromJson(result, new TypeToken<QueryResult<Object>>() {
        }.getType());
        if (queryResult.isSuccess()) {
            ToastUitl.show(null, R.drawable.success);
        } else {
            ToastUitl.show(null, R.drawable.failed);

        }
        finish();

    }

    /**
     * Runs from the broadcast receiver after WeChat authorization. It builds the OAuth token URL
     * from APP_ID, API_KEY and the stored code, and passes this activity as the callback for the
     * reply.
     */
    public void getAccessToken() {
        String code = SharedPreferenceUtil.getString(this, "CODE");
        Log.d(TAG, "-----获取到的code----" + code);
        String urlString = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret="
                + API_KEY + "&code=" + code + "&grant_type=authorization_code";

        // The secret is swapped for asterisks so the logged URL does not reveal it.
        Log.d(TAG, "--------即将获取到的access_token的地址--------" + urlString.replace(API_KEY, "***"));
        RequestParams params = new RequestParams(urlString);
        SendParamsToServer.getAccessToken(this, params, this);
    }


    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.v(TAG, ex.toString());
        showToast(ex.toString());
    }

    @Override
    public void onFinished() {
        // The check is needed because this runs for every finished request, including the token
        // and WeChat transfer requests that never showed the dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Offers two choices. Position 0 only closes the sheet; position 1 opens AddWithDrawAccount
     * with the current availableBalance.
     */
    private void showChoosePayWayDialog() {

        String[] stringItems = new String[]{"支付宝", "使用新账号"};
        // This local dialog hides the loading-dialog field, so the dismiss inside the listener
        // closes only the action sheet.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.lvBgColor(Color.WHITE).itemHeight(53).itemTextColor(getResources().getColor(R.color.dialog_sure_color))
                .isTitleShow(false).show();


        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                Intent intent = new Intent();
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        intent.setClass(DWalletWithdrawActivity.this, AddWithDrawAccount.class);
                        intent.putExtra("availableBalance", availableBalance);
                        startActivity(intent);
                        break;
                }
            }
        });


    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    /**
     * A non-static inner receiver, so it can call getAccessToken on this activity; it gets only
     * the "authlogin" action registered in onResume.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 微信授权回调后获取access_token
            getAccessToken();
        }

    }
}
