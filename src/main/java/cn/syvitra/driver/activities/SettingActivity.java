/*
 * Drives the driver's settings screen. After ButterKnife binds the views, taps on the clickable
 * views arrive in onClick, which switches on the view id to open other screens, show reset
 * dialogs, exit, or ask the server to log the driver out. The two ResetDialog variants share one
 * callback, resetMessageListener, which picks the password or phone path by the dialog's flag.
 * Each path checks the input, posts a form with the cookie and driver id through HttpUtil, and
 * parses the JSON reply with Gson into a QueryResult. Every successful change, and every logout
 * reply except a server refusal, ends in cancellationAccount, which wipes local login state, stops
 * background services and returns to the login screen.
 */
package cn.syvitra.driver.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.DriverInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.AddDriverHomeAddressDialog;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.listeners.AddAddressListener;
import cn.syvitra.driver.listeners.ResetDialogListener;
import cn.syvitra.driver.permanentService.IntentWrapper;
import cn.syvitra.driver.service.UploadLocationService;
import cn.syvitra.driver.utils.AppManager;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.FileUtils;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.SharedPreferenceUtil;
import cn.syvitra.driver.utils.StringUtils;
import cn.syvitra.driver.views.ResetDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import org.elderen.client.ServiceManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SettingActivity extends BaseActivity implements View.OnClickListener, ResetDialogListener, AddAddressListener {

    /**
     * The directory and file name are combined by FileUtils in initPhotoUri into the URI held in
     * photoUri.
     */
    private static final String SAVE_DIRECTORY = "/ymzc_driver"; // 根目录
    private static final String SAVE_PIC_NAME = "header.jpeg"; // 照片的命名

    private String TAG = SettingActivity.class.getSimpleName();
    @Bind(R.id.userInfoBack)
    TextView userInfoBack;
    @Bind(R.id.userInfoModifyPassword)
    TextView userInfoModifyPassword;
    @Bind(R.id.userInfoCancelAccount)
    TextView userInfoCancelAccount;
    @Bind(R.id.change_text_size)
    TextView change_text_size;
    @Bind(R.id.empty_cache)
    TextView empty_cache;
    @Bind(R.id.catch_size)
    TextView catch_size;
    @Bind(R.id.about_ours_layout)
    RelativeLayout mAboutOursLayout;
    @Bind(R.id.resetTelephone)
    TextView resetTelephone;
    @Bind(R.id.otherDrivers)
    TextView otherDrivers;
    @Bind(R.id.myAddress)
    TextView myAddress;
    private String phoneNumber;    // 手机号
    private String employeeId;
    /**
     * Loading dialog shown around the phone-number request; it is built in initViews, so it is
     * null until onCreate has run.
     */
    private WhiteSnowLoadingDialog dialog;

    private String[] textSizeNames = new String[]{"小号字体", "中号字体", "大号字体"};

    public static final int FLAG_PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public static final int FLAG_PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int FLAG_PHOTO_REQUEST_CUT = 3;// 结果
    private Uri photoUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView: binding looks the annotated views up in the layout just set,
        // and fails on any that are missing.
        ButterKnife.bind(this);
        initViews();
        initPhotoUri();
    }

    /**
     * A failure to create the file is reported with a toast only, and photoUri then stays null.
     */
    private void initPhotoUri() {
        /**获取头像照片保存位置的Uri*/
        try {
            photoUri = FileUtils.getUriByFileDirAndFileName(SAVE_DIRECTORY, SAVE_PIC_NAME);
        } catch (IOException e) {
            showToast("创建文件失败");
        }
    }

    private void initViews() {
        dialog = new WhiteSnowLoadingDialog(this);
        setTextViewTypeface(userInfoBack);
    }

    /**
     * One handler for every clickable view; these ids match the ones the generated binder attaches
     * listeners to.
     */
    @OnClick({R.id.userInfoBack, R.id.userInfoModifyPassword, R.id.userInfoCancelAccount,
            R.id.change_text_size, R.id.about_ours_layout, R.id.resetTelephone, R.id.otherDrivers, R.id.exit_app,
            R.id.running_config, R.id.user_agreement_and_privacy_policy})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_app:
                exitApp();
                break;
            case R.id.userInfoBack:
                finish();
                break;
            case R.id.userInfoModifyPassword://密码重置
                ResetDialog passwordDialog = new ResetDialog(this, R.style.reset_dialog_style);
                // Flag 0 makes resetMessageListener treat this dialog's input as a password
                // change; flag 1 in the phone case selects the phone-number path.
                passwordDialog.setFlag(0);
                passwordDialog.setListener(this);
                passwordDialog.show();
                passwordDialog.setDialogTitle("密码修改");
                break;
            case R.id.userInfoCancelAccount://注销
                cacelAccountFromServer();
                break;
            case R.id.resetTelephone://手机号重置
                // This local dialog shadows the loading-dialog field for the rest of this case
                // only.
                final ResetDialog dialog = new ResetDialog(this, R.style.reset_dialog_style);
                dialog.setFlag(1);
                dialog.setPhoneNumber(phoneNumber);
                dialog.setListener(this);
                dialog.show();
                dialog.setDialogTitle("手机号修改");
                break;
            case R.id.change_text_size:
                ShowChoiceTextSizeDialog();
                break;
            case R.id.about_ours_layout:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.otherDrivers:
                startActivity(new Intent(this, PositionActivity.class));
                break;
            case R.id.user_agreement_and_privacy_policy:
                Intent intentUrl = new Intent(this, WebViewActivity.class);
                intentUrl.setAction("LoginProtocolAction");
                intentUrl.putExtra("LoginProtocolUrl", "https://api.example/mobile/userItem.jsp");
                intentUrl.putExtra("LoginProtocolTitle", "星途用户协议和隐私政策");
                startActivity(intentUrl);
                break;
            case R.id.running_config:
                // whiteListMatters returns the settings entries it could offer; an empty list
                // means there is nothing to configure on this device, and the toast says so.
                if (IntentWrapper.whiteListMatters(this, "轨迹跟踪服务的持续运行").size() == 0) {
                    showToast("暂无启动配置服务选项！");
                }
                break;
        }
    }


    /**
     * Closes the activities through AppManager, then stops the location upload service, and stops
     * the notification service only when it is found running.
     */
    private void exitApp() {
        AppManager.getAppManager().AppExit(this);
        UploadLocationService.stopService();
        if (AppManager.isServiceWork(this, "org.elderen.client.NotificationService")) {
            new ServiceManager(this).stopService();
        }
    }

    // 字体选择：跳转字体设置页面
    private void ShowChoiceTextSizeDialog() {
        startActivity(new Intent(this, TextsizeChangeActivity.class));
    }

    // 从服务器注销当前用户
    private void cacelAccountFromServer() {
        // Logout request carrying the session cookie and driver id; a reply is parsed in
        // parseCancellationAccount.
        RequestParams params = new RequestParams("https://api.example/driver/d_loginOut.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("driverId", getDriverId(this));
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("cancelAccount", "result==" + result);
                parseCancellationAccount(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("cancelAccount", "onError==" + ex.toString());
                // A network failure still ends in a local logout, so an unreachable server does
                // not keep the driver signed in on this device.
                cancellationAccount();
            }


            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.v("cancelAccount", "cex==" + cex.toString());
            }
        });
    }

    /**
     * 取消账户
     */
    private void cancellationAccount() {
        // 注销用户信息
        SharedPreferenceUtil.cleanSharedPreferences(this);
        // 关闭后台服务
        UploadLocationService.stopService();

        if (AppManager.isServiceWork(this, "org.elderen.client.NotificationService")) {
            new ServiceManager(this).stopService();
        }
        // The driver id is removed after the preferences are cleared, and the log line that
        // follows reads it back, so it records what is left after removal.
        removeDriverId(this);
        Log.v("driverId", "setting_driverId=" + getDriverId(SettingActivity.this));
        // finish() after starting the login screen takes settings off the back stack, so Back from
        // login does not return here.
        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void resetMessageListener(ResetDialog dialog) {
        // Flags 0 and 1 are the values set in onClick; any other flag does nothing. The dialog is
        // dismissed after the handler returns even when validation failed with a toast, so the
        // driver must reopen it to retry.
        switch (dialog.getFlag()) {
            case 0:
                resetPassword(dialog);
                break;
            case 1:
                resetPhoneNumber(dialog);
                break;
        }
        dialog.dismiss();
    }

    @Override
    public void cancelDialogListener(ResetDialog dialog) {
        dialog.dismiss();
    }

    // 密码修改
    private void resetPassword(ResetDialog dialog) {
        String oldPassword = dialog.getOldMessage();
        String newPassword = dialog.getNewMessage();
        String confirmNewPassword = dialog.getConfirmNewMessage();
        // All three fields must be non-empty; for example old "a", new "b" and confirm "" shows
        // the empty-data toast and sends nothing.
        if (StringUtils.isEmpty(oldPassword) || StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(confirmNewPassword)) {
            Toast.makeText(this, "数据不能为空!", Toast.LENGTH_SHORT).show();
            return;
        } else if (!newPassword.equals(confirmNewPassword) && !StringUtils.isEmpty(newPassword) && !StringUtils.isEmpty(confirmNewPassword)) {
            Toast.makeText(this, "两次密码输入不一致!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the old and new password are sent; the confirmation is checked locally.
        RequestParams rp = new RequestParams("https://api.example/driver/d_updatePassword.json");
        rp.addHeader("cookie", getCookieInfo(this));
        rp.addBodyParameter("driverId", getDriverId(this));
        rp.addBodyParameter("oldPassword", oldPassword);
        rp.addBodyParameter("newPassword", newPassword);
        resetPasswordFromServer(rp);
    }

    // 修改服务器密码
    private void resetPasswordFromServer(RequestParams params) {
        // Network errors and cancellation are ignored here, so a failed request gives the driver
        // no message.
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResetPasswordInfo(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 手机号重置
    private void resetPhoneNumber(ResetDialog dialog) {
        // 当前输入的原手机号, 新手机号和确认新手机号
        String oldPhoneNumber = dialog.getOldMessage();
        String newPhoneNumber = dialog.getNewMessage();
        String confirmNewPhoneNumber = dialog.getConfirmNewMessage();
        // The match check comes first: new "a" with confirm "b" gives the input-error toast even
        // if the old number is blank; matching values then go on to the emptiness check.
        if (!newPhoneNumber.equals(confirmNewPhoneNumber)) {
            Toast.makeText(this, "手机号输入有误!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(oldPhoneNumber) || StringUtils.isEmpty(newPhoneNumber) || StringUtils.isEmpty(confirmNewPhoneNumber)) {
            Toast.makeText(this, "数据不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams rp = new RequestParams("https://api.example/driver/d_updatePhone.json");
        rp.addHeader("cookie", getCookieInfo(this));
        rp.addBodyParameter("driverId", getDriverId(this));
        // The placeholder text shown when no number is known is sent as an empty old number rather
        // than literally.
        oldPhoneNumber = oldPhoneNumber.equals("暂无信息") ? "" : oldPhoneNumber;
        rp.addBodyParameter("oldPhone", oldPhoneNumber);
        rp.addBodyParameter("newPhone", newPhoneNumber);
        resetPhoneNumberFromServer(rp);
    }

    // 从服务器修改手机号
    private void resetPhoneNumberFromServer(RequestParams params) {
        // Uses the loading-dialog field; onSuccess and onError close it, and the error path also
        // shows a connection toast.
        dialog.show();
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                parseResetPhoneNumberInfo(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                showToast("连接服务器异常...");
                Log.v(TAG, "reset_ex==" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 注销登录的请求解析
    private void parseCancellationAccount(String result) {
        // Gson returns null for an empty response body. Like a network error, it ends in a local
        // logout.
        QueryResult<?> qr = new Gson().fromJson(result, new TypeToken<QueryResult<?>>() {
        }.getType());
        // Outcomes, traced: a null or successful result logs out locally; code err01021 logs out;
        // err60055, err70002 or err01010 also log out; any other failure code shows the server
        // message and the refusal dialog. For example, a reply with success false and code
        // err60055 still reaches cancellationAccount.
        if (qr == null || qr.isSuccess()) {
            cancellationAccount();
        } else {
            if ("err01021".equals(qr.getExceptionCode())) {
                cancellationAccount();
            } else if (!("err60055".equals(qr.getExceptionCode()) || "err70002".equals(qr.getExceptionCode())
                    || "err01010".equals(qr.getExceptionCode()))) {
                Toast.makeText(SettingActivity.this, CodeUtils.getMessageWithCode(this, qr.getExceptionMessage()), Toast.LENGTH_SHORT).show();
                cancelLoginFailure();
            } else {
                cancellationAccount();
            }
        }
    }

    /**
     * Tells the driver the logout was refused because they are still on duty or have unfinished
     * orders; the OK button only dismisses.
     */
    private void cancelLoginFailure() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您还没有下班或还有未完成的订单，不能注销!");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            builder.create().getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            builder.create().getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        builder.show();
    }

    /**
     * 解析修改密码的json数据
     */
    private void parseResetPasswordInfo(String result) {
        // A null parse result, as from an empty reply, shows a failure toast instead of reaching
        // isSuccess.
        QueryResult<DriverInfo> qr = new Gson().fromJson(result, new TypeToken<QueryResult<DriverInfo>>() {
        }.getType());
        if (qr == null) {
            Toast.makeText(this, "密码修改失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // On success the driver is logged out locally and sent to the login screen, so the next
        // session has to start with the new password.
        if (qr.isSuccess()) {
            cancellationAccount();
            Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
        } else {
            // Server failures are shown through CodeUtils, using the message carried in the reply.
            Toast.makeText(this, CodeUtils.getMessageWithCode(this, qr.getExceptionMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 解析修改手机号的json数据
     */
    private void parseResetPhoneNumberInfo(String result) {
        QueryResult<?> qr = new Gson().fromJson(result, new TypeToken<QueryResult<?>>() {
        }.getType());
        if (qr == null) {
            Toast.makeText(this, "修改手机号码失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        // As with the password, a changed number ends the session and returns to login.
        if (qr.isSuccess()) {
            cancellationAccount();
            Toast.makeText(this, "手机号修改成功!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, CodeUtils.getMessageWithCode(this, qr.getExceptionMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both address-dialog callbacks only close the dialog; nothing from it is saved here.
     */
    @Override
    public void onCancelAddAddress(AddDriverHomeAddressDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onSureAddAddress(AddDriverHomeAddressDialog dialog) {
        dialog.dismiss();
    }

}
