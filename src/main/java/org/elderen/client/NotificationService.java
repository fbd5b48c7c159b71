package org.elderen.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * 推送服务
 * Keeps the XMPP push connection of the logged-in driver (account = driver id, set through
 * ServiceManager.setLoginUserId). Server settings come from res/raw/elderen (see XmppManager),
 * the notification form from NotificationIQ.
 *
 * Each notification is handed to the app as a broadcast to this package: action
 * ACTION_SHOW_NOTIFICATION with the String extras NOTIFICATION_ID, NOTIFICATION_TYPE,
 * NOTIFICATION_TITLE, NOTIFICATION_MESSAGE, NOTIFICATION_URI and NOTIFICATION_DATA; a
 * NotificationReceiver declared for that action routes it by type. Whether the driver is online is
 * kept in the shared preferences SHARED_PREFERENCE_NAME, boolean LOGIN_USER_IS_ONLINE.
 */
public class NotificationService extends Service {

	public static final String SHARED_PREFERENCE_NAME = "bluedigits_push";
	public static final String LOGIN_USER_IS_ONLINE = "LOGIN_USER_IS_ONLINE";
	public static final String LOGIN_USER_ID = "LOGIN_USER_ID";
	public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";

	public static final String ACTION_SHOW_NOTIFICATION = "org.elderen.client.SHOW_NOTIFICATION";
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
	public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
	public static final String NOTIFICATION_URI = "NOTIFICATION_URI";
	public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";

	private static final int SERVICE_NOTIFICATION_ID = 103;
	private static final String CHANNEL_ID = "elderen_push";

	private XmppManager xmppManager;

	@Override
	public void onCreate() {
		super.onCreate();
		xmppManager = new XmppManager(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences sharedPrefs = getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		setServiceToForeground(sharedPrefs.getInt(NOTIFICATION_ICON, org.elderen.bluedigits.R.drawable.notification));
		// Read on every start, so a start after setLoginUserId logs in as the new driver.
		String userId = sharedPrefs.getString(LOGIN_USER_ID, "");
		if (!TextUtils.isEmpty(userId)) {
			xmppManager.connect(userId);
		}
		return START_STICKY;
	}

	private void setServiceToForeground(int icon) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					"推送服务", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Notification notification = builder
				.setSmallIcon(icon)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(getResources().getString(org.elderen.bluedigits.R.string.app_name))
				.setContentText("推送服务正在运行")
				.setOngoing(true)
				.build();
		startForeground(SERVICE_NOTIFICATION_ID, notification);
	}

	@Override
	public void onDestroy() {
		xmppManager.disconnect();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
