package cn.syvitra.driver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.syvitra.driver.R;
import cn.syvitra.driver.activities.BaseActivity;
import cn.syvitra.driver.activities.MainActivity;
import cn.syvitra.driver.permanentService.DaemonEnv;
import cn.syvitra.driver.utils.BdLocationUtils;
import cn.syvitra.driver.net.ServerConnection;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.SharedPreferenceUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 司机位置上传服务
 * Runs while the driver is at work (started through DaemonEnv, stopped by stopService()). Every
 * fix is kept in the statics below for the screens, sent to the position server (the driver's
 * track, with the current order id) and, every third fix, to the back end's live driver positions.
 * Coordinates are sent as degrees x 1e6, like the other requests of the app.
 */
public class UploadLocationService extends Service implements AMapLocationListener {

    private final static int NOTIFICATION_ID = 101;
    private final static String CHANNEL_ID = "upload_location";

    /**
     * True once stopService() was called; the callers set it back to false before each start.
     * A start while it is true ends the service at once.
     */
    public static boolean sShouldStopService;
    /**
     * 最新定位点, null until the first fix.
     */
    public static LatLng newPt;
    /**
     * 最新定位地址
     */
    public static String address;
    /**
     * Every fix since ProcessingActivity last took the points and cleared the list.
     */
    public static List<LatLng> latLngs = new ArrayList<>();
    /**
     * Set for each pushed order, so that the next fix reaches the back end at once instead of
     * waiting for its turn.
     */
    public static boolean isFirst;

    //高德定位相关参数
    private AMapLocationClient mlocationClient;
    private int times = 0;

    /**
     * 停止位置上传服务
     */
    public static void stopService() {
        sShouldStopService = true;
        DaemonEnv.stopServiceMayBind(UploadLocationService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLocation();
    }

    private void initLocation() {
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The address is shown and sent by the custom-car order (ListenOrderFragment).
        mLocationOption.setNeedAddress(true);
        mLocationOption.setInterval(5000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (sShouldStopService) {
            stopSelf();
            return START_NOT_STICKY;
        }
        setServiceToForeground();
        // Restarted by the system after its process was killed, with a null intent.
        return START_STICKY;
    }

    //通知
    private void setServiceToForeground() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "位置上传", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = builder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("位置上传服务正在运行")
                .setOngoing(true)
                .setContentIntent(pendingIntent).setAutoCancel(false).build();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        if (location.getErrorCode() != 0) {
            Log.e("UploadLocationService", "location Error, ErrCode:"
                    + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
            return;
        }
        newPt = new LatLng(location.getLatitude(), location.getLongitude());
        // A fix without an address keeps the last one.
        if (!TextUtils.isEmpty(location.getAddress())) {
            address = location.getAddress();
        }
        latLngs.add(newPt);
        uploadToPositionServer(newPt);
        times++;
        if (isFirst || times >= 3) {
            isFirst = false;
            times = 0;
            uploadToServer(newPt);
        }
    }

    /**
     * 上传司机实时位置
     */
    private void uploadToServer(LatLng latLng) {
        RequestParams params = new RequestParams(ServerConnection.updateDriverPositionAction);
        params.addHeader("cookie", BaseActivity.getCookieInfo(this));
        params.addBodyParameter("driverId", BaseActivity.getDriverId(this));
        params.addBodyParameter("latitude", String.valueOf(BdLocationUtils.parseLatLngToInt(latLng.latitude)));
        params.addBodyParameter("longitude", String.valueOf(BdLocationUtils.parseLatLngToInt(latLng.longitude)));
        send(params);
    }

    /**
     * 上传司机轨迹点: the order id (empty between orders) lets the track of an order be read back.
     */
    private void uploadToPositionServer(LatLng latLng) {
        RequestParams params = new RequestParams(ServerConnection.updateDriverPositionToMoGo);
        params.addBodyParameter("driverId", BaseActivity.getDriverId(this));
        String orderId = SharedPreferenceUtil.getString(this, "orderId");
        params.addBodyParameter("orderId", orderId == null ? "" : orderId);
        params.addBodyParameter("latitude", String.valueOf(BdLocationUtils.parseLatLngToInt(latLng.latitude)));
        params.addBodyParameter("longitude", String.valueOf(BdLocationUtils.parseLatLngToInt(latLng.longitude)));
        params.addBodyParameter("positionTime", String.valueOf(System.currentTimeMillis()));
        send(params);
    }

    private void send(final RequestParams params) {
        // A lost upload is not repeated: the next fix follows within seconds.
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("UploadLocationService", params.getUri() + " onError==" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Bound by DaemonEnv only to keep the service alive; nothing is called through the binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
