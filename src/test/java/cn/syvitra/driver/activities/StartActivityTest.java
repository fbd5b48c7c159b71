/*
 * Tests the splash screen, whose signature check refuses this build. The update check and the
 * session resume are therefore reached by calling the private methods checkUpdate and initData
 * through reflection, after setup. behindGate sets the installed versionCode first, so comparing
 * it with the server's offer leads to no dialog, an optional update or a forced one. updateDialog
 * waits for a dialog of the expected class and returns its view tree. services drains the queue of
 * started services, so a test calls it once beforehand to discard earlier starts.
 */
package cn.syvitra.driver.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import org.elderen.client.NotificationService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Paths;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.Pick;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.checkupdate.dialog.ForceUpdateDialog;
import cn.syvitra.driver.checkupdate.dialog.UpdateDialog;
import cn.syvitra.driver.constants.AppConstans;
import cn.syvitra.driver.service.UploadLocationService;

import static cn.syvitra.driver.Screen.awaitNext;
import static cn.syvitra.driver.Screen.click;
import static cn.syvitra.driver.Screen.nextName;
import static cn.syvitra.driver.Screen.text;
import static cn.syvitra.driver.Screen.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The signature gate stays in force (it refuses this build): update check and session resume run behind it. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private StartActivity behindGate(int installedVersionCode, String method) throws Exception {
        // Sets the installed version before the activity is built, so the update check reads it: 2
        // gets the optional offer of 1.2, 1 gets the forced dialog, and 3 gets no dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = installedVersionCode;
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The method is private, so reflection opens it and calls it on the live activity.
        Method m = StartActivity.class.getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(activity);
        return activity;
    }

    private View updateDialog(Class<? extends Dialog> type) throws Exception {
        // The dialog only appears after the server replies, so the helper waits for it.
        Wait.until(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private String services() {
        StringBuilder started = new StringBuilder();
        // Each call to getNextStartedService removes the intent it returns, and the loop stops at
        // null, so the queue is empty afterwards.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            started.append(s.getComponent().getClassName()).append(' ');
        }
        return started.toString();
    }

    @Test
    public void signatureGateRefusesThisBuild() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("签名不正确,请到正规渠道下载应用", ShadowToast.getTextOfLatestToast());
        // When the gate refuses, the version label is never filled in.
        assertFalse(text(activity, R.id.txtvi_splash_version).startsWith("V"));
        assertNull(nextName(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionIsOfferedAndDecliningGoesOnToLogin() throws Exception {
        StartActivity activity = behindGate(2, "checkUpdate");
        View dialog = updateDialog(UpdateDialog.class);
        assertTrue(texts(dialog).contains("示例出租车司机端有更新啦"));
        assertTrue(texts(dialog).toString().contains("版本: 1.2"));
        // Declining closes the dialog and moves on to login.
        click(dialog, "以后再说");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(LoginActivity.class.getName(), nextName(activity));
    }

    @Test
    public void updateDownloadsThePackageWithProgressThenInstallsIt() throws Exception {
        // FILE_PATH was fixed when AppConstans loaded, maybe in an earlier test with its own storage.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConstans.FILE_PATH));
        StartActivity activity = behindGate(2, "checkUpdate");
        View dialog = updateDialog(UpdateDialog.class);
        ProgressBar progress = Pick.find(dialog, ProgressBar.class);
        click(dialog, "立即更新");
        // Waits for the install intent, which comes only after the download has finished.
        Intent install = awaitNext(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is 0.05 MiB: 0.05 × 1048576 = 52428.8, which truncates to 52428
        // bytes.
        assertEquals((int) (0.05f * 1024 * 1024), new File(AppConstans.FILE_PATH, AppConstans.FILE_NAME).length());
        assertEquals(100, progress.getProgress());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void skippedForcedVersionForcesTheUpdate() throws Exception {
        StartActivity activity = behindGate(1, "checkUpdate");
        assertFalse(texts(updateDialog(ForceUpdateDialog.class)).contains("以后再说"));
        // Back does not close the forced dialog, and nothing is opened after it.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextName(activity));
    }

    @Test
    public void latestVersionGoesOnToLoginWithoutStoredDriver() throws Exception {
        StartActivity activity = behindGate(3, "checkUpdate");
        // No dialog is shown, and with no stored driver the screen goes on to login and finishes.
        Wait.until(activity::isFinishing);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), nextName(activity));
    }

    @Test
    public void resumedWorkingDriverGetsLocationUploadAndPushThenMainScreen() throws Exception {
        // The login stores a working driver's session; the login's own launch is taken here so it
        // isn't confused with the splash screen's.
        nextName(Login.as("drv8a", "13908000001", "123456"));
        // Discards any services started during the login.
        services();
        StartActivity activity = behindGate(3, "initData");
        Wait.until(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextName(activity));
        String started = services();
        assertTrue(started, started.contains(UploadLocationService.class.getName()));
        assertTrue(started, started.contains(NotificationService.class.getName()));
    }

    @Test
    public void refusedDriverStateStillOpensMainScreenWithoutServices() throws Exception {
        // Stores a driver id and audit state 2 directly, with no login.
        BaseActivity.saveDriverId(app, "D808");
        BaseActivity.savAduitState(app, 2);
        StartActivity activity = behindGate(3, "initData");
        Wait.until(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextName(activity));
        // With this stored state, the main screen opens but location upload is not started.
        assertFalse(services().contains(UploadLocationService.class.getName()));
    }
}
