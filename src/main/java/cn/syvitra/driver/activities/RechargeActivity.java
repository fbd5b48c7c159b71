/*
 * Screen where a driver recharges a customer's wallet. On creation it loads the recharge rate with
 * its remark and the driver's available balance. Confirming a customer account fetches that
 * customer's details and stores customerId. Pressing recharge with an amount opens a sheet of
 * payment ways whose title shows the credited total. Each of the first three ways posts driverId,
 * customerId and the amount, then hands the reply to the Alipay SDK on a worker thread, to the
 * WeChat API after signing it, or to the CMB API, whose outcome returns through onResp; the
 * loading dialog field is shared by all requests.
 */
package cn.syvitra.driver.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import cn.syvitra.driver.R;
import cn.syvitra.driver.alipay.PayResult;
import cn.syvitra.driver.bean.ChargeCommentInfo;
import cn.syvitra.driver.bean.GetPreParIdInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.bean.RechargeConfirmInfo;
import cn.syvitra.driver.bean.WeChatParams;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.distance.utils.Utils;
import cn.syvitra.driver.utils.AppManager;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.MD5;
import cn.syvitra.driver.utils.StringUtils;

import com.alipay.sdk.app.PayTask;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 为客户代充值，支持支付宝、微信和一网通支付
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, CMBEventHandler {
    /**
     * Passed to CMBApiFactory in initData to create cmbApi.
     */
    private static final String APPID = "YOUR_CMB_APP_ID"; // 开发者的AppId  
    @Bind(R.id.reChargeBack)
    TextView reChargeBack;
    @Bind(R.id.reChargeUserNumberEt)
    EditText reChargeUserNumberEt;
    @Bind(R.id.reChargeConfirmId)
    Button reChargeConfirmId;
    @Bind(R.id.customerInfoLayout)
    LinearLayout customerInfoLayout;
    @Bind(R.id.reChargeUserName)
    TextView reChargeUserName;
    @Bind(R.id.reChargeUserSex)
    TextView reChargeUserSex;
    @Bind(R.id.reChargeUserBalance)
    TextView reChargeUserBalance;
    @Bind(R.id.reChargeMoneyEt)
    EditText reChargeMoneyEt;
    @Bind(R.id.reChargeBtn)
    Button reChargeBtn;
    @Bind(R.id.comment)
    TextView comment;
    /**
     * Taken from the launching intent's "phoneNumber" extra and used to prefill the account field.
     */
    private String phoneNumber;
    private final static String TAG = "RechargeActivity";
    private WhiteSnowLoadingDialog dialog;

    /**
     * Stays null until a customer lookup succeeds. The payment requests read whatever value is
     * here when sent, so a later lookup of another account changes which customer they name.
     */
    private String customerId;//客户id
    IWXAPI msgApi;
    PayReq payReq;
    private String flag = RechargeActivity.class.getSimpleName();
    StringBuffer sb;
    CMBApi cmbApi = null;//招行api
    /**
     * Copied into each CMBRequest as isShowNavigationBar.
     */
    private boolean mShowTitleBar = true;
    /**
     * Set only when the recharge button passes its empty check. The Alipay request sends this
     * value, while the WeChat and CMB requests read the amount field again.
     */
    private String totalMoney;//客户输入充值金额
    /**
     * Kept as text and null until getComment succeeds; while null, the sheet title shows the
     * amount unchanged.
     */
    private String walletRechargeDiscountRate; // 实到账倍率d
    private String walletRechargeDiscountRateRemark;//到账倍率意义

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initViews and initData, which use reChargeBack and
        // reChargeUserNumberEt. initData also creates dialog, which getComment shows without a
        // null check.
        super.onCreate(savedInstanceState);
        // Pans the window so the focused field stays visible above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        initViews();
        initData();
        getDriverWalletAvailableBlance();//获取可用余额
    }
    private void initData() {
        dialog = new WhiteSnowLoadingDialog(this);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        if (!StringUtils.isEmpty(phoneNumber))
            reChargeUserNumberEt.setText(phoneNumber);
        // cmbApi must exist before handleIntent here, and before onNewIntent or onActivityResult
        // use it.
        cmbApi = CMBApiFactory.createCMBAPI(this, APPID);
        // Passes the launching intent to the CMB API with this activity as handler, so a result
        // carried by it reaches onResp.
        cmbApi.handleIntent(getIntent(), this);
        getComment();//充值倍率说明
    }
    /**
     * 初始化界面
     */
    private void initViews() {
        msgApi = WXAPIFactory.createWXAPI(this , null);
        // Registers the app id that getPreparIdFromServer later puts into each PayReq.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        payReq = new PayReq();
        sb = new StringBuffer();
        setTextViewTypeface(reChargeBack);//设置字体文件

    }
    /**
     * 获取活动倍率等数据
     */
    private void getComment() {
        // Both onSuccess and onError dismiss the dialog, so it does not stay up after a reply or a
        // failure.
        dialog.show();
        RequestParams params = null;
        params = new RequestParams("https://api.ridehail.example/operationMiscellaneous/getWalletRechargeDiscountRate.json");
        params.addHeader("cookie", getCookieInfo(RechargeActivity.this));
        HttpUtil.send(RechargeActivity.this, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                parseCommentMessage(result);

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
     * 解析到账倍率意义数据
     * @param result    倍率信息json格式
     */

    private void parseCommentMessage(String result) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic type at runtime, so Gson fills QueryResult with
        // ChargeCommentInfo rather than a plain map.
        QueryResult<ChargeCommentInfo> commentInfoQueryResult = gson.fromJson(result, new TypeToken<QueryResult<ChargeCommentInfo>>() {
        }.getType());
        if (commentInfoQueryResult.isSuccess()) {
            ChargeCommentInfo comment = commentInfoQueryResult.getResult();
            // Both values are read later by showChoosePayWayDialog and by the customer details
            // text.
            walletRechargeDiscountRate = comment.getWalletRechargeDiscountRate();
            walletRechargeDiscountRateRemark = comment.getWalletRechargeDiscountRateRemark();
        } else {
            // CodeUtils turns the server's exception message into the text shown.
            showToast(CodeUtils.getMessageWithCode(RechargeActivity.this, commentInfoQueryResult.getExceptionMessage()));
        }

    }

    /**
     * 当前可用余额
     */
    private String availableBlance = "0";

    /**
     * Unlike the other requests, this one sends no cookie header and identifies the driver only by
     * driverId. Until it succeeds, availableBlance keeps its default "0", which the fourth sheet
     * entry shows.
     */
    private void getDriverWalletAvailableBlance() {
        RequestParams params = new RequestParams("https://api.ridehail.example/driverWalletAccount/d_getAvailableBlanceOfDrive.json");
        params.addBodyParameter("driverId", getDriverId(this));
        Log.v(TAG, params.toString());
        getDriverWalletDetailAction(params);
    }
    /**
     * 获取司机当前可用余额
     *
     */
    private void getDriverWalletDetailAction(RequestParams params) {
        // Dismissal happens in onFinished, so the dialog closes after success and error alike.
        if (dialog != null) {
            dialog.show();
        }
        HttpUtil.send(RechargeActivity.this, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v(TAG, "getDriverWalletDetail==" + result);
                Gson gson = new Gson();
                QueryResult<Map<String, Object>> queryResult = gson.fromJson(result, new TypeToken<QueryResult<Map<String, Object>>>() {
                }.getType());
                if (queryResult.isSuccess()) {
                    // Gson turns JSON numbers inside a Map<String, Object> into Double, so an
                    // amount of 12 is stored as "12.0"; a missing key gives "null".
                    availableBlance = String.valueOf(queryResult.getResult().get("withDrawalAmount"));
                } else {
                    // Shown raw, without the CodeUtils mapping the other requests use.
                    showToast(queryResult.getExceptionMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v(TAG, ex.toString());
                showToast("服务器连接失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * 招行回调
     */
    @Override
    public void onResp(CMBResponse resp) {
        // A respCode of 0 counts as success and shows respMsg; any other code shows a generic
        // failure.
        if (resp.respCode == 0) {
            Toast.makeText(this, "调用成功.str:" + resp.respMsg , Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "调用失败", Toast.LENGTH_SHORT).show();
        }
        String str = String.format("onResp：respcode:%s.respmsg:%s", resp.respCode , resp.respMsg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CMBApiFactory.destroyCMBAPI();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent before the CMB API handles
        // it.
        setIntent(intent);
        cmbApi.handleIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result data goes to the CMB API so a payment result delivered this way also reaches
        // onResp.
        cmbApi.handleIntent(data, this);
    }

    /**
     * ButterKnife's binder attaches this to the three ids; the switch tells the buttons apart.
     */
    @OnClick({R.id.reChargeConfirmId, R.id.reChargeBtn, R.id.reChargeBack})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reChargeBack:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.reChargeBtn:
                // Only emptiness is checked here; the text is parsed as a number later in
                // showChoosePayWayDialog.
                totalMoney = reChargeMoneyEt.getText().toString().trim();
                if (TextUtils.isEmpty(totalMoney)) {
                    showToast("代充值金额不能为空");
                    return;
                }
                showChoosePayWayDialog();
                break;
            case R.id.reChargeConfirmId:
                String userName = reChargeUserNumberEt.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    showToast("用户账号为空");
                    return;
                }
                // Looks up the customer by the entered account; the reply is handled by
                // parseFindByCustomerPhoneResult.
                RequestParams params = new RequestParams("https://api.ridehail.example/customer/d_customerDetail.json");
                params.addHeader("cookie", getCookieInfo(RechargeActivity.this));
                params.addBodyParameter("loginAccount", userName);
                getFindByCustomerPhoneAction(params);
        }
    }

    /**
     * query customer info json for recharge
     *
     * @param params url's parameters
     */
    private void getFindByCustomerPhoneAction(RequestParams params) {
        dialog.show();
        HttpUtil.send(this, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                parseFindByCustomerPhoneResult(result);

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
     * 客户信息json解析
     * @param result    客户信息json格式
     */
    protected void parseFindByCustomerPhoneResult(String result) {
        Gson gson = new Gson();
        QueryResult<RechargeConfirmInfo> rechargeConfirmInfoResult = gson.fromJson(result, new TypeToken<QueryResult<RechargeConfirmInfo>>() {
        }.getType());
        if (rechargeConfirmInfoResult.isSuccess()) {
            // The customer block is shown on success and hidden on failure, so stale details from
            // an earlier lookup disappear when a new one fails.
            customerInfoLayout.setVisibility(View.VISIBLE);
            RechargeConfirmInfo rechargeConfirmInfo = rechargeConfirmInfoResult.getResult();
            customerId = rechargeConfirmInfo.getCustomerId();
            if (TextUtils.isEmpty(rechargeConfirmInfo.getCustomerName())) {
                reChargeUserName.setText("姓名:暂无");
            } else {
                reChargeUserName.setText("姓名:" + rechargeConfirmInfo.getCustomerName());
            }
            // Only "1" shows male; any other value, including null, shows female.
            if ("1".equals(rechargeConfirmInfo.getCustomerSex())) {
                reChargeUserSex.setText("性别:男");
            } else {
                reChargeUserSex.setText("性别:女");
            }
            double walletAccountBalance = Double.valueOf(rechargeConfirmInfo.getWalletAccountBalance());
            // Example: a balance of 1500 shows "余额充足", while 800 shows "800.0元" because a double
            // concatenates with its decimal part.
            reChargeUserBalance.setText("当前账户余额:" + (walletAccountBalance > 1000 ? "余额充足" : walletAccountBalance + "元"));
            // Uses the rate and remark from getComment; if that has not succeeded, both are null
            // and the text shows the word null.
            comment.setText("当前充值倍率" + walletRechargeDiscountRate + "倍，" + walletRechargeDiscountRateRemark);
        } else {
            customerInfoLayout.setVisibility(View.GONE);
            showToast(CodeUtils.getMessageWithCode(RechargeActivity.this, rechargeConfirmInfoResult.getExceptionMessage()));
        }
    }

    private void showChoosePayWayDialog() {
        // Entry positions 0 to 3 match the branches in the item click handler below; the last
        // entry shows the driver's available balance.
        String[] payWayDialogString = new String[]{"支付宝充值", "微信充值", "一网通充值", "钱包余额(" +  availableBlance + ")"};
        // This local dialog hides the loading-dialog field inside this method and its listener.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, payWayDialogString, null);
        // The rate applies only from 100 upward and only once it has loaded. Example: amount "200"
        // with rate "1.2" passes 240 to Utils.floatToOneString, while "50" passes 50 unchanged.
        dialog.title("本次充值" + totalMoney + "元,实际到账" + Utils.floatToOneString(Float.valueOf(totalMoney) >= 100 && walletRechargeDiscountRate != null ? Float.valueOf(totalMoney) * Float.valueOf(walletRechargeDiscountRate) : Float.valueOf(totalMoney)) + "元\r\n请选择充值方式")
                .titleTextSize_SP(16)
                .titleBgColor(getResources().getColor(R.color.actionBarColor))
                .titleTextColor(getResources().getColor(R.color.setting_text_color))
                .titleHeight(60)
                .lvBgColor(Color.WHITE)
                .itemHeight(53)
                .itemTextColor(getResources().getColor(R.color.dialog_sure_color))
                .show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed before the chosen payment request starts.
                dialog.dismiss();
                if (position == 0) {
                    checkAliPayEnvironment();
                } else if (position == 1) {
                    PayWalletWebChatWithParams();
                } else if (position == 2) {
                    PayVPADWithParams();
                } else {
                    // Position 3, the wallet balance entry, only shows a notice.
                    showToast("功能正在建设中...");
                }
            }
        });
    }

    /**
     * 一网通支付
     */
    private void PayVPADWithParams() {
        // The shared loading dialog is dismissed in the success and error callbacks of
        // preVPADChat.
        dialog.show();
        RequestParams params = null;
        params = new RequestParams("https://api.ridehail.example/pay/d_netcomPay.json");
        params.addHeader("cookie", getCookieInfo(RechargeActivity.this));
        params.addBodyParameter("driverId", getDriverId(this));//the id of driver;
        params.addBodyParameter("customerId", this.customerId);
        // Reads the amount field again instead of totalMoney.
        params.addBodyParameter("networkPaymentAmount", reChargeMoneyEt.getText().toString().trim());
        preVPADChat(params);
    }

    /**
     * 一网通支付进行中 并且得到cmbJupmUrl
     *
     * @param params url's parameters
     */
    private void preVPADChat(RequestParams params) {
        HttpUtil.send(this, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                Gson gson = new Gson();
                QueryResult<String> stringQueryResult = gson.fromJson(result, new TypeToken<QueryResult<String>>() {
                }.getType());
                // The server's string is required to be non-null and is passed as the CMB request
                // data.
                if (stringQueryResult.isSuccess() && stringQueryResult.getResult() != null) {
                    jumpToCMBApp(stringQueryResult.getResult());
                } else {
                    showToast(CodeUtils.getMessageWithCode(RechargeActivity.this, stringQueryResult.getExceptionMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "onSuccess:result " + isOnCallback + "==ex==" + ex.toString());
                dialog.dismiss();
                showToast("服务器连接异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e(TAG, "onSuccess:result " + cex);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void jumpToCMBApp(String cmbJumpUrl) {
        // The server string becomes requestData; CMBJumpAppUrl is built from constants in
        // getCMBRequestByInput, so the empty check sees a non-empty value.
        CMBRequest request = getCMBRequestByInput(cmbJumpUrl);
        if (TextUtils.isEmpty(request.CMBJumpAppUrl)) {
            Toast.makeText(this, "调用失败,cmbJumpUrl不能为空", Toast.LENGTH_SHORT).show();
        } else {
            request.CMBH5Url = request.CMBH5Url;
            try {
                // sendReq may throw IllegalArgumentException, which is shown as a toast instead of
                // ending the activity.
                cmbApi.sendReq(request);
            } catch (IllegalArgumentException e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 构造招商银行支付请求
     *
     * @param requestInfoStr 服务器返回的支付请求数据
     * @return 招行支付请求
     */
    private CMBRequest getCMBRequestByInput(String requestInfoStr) {
        String ActionType = "gofuncid";
        String FunctionId = "200013";
        String ServerId = "CMBEUserPay";
        String ReqType = "post";
        final String tag = "cmb_app_trans_parms_start";
        // The jump URL is a fixed concatenation of the action, function id, server id, request
        // type and the start-tag parameter.
        String CMBJupmUrl = "cmbmobilebank://CMBLS/FunctionJump?action="
                + ActionType + "&funcid=" + FunctionId + "&serverid="
                + ServerId + "&requesttype=" + ReqType + "&" + tag + "=" + "here";
        final String CMBH5Url = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK";
        CMBRequest request = new CMBRequest();
        // The payment data from the server is carried as-is.
        request.requestData = requestInfoStr;
        request.CMBJumpAppUrl = CMBJupmUrl;
        request.CMBH5Url = CMBH5Url;
        request.method = "pay";
        // Copies mShowTitleBar, which is true.
        request.isShowNavigationBar = mShowTitleBar;//是否显示通用导航栏
        return request;
    }

    /**
     * request the alipay order info from the server
     */

    protected void checkAliPayEnvironment() {
        RequestParams params = null;
        params = new RequestParams("https://api.ridehail.example/pay/d_aliPay.json");
        params.addHeader("cookie", getCookieInfo(RechargeActivity.this));
        params.addBodyParameter("driverId", getDriverId(this));//the id of driver;
        params.addBodyParameter("customerId", this.customerId);
        // Sends totalMoney as captured on the recharge click.
        params.addBodyParameter("networkPaymentAmount", totalMoney);
        getPreInsteadPayWalletAction(params);
    }

    private void getPreInsteadPayWalletAction(RequestParams params) {
        // The dialog is dismissed in onSuccess and onError before the result is parsed or
        // reported.
        dialog.show();
        HttpUtil.send(this, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                parsePreInsteadPayWalletResult(result);

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                showToast("支付异常");
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    protected void parsePreInsteadPayWalletResult(String result) {
        Gson gson = new Gson();
        QueryResult<GetPreParIdInfo> getPreParIdInfoQueryResult = gson.fromJson(result, new TypeToken<QueryResult<GetPreParIdInfo>>() {
        }.getType());
        if (getPreParIdInfoQueryResult.isSuccess()) {
            GetPreParIdInfo info = getPreParIdInfoQueryResult.getResult();
            // Only the payInfo string from the reply is needed to start the Alipay payment.
            AliPayTask(info.getPayInfo());
        } else {
            showToast(CodeUtils.getMessageWithCode(RechargeActivity.this, getPreParIdInfoQueryResult.getExceptionMessage()));
        }
    }

    /**
     * 在子线程中调起支付宝支付，结果交给mHandler处理
     *
     * @param payInfo 服务器返回的订单信息
     */
    private void AliPayTask(final String payInfo) {
        // PayTask.pay blocks until the payment flow ends, so it runs on a new thread and the
        // result returns to the main thread through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                // The second argument asks the SDK to show its own loading view while paying.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                // what = 1 is the only case mHandler handles.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();

    }

    // 支付宝支付后的回调函数
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The handler is created as a field during construction on the main thread, so messages
        // are handled there and toasts can be shown.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // PayResult parses the raw result string returned by PayTask.pay.
                    PayResult alipayResult = new PayResult((String) msg.obj);
                    alipayResult.getResult();

                    String resultStatus = alipayResult.getResultStatus();

                    // Per the toasts, "9000" counts as success and "8000" as still being
                    // confirmed; every other status counts as failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("充值成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("充值结果确认中");
                    } else {
                        showToast("充值失败");
                    }
                    break;
            }
        }
    };

    /**
     * 生成微信支付签名
     * @param list 参数封装List
     * @return 大写的MD5签名
     */

    private String genAppSign(List<WeChatParams> list) {
        // Joins each name=value pair with '&' in list order, then appends the key. Example:
        // [appid=a, noncestr=n] gives "appid=a&noncestr=n&key=" plus the key, whose MD5 digest is
        // upper-cased.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).getName());
            sb.append('=');
            sb.append(list.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=").append("YOUR_WECHAT_API_KEY");
        return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
    }
    /**
     * 微信充值余额
     */
    private void PayWalletWebChatWithParams() {
        dialog.show();
        RequestParams params = null;
        params = new RequestParams("https://api.ridehail.example/pay/d_wechatPay.json");
        params.addHeader("cookie", getCookieInfo(RechargeActivity.this));
        params.addBodyParameter("driverId", getDriverId(this));//the id of driver;
        params.addBodyParameter("customerId", this.customerId);
        // Reads the amount field again instead of totalMoney.
        params.addBodyParameter("networkPaymentAmount", reChargeMoneyEt.getText().toString().trim());
        preInsteadPayWalletWebChat(params);
    }

    /**
     * 微信支付进行中
     * @param params url's params
     */
    private void preInsteadPayWalletWebChat(RequestParams params) {

        // The reply goes to getPreparIdFromServer, which builds and signs the WeChat request.
        HttpUtil.send(this, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess:result " + result);
                dialog.dismiss();
                getPreparIdFromServer(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "onSuccess:result " + isOnCallback + "==ex==" + ex.toString());
                dialog.dismiss();
                showToast("服务器连接异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e(TAG, "onSuccess:result " + cex);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 从服务器端获取PrepayId
     *
     * @param result jsonStr
     */
    protected void getPreparIdFromServer(String result) {
        Gson gson = new Gson();
        QueryResult<GetPreParIdInfo> getPreParIdInfoQueryResult = gson.fromJson(result, new TypeToken<QueryResult<GetPreParIdInfo>>() {
        }.getType());
        if (getPreParIdInfoQueryResult.isSuccess()) {
            GetPreParIdInfo getPreParIdInfo = getPreParIdInfoQueryResult.getResult();
            final PayReq req = new PayReq();
            // The same app id that initViews registered with msgApi.
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = getPreParIdInfo.getPartnerId();
            req.prepayId = getPreParIdInfo.getPrepayId();
            req.packageValue = getPreParIdInfo.getPackAge();
            req.nonceStr = getPreParIdInfo.getNonceStr();
            req.timeStamp = getPreParIdInfo.getTimeStamp();
            // Entries are added in ascending order of their names, and genAppSign joins them in
            // list order, so the signed string follows that order.
            List<WeChatParams> signParams = new LinkedList<>();
            signParams.add(new WeChatParams("appid", req.appId));
            signParams.add(new WeChatParams("noncestr", req.nonceStr));
            signParams.add(new WeChatParams("package", req.packageValue));
            signParams.add(new WeChatParams("partnerid", req.partnerId));
            signParams.add(new WeChatParams("prepayid", req.prepayId));
            signParams.add(new WeChatParams("timestamp", req.timeStamp));
            // The sign is computed from the six fields above after they are set, so any later
            // change to them would not match the sign.
            req.sign = genAppSign(signParams);
            // This only sends the request; no WeChat payment result is handled in this activity.
            msgApi.sendReq(req);
        } else {
            showToast(CodeUtils.getMessageWithCode(RechargeActivity.this, getPreParIdInfoQueryResult.getExceptionMessage()));
        }
    }
}
