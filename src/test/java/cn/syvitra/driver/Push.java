package cn.syvitra.driver;

import android.content.Intent;

import org.elderen.client.NotificationService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A push's arrival as the app sees it: the broadcast the push client (XmppManager) sends for each
 * notification, received by the app's MyReceiver. Stands for the XMPP server in these tests.
 */
public final class Push {

    private Push() {
    }

    public static void arrive(String type, String data) {
        Intent intent = new Intent(NotificationService.ACTION_SHOW_NOTIFICATION);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(NotificationService.NOTIFICATION_ID, "N" + System.nanoTime());
        intent.putExtra(NotificationService.NOTIFICATION_TYPE, type);
        intent.putExtra(NotificationService.NOTIFICATION_TITLE, type);
        intent.putExtra(NotificationService.NOTIFICATION_MESSAGE, "");
        intent.putExtra(NotificationService.NOTIFICATION_URI, "");
        intent.putExtra(NotificationService.NOTIFICATION_DATA, data);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }
}
