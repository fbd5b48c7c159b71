/*
 * Plays the device's default alarm sound while the service stays in the foreground under a
 * high-importance notification, and stops itself through a Handler five seconds after the latest
 * start. Each start reuses one Ringtone and resets the timer, and onDestroy cancels the timer and
 * silences the sound.
 */
package cn.syvitra.driver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import cn.syvitra.driver.R;

/**
 * 登陆界面被覆盖时的提醒
 * LoginActivity starts it when its screen is covered by another window: the alarm sound plays
 * for a few seconds beside a notification that tells why, then the service ends.
 */
public class AlarmService extends Service {

    private final static int NOTIFICATION_ID = 102;
    private final static String CHANNEL_ID = "login_alarm";
    /**
     * Milliseconds, counted from the most recent start: 5000 gives five seconds of sound.
     */
    private final static long ALARM_DURATION = 5000;

    private Ringtone ringtone;
    /**
     * Built when the service is created, so stopTask later runs on that thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started through startForegroundService on API 26+, so the notification comes first.
        setServiceToForeground();
        // Kept across starts so that a repeated start reuses the same player instead of opening a
        // second one.
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(this,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        }
        // getRingtone may give null, and then only the notification is shown; a sound already
        // playing is not restarted.
        if (ringtone != null && !ringtone.isPlaying()) {
            ringtone.play();
        }
        // A new start plays on for the full time again.
        handler.removeCallbacks(stopTask);
        handler.postDelayed(stopTask, ALARM_DURATION);
        // After the process is killed the service is not recreated, so the alarm does not sound
        // again by itself.
        return START_NOT_STICKY;
    }

    private void setServiceToForeground() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel that already exists has no effect, so repeating this on every
            // start is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "安全提醒", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("您的登陆界面被覆盖，请确认登陆环境是否安全")
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        // Clears the pending stop in case the service is stopped before the five seconds are up.
        handler.removeCallbacks(stopTask);
        if (ringtone != null) {
            ringtone.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
