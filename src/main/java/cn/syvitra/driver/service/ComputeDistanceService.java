/*
 * Tracks an order's travelled distance in a foreground service. AMap location fixes arrive every
 * five seconds and are throttled; each accepted fix is queued on a single-thread executor, where a
 * Task converts it to GPS coordinates and adds the step to the lowest-id row kept by
 * DistanceInfoDao. Every third accepted fix also posts the stored distance and the order id to the
 * server, and a successful reply's order info is published on EventBus. When the store has no row
 * yet, that push step seeds one at zero instead. Without an orderId from the start intent, nothing
 * is pushed.
 */
package cn.syvitra.driver.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import cn.syvitra.driver.R;
import cn.syvitra.driver.activities.BaseActivity;
import cn.syvitra.driver.activities.MainActivity;
import cn.syvitra.driver.bean.OrderInfo;
import cn.syvitra.driver.bean.QueryResult;
import cn.syvitra.driver.distance.db.DistanceInfoDao;
import cn.syvitra.driver.distance.impl.DistanceComputeImpl;
import cn.syvitra.driver.distance.model.DistanceInfo;
import cn.syvitra.driver.distance.model.GpsLocation;
import cn.syvitra.driver.distance.utils.BDLocation2GpsUtil;
import cn.syvitra.driver.utils.HttpUtil;
import cn.syvitra.driver.utils.NetWorkUtils;
import cn.syvitra.driver.utils.StringUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ComputeDistanceService extends Service implements AMapLocationListener {
    /**
     * NotificationID
     */
    private final static int NOTIFICATION_ID = 999;

    /**
     * Holds the running total: every read and write uses the row returned by getMinId.
     */
    private DistanceInfoDao mDistanceInfoDao;
    /**
     * Held by Task.call for its whole computation.
     */
    private Object lock = new Object();

    //gps偏差数据，上一次值与当前值
    private volatile GpsLocation prevGpsLocation = new GpsLocation();
    /**
     * Replaced by each successful coordinate conversion; after a move, prevGpsLocation points at
     * this same object.
     */
    private volatile GpsLocation currentGpsLocation = new GpsLocation();
    //里程计算偏差容忍值
    private volatile int discard = 1;

    /**
     * One worker thread, so location Tasks run one at a time in arrival order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    //Service Notification
    Notification notification;

    //高德定位相关参数
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Counts accepted fixes since the last server push; it wraps back to 0 at 3.
     */
    private int times = 0;
    /**
     * Starts at 0, so the first fix is always accepted.
     */
    private long lastLocationTime = 0;
    /**
     * Stays null until a start intent carries it; sendRunningMessage does nothing while it is
     * empty.
     */
    private String orderId;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        mDistanceInfoDao = new DistanceInfoDao(this);
        initLocation();
    }

    private void initLocation() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a fix every 5000 ms, the same gap that onLocationChanged uses as its throttle.
        mLocationOption.setInterval(5000);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips both the foreground notification and the orderId update;
        // START_REDELIVER_INTENT asks the system to resend the last intent if it restarts the
        // service.
        if (intent != null) {
            setServiceToForeground();
            orderId = intent.getStringExtra("orderId");
        }
        return START_REDELIVER_INTENT;
    }

    //通知
    @SuppressLint("WrongConstant")
    private void setServiceToForeground() {
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification is ongoing and not auto-cancelled, so it stays shown while the service
        // is in the foreground; tapping it opens MainActivity.
        notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setTicker("ACME")
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("实时计费服务正在运行")
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent).setAutoCancel(false).build();
        startForeground(100, notification);
    }


    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes that arrive less than 5000 ms after the last accepted one are dropped. A negative
        // gap, after the clock moves back, is accepted. For example, with fixes at 0, 5000 and
        // 9000 ms, the third one is ignored because 4000 < 5000.
        long sinceLast = System.currentTimeMillis() - lastLocationTime;
        if (sinceLast >= 0 && sinceLast < 5000) {
            return;
        }
        lastLocationTime = System.currentTimeMillis();
        times++;
        // On every third accepted fix, the push runs on this thread before the fix is queued. It
        // therefore reports the total as it stood before this fix.
        if (times >= 3) {
            times = 0;
            sendRunningMessage();
        }
        executor.submit(new Task(location));
    }

    //将当前里程计算信息推送给服务器
    private void sendRunningMessage() {
        if (StringUtils.isEmpty(orderId)) return;
        DistanceInfo mPreviousDistanceInfo = mDistanceInfoDao.getById(mDistanceInfoDao.getMinId());
        if (mPreviousDistanceInfo == null) {
            initComputeDistance();
        } else {
            // Rounds the stored float half-up to two decimals, so 3.456 becomes 3.46.
            final float currentDistance = new BigDecimal(mPreviousDistanceInfo.getDistance()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            RequestParams params = new RequestParams("https://api.example/orderService/d_updateRealCost.json");
            params.addHeader("cookie", BaseActivity.getCookieInfo(this));
            params.addBodyParameter("orderId", orderId);
            params.addBodyParameter("realDistance", String.valueOf(currentDistance));
            pushCurrentInfoToServer(params);
        }
    }

    private void initComputeDistance() {
        // Checks for a row again, then clears the table and inserts a row with distance 0 at
        // UploadLocationService's latest point. Task needs this row before it will add any
        // distance.
        if (mDistanceInfoDao.getById(mDistanceInfoDao.getMinId()) == null) {
            mDistanceInfoDao.deleteAll();
            DistanceInfo distanceInfo = new DistanceInfo();
            distanceInfo.setDistance(0F);
            distanceInfo.setLongitude(UploadLocationService.newPt.longitude);
            distanceInfo.setLatitude(UploadLocationService.newPt.latitude);
            long result = mDistanceInfoDao.insertAndGetMes(distanceInfo);
            // The toast shows only when the insert returns something other than -1.
            if (result != -1) {
                Toast.makeText(this, "计费服务初始化成功!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //推送当前信息到服务器
    private void pushCurrentInfoToServer(RequestParams params) {
        HttpUtil.send(this, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<QueryResult<OrderInfo>>() {
                }.getType();
                // The reply is parsed as QueryResult<OrderInfo>. Only a successful result's
                // payload is posted to EventBus subscribers.
                QueryResult<OrderInfo> queryResult = gson.fromJson(result, type);
                if (queryResult.isSuccess()) {
                    EventBus.getDefault().post(queryResult.getResult());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Both failure toasts are chosen by current connectivity: no connection is
                // reported as a network failure, and anything else as a timeout.
                if (!NetWorkUtils.hasNetConnection(ComputeDistanceService.this)) {
                    Toast.makeText(ComputeDistanceService.this, "网络未连接,推送实时费用失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ComputeDistanceService.this, "连接超时,推送实时费用失败", Toast.LENGTH_SHORT).show();
                }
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
            mlocationClient.onDestroy();
        }
        // shutdownNow drops queued Tasks and interrupts the running one, so a fix still pending is
        // never added to the total.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    //处理定位结果回调
    private class Task implements Callable<String> {
        private AMapLocation location;

        public Task(AMapLocation location) {
            this.location = location;
        }

        //判断是否位移
        private boolean noMove(float distance) {
            // A step under 0.01 counts as standing still: nothing is added and the baseline stays
            // put.
            return distance < 0.01;
        }

        //判断是否合适的偏差值
        private boolean checkProperMove(float distance) {
            // The tolerance grows with each call that does not accept a move. For example, discard
            // is 2 on the first call, giving a limit of 0.4; if a 0.5 step is rejected, the next
            // call allows 0.6.
            return distance <= discard * 0.2;
        }

        private boolean checkProperLocation(AMapLocation location) {
            // A null fix, or one with either coordinate exactly 0, is rejected.
            if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
                return false;
            }
            return true;
        }

        //核心里程计算算法
        @Override
        public String call() throws Exception {
            synchronized (lock) {
                // The increment happens before validation, so invalid fixes also widen the
                // tolerance.
                discard++;     //保证每次不恒为1
                if (!checkProperLocation(location)) {
                    return null;
                }

                // A min id of -1 is treated as an empty store; until a row is seeded, fixes only
                // move the tolerance.
                if (mDistanceInfoDao.getMinId() != -1) {
                    DistanceInfo mPreviousDistanceInfo = mDistanceInfoDao.getById(mDistanceInfoDao.getMinId());
                    if (mPreviousDistanceInfo != null) {
                        //转换为gps坐标
                        GpsLocation gpsLocation = BDLocation2GpsUtil.convertWithBaiduAPI(location);
                        // If conversion returns null, the old currentGpsLocation is reused. After
                        // a move, that is the same object as prev, so the step is 0.
                        if (gpsLocation != null) {
                            currentGpsLocation = gpsLocation;
                        }

                        //计算gps偏差之间的距离
                        if (prevGpsLocation.lat == 0 && prevGpsLocation.lng == 0) {
                            prevGpsLocation.lat = currentGpsLocation.lat;
                            prevGpsLocation.lng = currentGpsLocation.lng;
                        }
                        float distance = (float) DistanceComputeImpl.getInstance().getLongDistance(prevGpsLocation.lat, prevGpsLocation.lng, currentGpsLocation.lat, currentGpsLocation.lng);
                        if (!noMove(distance)) {
                            // Only steps within tolerance are added and reset discard to 1. Larger
                            // jumps are left out of the total.
                            if (checkProperMove(distance)) {
                                //累加离上一个点的距离
                                mPreviousDistanceInfo.setDistance(mPreviousDistanceInfo.getDistance() + distance);
                                mPreviousDistanceInfo.setLongitude(currentGpsLocation.lng);
                                mPreviousDistanceInfo.setLatitude(currentGpsLocation.lat);
                                discard = 1;
                            }
                            // The baseline moves on any real movement, even a rejected jump. The
                            // next step is then measured from the jump's end point.
                            prevGpsLocation = currentGpsLocation;
                        }
                        // The row is written back after every valid fix, even when nothing
                        // changed.
                        mDistanceInfoDao.updateDistanceAndDuration(mPreviousDistanceInfo);
                    }
                }
                return null;
            }
        }
    }
}
