/*
 * Runs the app's launch sequence from the splash screen to either login or the main screen.
 * onCreate passes a fixed colon-separated hex string to SignCheck. Only when check() returns true
 * does it show the splash and version and ask for the runtime permissions. Once permissions are
 * settled, checkUpdate asks the server about a newer version. When the reply is not a success or
 * the request fails, initData chooses between login and a driver-state lookup. That lookup may
 * start the location-upload and push services, and then opens MainActivity whether it succeeded or
 * failed.
 */
package cn.syvitra.driver.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.AppVersionInfo;
import cn.syvitra.driver.bean.DriverInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.permanentService.DaemonEnv;
import cn.syvitra.driver.service.UploadLocationService;
import cn.syvitra.driver.utils.AppManager;
import cn.syvitra.driver.utils.ApplicationUtils;
import cn.syvitra.driver.utils.CheckUpdateUtil;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.SignCheck;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.elderen.client.ServiceManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class StartActivity extends BaseActivity {

    private String TAG = StartActivity.class.getSimpleName();
    private RelativeLayout welcome;
    private TextView mTxtViSplashVersion;
    private CountDownTimer downTimer;

    // Request code for the runtime permission request
    private static final int BAIDU_READ_PHONE_STATE = 100;

    // Runtime permissions requested at startup
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        String hexString = "90:A5:36:1F:1B:C6:74:AE:B0:59:CB:D7:BF:ED:02:DC:EB:62:E8:6E";
        SignCheck signCheck = new SignCheck(this, hexString);
        // When check returns false the activity stays on the bare layout with only a toast, and no
        // permission request, update check or navigation follows.
        boolean check = signCheck.check();
        if (check) {
            welcome = (RelativeLayout) findViewById(R.id.welcome);
            welcome.setBackgroundResource(R.drawable.welcomeloge);
            mTxtViSplashVersion = (TextView) findViewById(R.id.txtvi_splash_version);
            mTxtViSplashVersion.setText("V" + ApplicationUtils.getVersionName(this));
            requestPermission();
        } else {
            showToast("签名不正确,请到正规渠道下载应用");
        }
    }

    private void requestPermission() {
        // All six permissions in PERMISSIONS_STORAGE must already be granted to skip the system
        // dialog. If any one is missing, the whole array is requested and the flow resumes in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO)==PackageManager.PERMISSION_GRANTED) {

            checkUpdate();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                    BAIDU_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // checkUpdate runs first and for any result, before the request code is examined, so
        // startup continues even when some or all permissions are denied.
        checkUpdate();
        Log.v("RequestPermissions", "RequestPermissions");
        if (requestCode != BAIDU_READ_PHONE_STATE) {
            Log.v("RequestPermissions", "requestCode");
            return;
        }
        Log.v("RequestPermissions", "requestCode");
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    private void checkUpdate() {
        // Sends the installed version code with a fixed device type. The server's success flag
        // decides whether the update dialog is shown or startup proceeds to initData.
        final int versionCode = ApplicationUtils.getVersionCode(this);
        RequestParams params = new RequestParams("https://api.driver.example/appVersionInfo/checkUpdate.json");
        params.addBodyParameter("deviceType", "APT0001");
        params.addBodyParameter("versionCode", String.valueOf(versionCode));
        Log.v("update", params.toString());
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.v("updata", result);
                Gson gson = new Gson();
                QueryResult<AppVersionInfo> updateBeanQueryResult = gson.fromJson(result, new TypeToken<QueryResult<AppVersionInfo>>() {
                }.getType());
                // On success, control passes to CheckUpdateUtil and initData is not called here. A
                // failure reply or a network error both fall through to initData, so an
                // update-check problem does not block startup.
                if (updateBeanQueryResult.isSuccess()) {
                    CheckUpdateUtil.showUpdateDialog(StartActivity.this, updateBeanQueryResult.getResult());
                    Log.v("update", result);
                } else {
                    initData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                initData();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void initData() {
        // A non-empty stored driver id together with audit state 2 leads to the server state
        // lookup. An empty id or any other state sends the user to LoginActivity and closes the
        // splash.
        final String driverId = getDriverId(StartActivity.this);
        Log.v("driverId", "start_driverId=" + driverId);
        final int state_code = getAduitState(StartActivity.this);
        if (!TextUtils.isEmpty(driverId) && state_code == 2) {
            getDriverState(driverId);
        } else {
            Intent intent = new Intent(StartActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void getDriverState(final String driverId) {
        RequestParams params = new RequestParams("https://api.driver.example/driver/d_getDriverState.json");
        // The stored cookie is sent as a header here, unlike the update check, which sends none.
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("driverId", driverId);
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.v(TAG, "driver_state==" + result);
                Gson gson = new Gson();
                QueryResult<DriverInfo> driverInfoQueryResult = gson.fromJson(result, new TypeToken<QueryResult<DriverInfo>>() {
                }.getType());
                if (driverInfoQueryResult.isSuccess()) {
                    DriverInfo driverInfo = driverInfoQueryResult.getResult();
                    String driverState = driverInfo.getDriverState();
                    // The services start only for a successful reply whose state differs from
                    // DS00001. A failure reply, an error or that state skips them, but the success
                    // and error paths still open the main screen.
                    if (!"DS00001".equals(driverState)) {
                        startUploadLocationService();
                        initPushService(driverId);
                    }
                }
                enterHome();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                enterHome();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void startUploadLocationService() {
        // The static stop flag is cleared before the service is started or bound, so the flag
        // already reads false when the service comes up.
        UploadLocationService.sShouldStopService = false;
        DaemonEnv.startServiceMayBind(UploadLocationService.class);
    }

    // 进入公里数录入页
    protected void intoKilometresRecordActivity() {
        Intent intent = new Intent(this, KilometresRecordActivity.class);
        startActivity(intent);
        finish();
    }

    // 进入首页
    protected void enterHome() {
        // Calling finish after startActivity removes the splash from the back stack, so pressing
        // back on the next screen does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 初始化推送服务
     *
     * @param driverId
     */
    private void initPushService(String driverId) {
        // The push client is started only when no service with that class name is running, so
        // reopening the app does not start it twice. The login user id is set before startService
        // is called.
        boolean serviceWork = AppManager.isServiceWork(this, "org.elderen.client.NotificationService");
        if (!serviceWork) {
            ServiceManager serviceManager = new ServiceManager(this);
            serviceManager.setLoginUserId(driverId);
            serviceManager.startService();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽按键
        return false;
    }

}
