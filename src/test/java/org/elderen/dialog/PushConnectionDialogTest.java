/*
 * Setup starts the app's push client as D703, then opens a second XMPP connection with Smack and
 * logs in as d703 from it, which makes the push server drop the app's session. It then waits for
 * PushConnectionDialog to show and for PushClient to report offline. The two tests press the
 * dialog's reconnect and exit buttons.
 */
package org.elderen.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import org.elderen.bluedigits.R;
import org.elderen.client.NotificationService;
import org.elderen.client.ServiceManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import cn.syvitra.driver.PushClient;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.activities.LoginActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The push connection breaks (the same account logs in from elsewhere, and the push server drops the app's
 * session): the dialog offers to reconnect or to leave the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionDialogTest {

    private ServiceController<NotificationService> push;
    private XMPPConnection elsewhere;

    @Before
    public void connectionLost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes Settings.canDrawOverlays report true, so code that checks it before showing the
        // dialog goes ahead.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceManager manager = new ServiceManager(app);
        manager.setLoginUserId("D703");
        manager.startService();
        push = PushClient.start(PushClient.nextStartedService(NotificationService.class));

        ConnectionConfiguration config = new ConnectionConfiguration("push.syvitra.example", 5222);
        // A plain connection with TLS and SASL off and no automatic reconnect, so this second
        // login does not come back by itself after teardown disconnects it.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSASLAuthenticationEnabled(false);
        config.setReconnectionAllowed(false);
        elsewhere = new XMPPConnection(config);
        elsewhere.connect();
        elsewhere.login("d703", "D703", "elderen");
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PushConnectionDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PushClient.online());
    }

    @After
    public void stop() {
        elsewhere.disconnect();
        push.destroy();
    }

    @Test
    public void reconnectLogsInAgain() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pushReConnection).performClick();
        // The click dismisses the dialog at once; the new login completes later, so the online
        // state is polled.
        assertFalse(dialog.isShowing());
        Wait.until(PushClient::online);
    }

    @Test
    public void exitClosesTheApp() throws Exception {
        // A LoginActivity is built first, so there is a screen for the exit button to finish.
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pushConnectionExitApp).performClick();
        assertFalse(dialog.isShowing());
        // Polled because the exit may finish the screen after the click has returned.
        Wait.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
