/*
 * Walks a driver who is not yet certified through certification. The driver types a name and ID
 * number, picks sex and birthday, and adds five photos; the next step must then open car approval
 * with the server's car types. The test then fetches the driver's state from the server with the
 * activity's cookie to check what was stored. The second test presses next with no session.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.Pick;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.bean.CarType;

import static org.junit.Assert.*;

/** Driver certification, reached from login for a driver not yet certified (audit state 0). */
@RunWith(RobolectricTestRunner.class)
public class DriverCertificationActivityTest {

    private static void type(DriverCertificationActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void detailsAndPhotosGoUpThenCarBindingOpensWithTheServersCarTypes() throws Exception {
        // The certification screen is built from the intent login starts next, so it gets exactly
        // what login produced.
        LoginActivity login = Login.as("drv8c", "13908000003", "123456");
        DriverCertificationActivity a = Robolectric.buildActivity(DriverCertificationActivity.class, Screen.next(login)).setup().get();
        type(a, R.id.real_name_message, "吴八丙");
        type(a, R.id.id_number_message, "620103199001010033");
        a.findViewById(R.id.sex_message).performClick();
        // Row 1 of the sex picker shows as 女 on screen and is stored as driverSex 0, as the server
        // state check below confirms.
        Pick.row(a, "请选择性别", 1);
        assertEquals("女", Screen.text(a, R.id.sex_message));
        a.findViewById(R.id.birthday_message).performClick();
        // Only the year is chosen in the picker, so only the year prefix of the shown date is
        // asserted.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 36;
        Pick.year(year);
        assertTrue(Screen.text(a, R.id.birthday_message).startsWith(year + "-"));

        File front = Pick.image("id_front.jpg");
        File back = Pick.image("id_back.jpg");
        File licence = Pick.image("licence_home.jpg");
        // Each returned count must be one more than the last, so every slot takes its image in
        // turn.
        assertEquals(1, Pick.photo(a, R.id.driving_license_home_photo, licence));
        assertEquals(2, Pick.photo(a, R.id.driving_license_second_photo, Pick.image("licence_second.jpg")));
        assertEquals(3, Pick.photo(a, R.id.id_number_positive_photo, front));
        assertEquals(4, Pick.photo(a, R.id.id_number_back_photo, back));
        assertEquals(5, Pick.photo(a, R.id.id_number_armed_photo, Pick.image("in_hand.jpg")));

        a.findViewById(R.id.next_step).performClick();
        Intent next = Screen.awaitNext(a);
        assertEquals(CarApprove.class.getName(), next.getComponent().getClassName());
        ArrayList<CarType> types = next.getParcelableArrayListExtra("carTypes");
        assertEquals(3, types.size());
        assertEquals("专车", types.get(1).getCarTypeName());
        // The state JSON is matched as text, so order matters. The ID images must appear front
        // then back, and the licence list holds only the home page image.
        String state = Screen.server("/driver/d_getDriverState.json", BaseActivity.getCookieInfo(a));
        assertTrue(state, state.contains("\"identificationImgs\":[\"" + front.getName() + "\",\"" + back.getName() + "\"]"));
        assertTrue(state, state.contains("\"driverLicenseImage\":[\"" + licence.getName() + "\"]"));
        assertTrue(state, state.contains("\"driverSex\":0") && state.contains("\"driverName\":\"吴八丙\""));
    }

    @Test
    public void expiredSessionIsRefusedWithItsMessage() throws Exception {
        // No login, so the server answers with the expired-session message and no next screen
        // starts.
        DriverCertificationActivity a = Robolectric.buildActivity(DriverCertificationActivity.class).setup().get();
        a.findViewById(R.id.next_step).performClick();
        Wait.until(() -> "登陆信息已过期,请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Screen.next(a));
    }
}
