/*
 * Runs the driver sign-up screen: one control asks the server to send an SMS code to the typed
 * phone number, another submits the phone, code and password to register, and the back arrow
 * closes the screen. Both requests take the same path: build RequestParams, show the loading
 * dialog, send through HttpUtil, then on success dismiss the dialog, pass the current cookies to
 * saveCookieInfo and parse the JSON reply with Gson into a QueryResult. After a code-request
 * reply, a 60-second countdown blocks the code control. A successful registration opens
 * LoginActivity and finishes this screen.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.DriverInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;

/**
 * 司机端注册的注册页
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView lmBack;
    private EditText name;
    private EditText yanzhencode;
    private TextView getcodeRegister;
    private EditText password;
    private EditText rePassword;
    private Button jumpNext;
    /**
     * Shared by both requests; it is shown before each send and dismissed in onSuccess or onError,
     * so a reply of either kind never leaves it on screen.
     */
    private WhiteSnowLoadingDialog dialog;
    /**
     * Counts down 60000 ms in 1000 ms steps, which gives the code control about sixty text updates
     * before it is clickable again.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    @Override
    protected void onDestroy() {
        //离开界面时停止倒计时
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Must run after setContentView in onCreate, since every findViewById here looks up a view in
     * activity_register.
     */
    private void initViews() {
        dialog = new WhiteSnowLoadingDialog(this);
        lmBack = findViewById(R.id.lm_back);
        name = findViewById(R.id.name);
        yanzhencode = findViewById(R.id.yanzhencode);
        getcodeRegister = findViewById(R.id.getcode_register);
        password = findViewById(R.id.password);
        rePassword = findViewById(R.id.rePassword);
        jumpNext = findViewById(R.id.jump_next);
        lmBack.setOnClickListener(this);
        jumpNext.setOnClickListener(this);
        getcodeRegister.setOnClickListener(this);
    }

    /**
     * All three clickable views share this one listener and are told apart by their view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lm_back:
                finish();
                break;
            case R.id.jump_next:
               reGisterToServer();
                break;
            case R.id.getcode_register://发验证码
                getRegisterCode();
                break;
        }
    }
    //---------------------------获取验证码-----------------------------------------
    private void getRegisterCode() {
        // Only emptiness is checked here, so any non-blank text is sent as the phone number.
        String etName = name.getText().toString().trim();
        if (TextUtils.isEmpty(etName)) {
            Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams("https://api.example/driver/d_getSmsValidateCode.json");
        params.addBodyParameter("driverPhone", etName);
        getRegisterCodeFromServer(params);
    }

    private void getRegisterCodeFromServer(RequestParams params) {
        // The dialog is created in initViews, so it is only null if this runs before onCreate has
        // finished.
        if (dialog != null) {
            dialog.show();
        }
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                // Cookies are read from the xUtils store after the reply arrives, so any cookie
                // the server set with this response is included in what is passed on.
                String cookieStr = parseCookieInfo(DbCookieStore.INSTANCE.getCookies());
                saveCookieInfo(RegisterActivity.this, cookieStr);
                parseDriverInfoResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // A failed connection only shows a toast; the countdown is not started, so the
                // user can tap the code control again at once.
                showToast("服务器连接失败");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    protected void parseDriverInfoResult(String result) {
        // The countdown starts before the reply is parsed, so it runs whether the server reports
        // success or an error message.
        myCountDownTimer.start();//倒计时


        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson can build a QueryResult
        // holding a Boolean rather than a raw map.
        QueryResult<Boolean> queryResult = gson.fromJson(result, new TypeToken<QueryResult<Boolean>>() {
        }.getType());
        // On failure the server's exception message is passed through CodeUtils.getMessageWithCode
        // before it is shown, the same as the success text.
        if (queryResult.isSuccess()) {
            showToast(CodeUtils.getMessageWithCode(RegisterActivity.this, "验证码发送成功"));
        } else {
            showToast(CodeUtils.getMessageWithCode(RegisterActivity.this, queryResult.getExceptionMessage()));
        }
    }
    //---------------------------------注册----------------------------------------
    private void reGisterToServer() {
        String etName = name.getText().toString().trim();
        String etYanzhengma = yanzhencode.getText().toString().trim();
        String etPassword = password.getText().toString().trim();
        String etRePassword = rePassword.getText().toString().trim();
        // The phone is checked before the code and the passwords, so only one toast shows at a time.
        if (TextUtils.isEmpty(etName)) {
            Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etYanzhengma)) {
            Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etPassword)) {
            Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both fields are trimmed before comparing, so "abc " and "abc" count as equal; an empty
        // confirmation with a filled password fails here.
        if (!etPassword.equals(etRePassword)) {
            Toast.makeText(RegisterActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // The phone, the SMS code and the chosen password are sent with this request.
        RequestParams params = new RequestParams("https://api.example/driver/d_register.json");
        params.addBodyParameter("driverPhone", etName);
        params.addBodyParameter("smsValidateCode", etYanzhengma);
        params.addBodyParameter("loginPassword", etPassword);
        reRisterToServer(params);
    }

    private void reRisterToServer(RequestParams params) {
        if (dialog != null) {
            dialog.show();
        }
        // Same dialog, cookie and error handling as the code request; only the reply parser
        // differs.
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                String cookieStr = parseCookieInfo(DbCookieStore.INSTANCE.getCookies());
                saveCookieInfo(RegisterActivity.this, cookieStr);
                parseRegisterInfoResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                showToast("服务器连接失败");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void parseRegisterInfoResult(String result) {
        Gson gson = new Gson();
        // The reply's data part is read as a DriverInfo, but only isSuccess and the exception
        // message are used here.
        QueryResult<DriverInfo> queryResult = gson.fromJson(result, new TypeToken<QueryResult<DriverInfo>>() {
        }.getType());
        if (queryResult.isSuccess()) {
            showToast(CodeUtils.getMessageWithCode(RegisterActivity.this, "注册成功"));
            // LoginActivity is started before finish, so the user lands on the login screen rather
            // than the screen below this one.
            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            finish();
        } else {
            showToast(CodeUtils.getMessageWithCode(RegisterActivity.this, queryResult.getExceptionMessage()));
        }
    }

    //---------------------------------验证码-----------------------------------------------------
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set again on every tick, so the control stays disabled for the whole count even if
            // something else re-enables it.
            getcodeRegister.setClickable(false);
            // Whole seconds come from integer division, e.g. 45500 ms left gives 45500 / 1000 = 45
            // and shows "45s".
            getcodeRegister.setText(millisUntilFinished / 1000+"s" );
        }

        @Override
        public void onFinish() {
            // Replaces the seconds text and re-enables the control, so a new code can be requested
            // once the 60 seconds have passed.
            getcodeRegister.setText("重新获取验证码");
            getcodeRegister.setClickable(true);
        }
    }
}
