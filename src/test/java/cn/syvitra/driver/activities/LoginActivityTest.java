package cn.syvitra.driver.activities;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.Screen;
import cn.syvitra.driver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Login against the back end replacement in stubs/ (started by .ci/run). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void seededDriverReachesMainScreen() throws Exception {
        LoginActivity activity = Login.as("driver01", "13800000001", "123456");
        assertEquals(MainActivity.class.getName(), Screen.nextName(activity));
        assertTrue(activity.isFinishing());
        assertEquals("D00001", BaseActivity.getDriverId(activity));
        assertTrue(BaseActivity.getCookieInfo(activity).contains("JSESSIONID="));
    }

    @Test
    public void wrongPasswordShowsServersRefusal() throws Exception {
        final LoginActivity activity = Login.submit("driver01", "13800000001", "bad");
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        Intent next = Screen.next(activity);
        assertTrue(next == null || next.getComponent() == null
                || !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void auditStatesOpenTheirScreensWithSessionAndDeviceIdSaved() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev8b");
        LoginActivity activity = Login.as("drv8b", "13908000002", "123456");
        Intent next = Screen.next(activity, DriverCertificationActivity.class);
        assertEquals(0, next.getIntExtra("driverAduitState", -1));
        assertEquals("D802", BaseActivity.getDriverId(activity));
        assertEquals("dev8b", BaseActivity.getDeviceId(activity));
        String cookie = BaseActivity.getCookieInfo(activity);
        assertTrue(cookie, cookie.startsWith("cookieDeviceId=dev8b;JSESSIONID="));
        // The server knows the session by the saved cookie and took the device id sent.
        assertTrue(Screen.server("/driver/d_getDriverState.json", cookie).contains("\"currentLoginDeviceId\":\"dev8b\""));

        activity = Login.as("drv8d", "13908000004", "123456");
        next = Screen.next(activity, DriverAuditActivity.class);
        assertEquals(1, next.getIntExtra("driverAduitState", -1));
        assertEquals(1, BaseActivity.getAduitState(activity));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        Login.submit("driver01", "", "123456");
        assertEquals("用户名,手机号或密码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
