/*
 * Tests LoginActivity through the Login helper against the server. They cover a seeded driver
 * reaching the main screen with a session cookie and a refused password. Other tests check that
 * audit states route to their own screens while the device id is kept in the cookie, and that
 * empty fields are refused before any request. The last ones cover the alarm raised when another
 * window covers the login screen, and the volume and back keys.
 */
package cn.syvitra.driver.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.service.AlarmService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login against the back end replacement in stubs/ (started by .ci/run). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void seededDriverReachesMainScreen() throws Exception {
        // A successful login starts MainActivity, finishes the login screen and stores the driver
        // id and a cookie holding JSESSIONID.
        LoginActivity activity = Login.as("driver01", "13800000001", "123456");
        assertEquals(MainActivity.class.getName(), Screen.nextName(activity));
        assertTrue(activity.isFinishing());
        assertEquals("D00001", BaseActivity.getDriverId(activity));
        assertTrue(BaseActivity.getCookieInfo(activity).contains("JSESSIONID="));
    }

    @Test
    public void wrongPasswordShowsServersRefusal() throws Exception {
        final LoginActivity activity = Login.submit("driver01", "13800000001", "bad");
        // The refusal text comes from the server, so the test only waits for some toast and then
        // checks that it is not empty.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        Intent next = Screen.next(activity);
        // Passes when no activity was started or when the started one is not MainActivity.
        assertTrue(next == null || next.getComponent() == null
                || !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void auditStatesOpenTheirScreensWithSessionAndDeviceIdSaved() throws Exception {
        // ANDROID_ID is set before logging in, because the stored device id and the cookie prefix
        // both take their value from it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev8b");
        LoginActivity activity = Login.as("drv8b", "13908000002", "123456");
        Intent next = Screen.next(activity, DriverCertificationActivity.class);
        assertEquals(0, next.getIntExtra("driverAduitState", -1));
        assertEquals("D802", BaseActivity.getDriverId(activity));
        assertEquals("dev8b", BaseActivity.getDeviceId(activity));
        String cookie = BaseActivity.getCookieInfo(activity);
        // The device id comes first in the saved cookie, as in cookieDeviceId=dev8b;JSESSIONID=...
        // .
        assertTrue(cookie, cookie.startsWith("cookieDeviceId=dev8b;JSESSIONID="));
        // The server knows the session by the saved cookie and took the device id sent.
        assertTrue(Screen.server("/driver/d_getDriverState.json", cookie).contains("\"currentLoginDeviceId\":\"dev8b\""));

        // Audit state 0 routes to DriverCertificationActivity, while state 1 routes to
        // DriverAuditActivity and is stored as well.
        activity = Login.as("drv8d", "13908000004", "123456");
        next = Screen.next(activity, DriverAuditActivity.class);
        assertEquals(1, next.getIntExtra("driverAduitState", -1));
        assertEquals(1, BaseActivity.getAduitState(activity));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        // The phone is empty; the toast is read straight away without waiting, which shows that
        // the refusal happens before any request is sent.
        Login.submit("driver01", "", "123456");
        assertEquals("用户名,手机号或密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coveredScreenSoundsTheAlarmButItsOwnScreensDoNot() {
        // Overlay permission is granted so that the cover check applies, and the started services
        // are cleared after setup so that only services started on pause are counted.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        app.clearStartedServices();
        login.pause();
        assertEquals("您的登陆界面被覆盖，请确认登陆环境是否安全", ShadowToast.getTextOfLatestToast());
        assertEquals(AlarmService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        login.resume();
        // Opening the register screen marks the next pause as the app's own, so stopping there
        // starts no alarm.
        login.get().findViewById(R.id.no_account_register).performClick();
        login.pause().stop();
        assertNull(app.getNextStartedService());
        // Back from the register screen, the login screen is watched again.
        login.restart().resume().pause();
        assertEquals(AlarmService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // Leaving through Home is no cover either.
        login.stop().restart().resume().userLeaving().pause();
        assertNull(app.getNextStartedService());
    }

    @Test
    public void volumeKeysChangeTheVolumeAndBackTwiceExits() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5, each volume-down press lowers the music stream by one step, giving 3
        // after two presses; the key does not close the screen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(activity.isFinishing());

        // The first back press only warns with a toast, and the second one finishes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
