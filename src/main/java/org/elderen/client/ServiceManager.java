package org.elderen.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Starts and stops NotificationService for the app. The user id and the icon are kept in the
 * push preferences, where the service reads them on each start (also after the system restarted
 * it), so they are set before startService().
 */
public class ServiceManager {

	private Context context;
	private SharedPreferences sharedPrefs;

	public ServiceManager(Context context) {
		this.context = context;
		sharedPrefs = context.getSharedPreferences(NotificationService.SHARED_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
	}

	/**
	 * The driver id: the push account the service logs in with.
	 */
	public void setLoginUserId(String loginUserId) {
		// commit, not apply: the service may read it from its own process right after.
		sharedPrefs.edit().putString(NotificationService.LOGIN_USER_ID, loginUserId).commit();
	}

	/**
	 * Small icon of the service's notification.
	 */
	public void setNotificationIcon(int iconId) {
		sharedPrefs.edit().putInt(NotificationService.NOTIFICATION_ICON, iconId).commit();
	}

	public void startService() {
		context.startService(new Intent(context, NotificationService.class));
	}

	public void stopService() {
		context.stopService(new Intent(context, NotificationService.class));
	}
}
