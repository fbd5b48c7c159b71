/*
 * Lets a driver reset a forgotten password in two server round trips. First the phone number field
 * requests an SMS code. Then the phone number, the code and a twice-typed new password are posted
 * to the reset endpoint. Each request shows the shared loading dialog, sends through HttpUtil and
 * hands the JSON reply to a parser that decodes a QueryResult<Boolean> and toasts the server's
 * message on failure. A successful code request starts a 60-second countdown on the code button,
 * and a successful reset stores the request's cookies and moves on to the login screen.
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
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView lmBack;
    private EditText name;
    private EditText yanzhencode;
    private TextView getcodeRegister;
    private EditText password;
    private EditText rePassword;
    private Button jumpNext;

    /**
     * One timer for the activity's lifetime, 60 000 ms in 1 000 ms steps, started only after the
     * server confirms the SMS was sent.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);

    /**
     * Shared by both requests: created in initViews, shown before each send and dismissed in
     * onSuccess or onError.
     */
    private WhiteSnowLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        initViews();
    }

    @Override
    protected void onDestroy() {
        //离开界面时停止倒计时
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Must run after setContentView, since every findViewById here reads from the inflated layout;
     * the three clickable views all route to onClick.
     */
    private void initViews() {
        dialog = new WhiteSnowLoadingDialog(this);
        lmBack = (ImageView) findViewById(R.id.lm_back);
        name = (EditText) findViewById(R.id.name);
        yanzhencode = (EditText) findViewById(R.id.yanzhencode);
        getcodeRegister = (TextView) findViewById(R.id.getcode_register);
        password = (EditText) findViewById(R.id.password);
        rePassword = (EditText) findViewById(R.id.rePassword);
        jumpNext = (Button) findViewById(R.id.jump_next);

        lmBack.setOnClickListener(this);
        jumpNext.setOnClickListener(this);
        getcodeRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lm_back:
                finish();
                break;
            case R.id.jump_next:
                resetPassword();
                break;
            case R.id.getcode_register:
                getRegisterCode();
                break;
        }
    }

    /*
       获取重置密码验证码
     */
    private void getRegisterCode() {
        // Trimmed, so a number of only spaces counts as empty and nothing is sent; no other format
        // check is made before the request.
        String registerPhoneNumber = name.getText().toString().trim();

        if (TextUtils.isEmpty(registerPhoneNumber)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams("https://api.driver-service.example/driver/d_getResetPasswordSmsCode.json");
            params.addBodyParameter("driverPhone", registerPhoneNumber);

            getRegisterCodeFromServer(params);
        }
    }

    /*
       获取重置密码验证码请求
     */
    private void getRegisterCodeFromServer(final RequestParams params) {

        if (dialog != null)
            dialog.show();

        // Only onSuccess reaches the parser, so a transport failure toasts and never starts the
        // countdown.
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                parseDriverInfoResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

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

    /*
     解析验证码发送结果
     */
    protected void parseDriverInfoResult(String result) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the Boolean type argument so Gson can build
        // QueryResult<Boolean>; only isSuccess and getExceptionMessage are read.
        QueryResult<Boolean> queryResult = gson.fromJson(result, new TypeToken<QueryResult<Boolean>>() {}.getType());

        // On failure the countdown is not started, so the code button stays clickable for another
        // try.
        if (!queryResult.isSuccess()) {
            showToast(CodeUtils.getMessageWithCode(this, queryResult.getExceptionMessage()));
            return;
        }

        // 启动倒计时
        myCountDownTimer.start();
        showToast(CodeUtils.getMessageWithCode(this, "验证码发送成功"));
    }

    /**
     * Checks run in order and only the first failing one is toasted; e.g. an empty code with
     * mismatched passwords reports only the missing code. Passwords are trimmed before comparing
     * and sending.
     */
    private void resetPassword() {
        String phoneNumber = name.getText().toString().trim();
        String yanzhengCode = yanzhencode.getText().toString().trim();
        String newPassword = password.getText().toString().trim();
        String rePeatPassword = rePassword.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(yanzhengCode)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(rePeatPassword)) {
            Toast.makeText(this, "确定密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(rePeatPassword)){
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams("https://api.driver-service.example/driver/d_resetPassword.json");
            params.addBodyParameter("driverPhone", phoneNumber);
            params.addBodyParameter("code", yanzhengCode);
            params.addBodyParameter("newPassword", newPassword);
            // The confirmation entry goes under the oldPassword key; after the equality check
            // above it holds the same text as newPassword.
            params.addBodyParameter("oldPassword", rePeatPassword);

            resetPasswordFromServer(params);
        }
    }

    /*
       重置密码请求
     */
    private void resetPasswordFromServer(final RequestParams params) {

        if (dialog != null)
            dialog.show();

        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                // Cookies are read from the xUtils cookie store and saved before the body is
                // parsed, so they are stored whether or not the server reports success.
                String cookieInfo = parseCookieInfo(DbCookieStore.INSTANCE.getCookies());
                saveCookieInfo(ForgetPasswordActivity.this, cookieInfo);
                parseresetPasswordResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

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

    protected void parseresetPasswordResult(String result) {
        Gson gson = new Gson();

        QueryResult<Boolean> queryResult = gson.fromJson(result, new TypeToken<QueryResult<Boolean>>() {}.getType());

        if (!queryResult.isSuccess()) {
            showToast(CodeUtils.getMessageWithCode(this, queryResult.getExceptionMessage()));
            return;
        }

        showToast(CodeUtils.getMessageWithCode(this, "密码重置成功"));

        // Finishing after starting the login screen keeps Back from returning to the reset form;
        // on failure the form stays open for correction.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is set false on every tick and restored only in onFinish, so the code
            // cannot be requested again until the countdown ends.
            getcodeRegister.setClickable(false);
            // Whole seconds by integer division, e.g. 45999 ms left shows "45s".
            getcodeRegister.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            getcodeRegister.setText("重新获取验证码");
            getcodeRegister.setClickable(true);
        }
    }
}
