package cn.syvitra.driver.activities;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;
import cn.syvitra.driver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login against the back end replacement in stubs/ (started by .ci/run). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login(String account, String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.loginAccount)).setText(account);
        ((EditText) activity.findViewById(R.id.phoneNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void seededDriverReachesMainScreen() throws Exception {
        LoginActivity activity = Login.as("driver01", "13800000001", "123456");
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("D00001", BaseActivity.getDriverId(activity));
        assertTrue(BaseActivity.getCookieInfo(activity).contains("JSESSIONID="));
    }

    @Test
    public void wrongPasswordShowsServersRefusal() throws Exception {
        final LoginActivity activity = login("driver01", "13800000001", "bad");
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next == null || next.getComponent() == null
                || !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void auditStatesOpenTheirScreensWithSessionAndDeviceIdSaved() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev8b");
        LoginActivity activity = Login.as("drv8b", "13908000002", "123456");
        Intent next = Screen.next(activity);
        assertEquals(DriverCertificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("driverAduitState", -1));
        assertEquals("D802", BaseActivity.getDriverId(activity));
        assertEquals("dev8b", BaseActivity.getDeviceId(activity));
        String cookie = BaseActivity.getCookieInfo(activity);
        assertTrue(cookie, cookie.startsWith("cookieDeviceId=dev8b;JSESSIONID="));
        // The server knows the session by the saved cookie and took the device id sent.
        assertTrue(Screen.server("/driver/d_getDriverState.json", cookie).contains("\"currentLoginDeviceId\":\"dev8b\""));

        activity = Login.as("drv8d", "13908000004", "123456");
        next = Screen.next(activity);
        assertEquals(DriverAuditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("driverAduitState", -1));
        assertEquals(1, BaseActivity.getAduitState(activity));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        login("driver01", "", "123456");
        assertEquals("用户名,手机号或密码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
