/*
 * Tests KilometresRecordActivity, where a logged-in driver enters the odometer reading. submit()
 * types a reading, presses submit and returns the toast it caused, or null when the screen
 * finished without one. One test checks that an accepted reading is stored both locally and on the
 * server and that location upload starts. The other walks the validation messages and the blocked
 * back key.
 */
package cn.syvitra.driver.activities;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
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
import cn.syvitra.driver.service.UploadLocationService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Odometer entry: nothing in the app starts it, so it runs from its own start for a logged-in driver. */
@RunWith(RobolectricTestRunner.class)
public class KilometresRecordActivityTest {

    private static String submit(KilometresRecordActivity a, String km) throws Exception {
        // Clearing toasts first keeps a message from an earlier submit from ending this wait at
        // once.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.input_kilo)).setText(km);
        a.findViewById(R.id.submit_record).performClick();
        // A valid reading finishes the screen without a toast, so the wait accepts either outcome.
        Wait.until(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void workingDriverGetsLocationUploadAndTheSubmittedReadingIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screen.next(Login.as("drv8a", "13908000001", "123456"));
        // Drains the services the login started, so the following wait can only be satisfied by a
        // service this screen starts; the loop condition itself removes each entry.
        while (shadowOf(app).getNextStartedService() != null) {
            // services the login started
        }
        KilometresRecordActivity a = Robolectric.buildActivity(KilometresRecordActivity.class).setup().get();
        Wait.until(() -> {
            // Peeking leaves the queue as it is, so the wait can look at the same entry again on
            // each poll.
            Intent s = shadowOf(app).peekNextStartedService();
            return s != null && UploadLocationService.class.getName().equals(s.getComponent().getClassName());
        });
        assertNull(submit(a, "1500.5"));
        assertEquals(MainActivity.class.getName(), Screen.nextName(a));
        // The reading is kept as the string typed ("1500.5"), while the server's driver state
        // returns it as a JSON number.
        assertEquals("1500.5", a.getStringFromPreferences("currentKm"));
        assertTrue(Screen.server("/driver/d_getDriverState.json", BaseActivity.getCookieInfo(a)).contains("\"currentKm\":1500.5"));
    }

    @Test
    public void readingIsCheckedThenRefusedAndBackIsBlocked() throws Exception {
        Login.as("drv8a", "13908000001", "123456");
        KilometresRecordActivity a = Robolectric.buildActivity(KilometresRecordActivity.class).setup().get();
        // A blank entry counts as empty, 10000001 is one over the 10000000 limit, and both "-5"
        // and "." are rejected as malformed.
        assertEquals("输入的公里数不能为空!", submit(a, " "));
        assertEquals("公里数不能超过10000000", submit(a, "10000001"));
        assertEquals("公里数不正确", submit(a, "-5"));
        assertEquals("公里数不正确", submit(a, "."));
        // Back is refused with a toast asking for the reading, the screen stays open and no
        // reading has been stored.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("请输入当前车辆公里数并提交", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(a.getStringFromPreferences("currentKm"));
    }
}
