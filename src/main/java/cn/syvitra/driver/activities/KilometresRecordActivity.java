/*
 * Keeps the driver on a mileage entry page until the server accepts a vehicle kilometre reading.
 * onCreate builds the view and, when UploadLocationService is not already running, asks the server
 * for the driver state and starts that service for any state other than DS00001. Tapping submit
 * runs confirmArrived, which checks the input and builds a POST carrying the session cookie,
 * driver id and reading. getEmployeeConfirmArriveAction sends it behind a loading dialog, and
 * parseEmployeeConfirmArriveResult stores the reading under "currentKm" and moves on to
 * MainActivity on success. The back key only shows a reminder.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.DriverInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.dialog.WhiteSnowLoadingDialog;
import cn.syvitra.driver.permanentService.DaemonEnv;
import cn.syvitra.driver.service.UploadLocationService;
import cn.syvitra.driver.utils.AppManager;
import cn.syvitra.driver.utils.CodeUtils;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 记录公里数的页面
 */
public class KilometresRecordActivity extends BaseActivity implements View.OnClickListener {

    private EditText input_kilo;
    private Button submit_record;
    //加载等待组件
    private WhiteSnowLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kilometres_record);
        initView();
        //获取司机的状态并开启定位上报服务
        if (!AppManager.isServiceWork(KilometresRecordActivity.this, "UploadLocationService")) {
            // The state lookup runs only when the service check reports it is not running, so
            // reopening this page while the service is alive sends no request.
            getDriverState(getDriverId(this));
        }
    }

    private void initView() {
        dialog = new WhiteSnowLoadingDialog(this);
        input_kilo = (EditText) findViewById(R.id.input_kilo);
        submit_record = (Button) findViewById(R.id.submit_record);
        submit_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_record:
                //确认到达
                confirmArrived();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the base handler, so it shows the reminder instead of closing the
        // page; every other key keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showToast("请输入当前车辆公里数并提交");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 确认到达
     */
    private void confirmArrived() {
        // The reading is trimmed, must be non-empty, must parse as a double and must not exceed
        // 1e7. For example, "12345.6" passes, "2e7" parses to 20000000 and is refused, and "12a"
        // throws NumberFormatException and shows the invalid-number toast.
        String kilo_number = input_kilo.getText().toString().trim();
        if (StringUtils.isEmpty(kilo_number)) {
            Toast.makeText(this, "输入的公里数不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (Double.valueOf(kilo_number) > 1e7) {
                Toast.makeText(this, "公里数不能超过10000000", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "公里数不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed text, not the parsed number, is sent as currentKm and later stored, so the
        // server and preferences both get exactly what was typed.
        final RequestParams params = new RequestParams("https://interface.app.example/driver/d_updateDriverCarCurrentKm.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("driverId", getDriverId(this));
        params.addBodyParameter("currentKm", kilo_number);
        getEmployeeConfirmArriveAction(params, kilo_number);
    }

    protected void getEmployeeConfirmArriveAction(final RequestParams params, final String kilo_number) {
        // The dialog is shown only if it is not already showing, and both the success and error
        // callbacks dismiss it before handling the outcome.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                parseEmployeeConfirmArriveResult(result, kilo_number);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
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
     * The reply is read as a QueryResult with an unknown payload type because only the success
     * flag and the exception message are used. On success the reading is saved under "currentKm"
     * before MainActivity starts and this page finishes; otherwise CodeUtils turns the server's
     * exception code into the toast text.
     */
    protected void parseEmployeeConfirmArriveResult(String result, String kilo_number) {
        Gson gson = new Gson();
        QueryResult<?> queryResult = gson.fromJson(result, new TypeToken<QueryResult<?>>() {
        }.getType());
        if (queryResult.isSuccess()) {
            putStringToPreferences("currentKm",kilo_number);
            startActivity(new Intent(KilometresRecordActivity.this, MainActivity.class));
            finish();
        } else {
            showToast(CodeUtils.getMessageWithCode(this, queryResult.getExceptionMessage()));
        }
    }

    /**
     * 获取司机的当前状态
     */
    private void getDriverState(String driverId) {
        // Sent with the saved cookie. Errors and cancellation are ignored, so a failed lookup just
        // leaves the location service stopped.
        RequestParams params = new RequestParams("https://interface.app.example/driver/d_getDriverState.json");
        params.addHeader("cookie", getCookieInfo(this));
        params.addBodyParameter("driverId", driverId);
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                QueryResult<DriverInfo> state = gson.fromJson(result, new TypeToken<QueryResult<DriverInfo>>() {
                }.getType());
                if (state.isSuccess()) {
                    //司机状态不是DS00001时开启定位服务
                    if (!"DS00001".equals(state.getResult().getDriverState())) {
                        startUploadLocationService();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * 开启定位服务
     */
    private void startUploadLocationService() {
        // Resets the static sShouldStopService flag before handing the service class to
        // DaemonEnv.startServiceMayBind; LoginActivity starts the service with the same two steps.
        UploadLocationService.sShouldStopService = false;
        DaemonEnv.startServiceMayBind(UploadLocationService.class);
    }

}
