/*
 * Runs the driver sign-in screen and sends the driver onward based on the server's answer. login
 * checks that account, phone and password are all non-empty and posts them with the device id.
 * getEmployeeLoginAction sends the request behind a loading dialog, saves the cookies and device
 * id on any successful HTTP reply, and passes the body to parseDriverInfoResult, which picks the
 * next screen from the audit state. A needAlarm flag is cleared by back or home, by the leave hint
 * and by any activity this screen starts, and set again in onRestart; it decides whether onPause
 * warns that the screen is covered and starts AlarmService.
 */
package cn.syvitra.driver.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.DriverInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.permanentService.DaemonEnv;
import cn.syvitra.driver.service.AlarmService;
import cn.syvitra.driver.service.UploadLocationService;
import cn.syvitra.driver.utils.AppManager;
import cn.syvitra.driver.utils.ApplicationUtils;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.elderen.client.NotificationService;
import org.elderen.client.ServiceManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView forgetPassword;    //忘记密码
    private TextView noAccountRegister; //注册
    private EditText phoneNumber;       //手机号
    private EditText password;          //密码
    private Button login;
    private EditText loginAccount;
    //加载等待组件
    private WhiteSnowLoadingDialog dialog;

    /**
     * Time of the last back or home press that showed the exit toast, from currentTimeMillis. It
     * starts at 0, so the first press always shows the toast.
     */
    private long timeSpace;
    /**
     * Set in login and saved only when the request succeeds, so the callback reads the value taken
     * for that request.
     */
    private String deviceId;
    @Bind(R.id.is_allow_protocol)
    CheckBox isAllowProtocol;
    //是否需要在暂停时弹出闹钟
    private boolean needAlarm = true;
    private int OVERLAY_PERMISSION_REQ_CODE = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must run right after setContentView and before initEvent, which writes to
        // isAllowProtocol.
        ButterKnife.bind(this);
        initViews();
        initEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // Only the first event of a key press clears the flag; repeats from holding the key
            // leave it unchanged.
            if (event.getRepeatCount() == 0) {
                //返回或者home键就取消闹钟
                needAlarm = false;
            }
        } else {
            // Other keys keep the base handling: the volume keys change the volume, DEL is not
            // consumed.
            return super.onKeyDown(keyCode, event);
        }
        // Only back and home end up here. A second press within 2000 ms exits the app. For example,
        // presses at t and t+1500 exit. Presses at t and t+2500 only show the toast again and
        // restart the timer.
        if ((System.currentTimeMillis() - timeSpace) > 2000) {
            timeSpace = System.currentTimeMillis();
            Toast.makeText(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            //2次退出app
            AppManager.getAppManager().AppExit(this);
            finish();
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //回到登录界面后重新监视覆盖
        needAlarm = true;
    }

    @Override
    protected void onUserLeaveHint() {
        //按home键离开不算覆盖
        needAlarm = false;
        super.onUserLeaveHint();
    }

    /**
     * Activity.startActivity goes through this method, so plain startActivity calls from this
     * screen also clear the flag, such as the terms link and the navigation after login.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        //本应用自己打开的界面不算覆盖
        needAlarm = false;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onPause() {
        // AlarmService is started only while needAlarm is true: the screen is covered by a window
        // it did not open itself. On API 26 and up it must go through startForegroundService.
        if (needAlarm){
            Toast.makeText(LoginActivity.this, "您的登陆界面被覆盖，请确认登陆环境是否安全", Toast.LENGTH_SHORT).show();
            //如果需要闹钟就开启闹钟
            Intent intent = new Intent(LoginActivity.this, AlarmService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
        super.onPause();
    }

    private void initEvent() {
        login.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        noAccountRegister.setOnClickListener(this);
        //"我已阅读并同意"
        SpannableStringBuilder spannableString = new SpannableStringBuilder("我已阅读并同意示例出租车《用户协议和隐私政策》");
        // The link span runs from index 12, the 《, to the end, and the color span runs from index
        // 1 up to the last character. For the 23-character text this gives the link [12, 23) and
        // the color [1, 22).
        spannableString.setSpan(new MyURLSpan("https://interface.app.example/mobile/userItem.jsp"), 12, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.setting_text_color)), 1, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        isAllowProtocol.setText(spannableString);
        // Without LinkMovementMethod, taps on the text would not reach the URL span's onClick.
        isAllowProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @SuppressLint("ParcelCreator")
    private class MyURLSpan extends URLSpan {
        String mUrl;

        public MyURLSpan(String url) {
            super(url);
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
            intent.setAction("LoginProtocolAction");
            intent.putExtra("LoginProtocolUrl", mUrl);
            intent.putExtra("LoginProtocolTitle", "示例出租车用户协议和隐私政策");
            startActivity(intent);
        }
    }

    private void initViews() {
        dialog = new WhiteSnowLoadingDialog(this);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        loginAccount = (EditText) findViewById(R.id.loginAccount);
        forgetPassword = (TextView) findViewById(R.id.forget_password);
        noAccountRegister = (TextView) findViewById(R.id.no_account_register);
        SpannableString spannableString = new SpannableString(getString(R.string.no_account_register));
        // Colors characters 5 and 6 of the register string; with EXCLUSIVE_INCLUSIVE, text
        // inserted at index 7 also takes the color.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.login_register_color)), 5, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        noAccountRegister.setText(spannableString);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_password:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.no_account_register:
                Toast.makeText(this, "注册", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.login:
                login();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        String loginAccountStr = loginAccount.getText().toString().trim();
        String phoneNumberStr = phoneNumber.getText().toString().trim();
        String passwordStr = password.getText().toString().trim();
        // All three fields are trimmed first, so input made only of spaces counts as empty.
        if ("".equals(loginAccountStr) || "".equals(passwordStr) || "".equals(phoneNumberStr)) {
            showToast("用户名,手机号或密码不能为空");
        } else {
            deviceId = ApplicationUtils.getDeviceID(this);
            RequestParams params = new RequestParams("https://interface.app.example/driver/d_driverLogin.json");
            params.addBodyParameter("loginAccount", loginAccountStr);
            //手机端加上的手机号
            params.addBodyParameter("driverPhone", phoneNumberStr);
            params.addBodyParameter("loginPassword", passwordStr);
            params.addBodyParameter("currentLoginDeviceId", deviceId);
            getEmployeeLoginAction(params);
        }
    }

    private void getEmployeeLoginAction(RequestParams params) {
        if (dialog != null) {
            dialog.show();
        }
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.v("login", result);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Cookies come from the shared xUtils cookie store. They are saved, together with
                // the device id, before the body is parsed, so they are stored even when the
                // server reports a login failure.
                String cookieInfoStr = parseCookieInfo(DbCookieStore.INSTANCE.getCookies());
                saveCookieInfo(LoginActivity.this, cookieInfoStr);
                saveDeviceId(deviceId);
                parseDriverInfoResult(result);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("login", ex.toString());
                showToast("服务器连接失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    protected void parseDriverInfoResult(String result) {
        Gson gson = new Gson();
        QueryResult<DriverInfo> queryResult = gson.fromJson(result, new TypeToken<QueryResult<DriverInfo>>() {
        }.getType());
        // A failed result shows the server's exception code as text from CodeUtils. On success the
        // car type name is saved, then the audit state picks the next screen. State 2 clears the
        // stored mileage, starts push and, unless the driver state is DS00001, starts location
        // upload before opening MainActivity. State 0 opens DriverCertificationActivity, and any
        // other value opens DriverAuditActivity. Each branch saves the driver id and audit state
        // and finishes this screen.
        if (!queryResult.isSuccess()) {
            showToast(CodeUtils.getMessageWithCode(this, queryResult.getExceptionMessage()));
        } else {
            saveCarTypeName(this, queryResult.getResult().getCarTypeName());
            DriverInfo driverInfo = queryResult.getResult();
            if (2 == queryResult.getResult().getAduitState()) {
                saveDriverId(this, driverInfo.getDriverId());
                savAduitState(this, driverInfo.getAduitState());
                //清除公里数
                removeValueWithKeyFromPreferences("currentKm");
                initPushService(driverInfo.getDriverId());
                if (!"DS00001".equals(driverInfo.getDriverState())) {
                    startUploadLocationService();
                }
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
                return;
            } else if (0 == queryResult.getResult().getAduitState()) {
                saveDriverId(this, driverInfo.getDriverId());
                savAduitState(this, driverInfo.getAduitState());
                Intent intent = new Intent(LoginActivity.this, DriverCertificationActivity.class);
                intent.putExtra("driverAduitState", queryResult.getResult().getAduitState());
                startActivity(intent);
                finish();
                return;
            } else {
                saveDriverId(this, driverInfo.getDriverId());
                savAduitState(this, driverInfo.getAduitState());
                Intent intent = new Intent(LoginActivity.this, DriverAuditActivity.class);
                intent.putExtra("driverAduitState", queryResult.getResult().getAduitState());
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 开启定位服务
     */
    private void startUploadLocationService() {
        // Same two steps as in KilometresRecordActivity: reset the static stop flag, then start
        // the service through DaemonEnv.
        UploadLocationService.sShouldStopService = false;
        DaemonEnv.startServiceMayBind(UploadLocationService.class);
    }

    /**开启推送服务*/
    private void initPushService(String userId) {
        // Any running NotificationService is stopped before the id is checked, so an empty id
        // leaves push stopped. Otherwise ServiceManager gets the id and starts the service again.
        boolean isWork = AppManager.isServiceWork(LoginActivity.this, "org.elderen.client.NotificationService");
        if (isWork) {
            Intent intent = new Intent(LoginActivity.this, NotificationService.class);
            stopService(intent);
        }
        if (TextUtils.isEmpty(userId)) {
            showToast("司机编号获取失败");
            return;
        }
        ServiceManager manager = new ServiceManager(LoginActivity.this);
        manager.setLoginUserId(userId);
        manager.startService();
    }
}
