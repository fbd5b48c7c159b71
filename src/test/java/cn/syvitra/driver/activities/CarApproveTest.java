/*
 * Checks the car binding form: picking a car type and registration year, attaching two photos, and
 * the back end's answers to good and refused submissions. open() hands the form three car types as
 * the certification screen would, then fills brand, plate and colour, so each test sets only the
 * fields it tries.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import cn.syvitra.driver.bean.CarType;

import static org.junit.Assert.*;

/** Car binding, opened by the certification screen with the car types of its reply. */
@RunWith(RobolectricTestRunner.class)
public class CarApproveTest {

    private static CarApprove open() {
        // Three types in this order; picking row 1 later must give CT00002, which the back end's
        // stored state confirms.
        ArrayList<CarType> types = new ArrayList<>();
        String[][] served = {{"CT00001", "出租车"}, {"CT00002", "专车"}, {"CT00003", "快车"}};
        for (String[] t : served) {
            CarType type = new CarType();
            type.setCarTypeId(t[0]);
            type.setCarTypeName(t[1]);
            types.add(type);
        }
        // The form reads the types from the parcelable list under "carTypes".
        Intent intent = new Intent().putParcelableArrayListExtra("carTypes", types);
        CarApprove a = Robolectric.buildActivity(CarApprove.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.car_brand_message)).setText("比亚迪秦");
        ((EditText) a.findViewById(R.id.car_number_message)).setText("甘A80009");
        ((EditText) a.findViewById(R.id.car_color_message)).setText("白色");
        return a;
    }

    @Test
    public void boundCarWithPhotosPutsTheDriverUnderAudit() throws Exception {
        Login.as("drv8i", "13908000009", "123456");
        CarApprove a = open();
        ((EditText) a.findViewById(R.id.mileage_of_car_message)).setText("1500");
        // The car type field has this id; clicking it fills in the first type and opens the bottom
        // chooser.
        TextView carType = (TextView) a.findViewById(R.id.driving_license_number_message);
        carType.performClick();
        assertEquals("出租车", carType.getText().toString());
        // The chooser is shown under the tag "请选择车辆类型"; row 1 is the second type.
        Pick.row(a, "请选择车辆类型", 1);
        assertEquals("专车", carType.getText().toString());
        a.findViewById(R.id.car_register_time_message).performClick();
        // Three years back from now: the stored carRegTime must begin with that year and a dash.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 3;
        Pick.year(year);
        // Each image is written at 120 KB, above the selector's minimum size, so it is listed and
        // can be picked.
        File front = Pick.image("car_front.jpg");
        File side = Pick.image("car_side.jpg");
        // The two photo views ask for their pictures with request codes 1 and 2.
        assertEquals(1, Pick.photo(a, R.id.driving_license_home_photo, front));
        assertEquals(2, Pick.photo(a, R.id.driving_license_second_photo, side));

        assertEquals("提交成功，等待审核...", Screen.toastAfter(a, R.id.submit));
        // After a successful submit the button stays unclickable, so it cannot be sent twice.
        assertFalse(a.findViewById(R.id.submit).isClickable());
        // The back end's state is read with the app's own cookie, so it is this driver's record.
        String state = Screen.server("/driver/d_getDriverState.json", BaseActivity.getCookieInfo(a));
        assertTrue(state, state.contains("\"carTypeId\":\"CT00002\"") && state.contains("\"carRegTime\":\"" + year + "-"));
        // Photos are stored by file name in the order front, then side.
        assertTrue(state, state.contains("\"vehiclePhotos\":[\"" + front.getName() + "\",\"" + side.getName() + "\"]"));

        // Toasts are reset before the second login so its toasts are not mixed with the submit's.
        ShadowToast.reset();
        LoginActivity login = Login.as("drv8i", "13908000009", "123456");
        // Logging in again must route a driver under audit to the audit screen.
        DriverAuditActivity audit = Robolectric.buildActivity(DriverAuditActivity.class, Screen.next(login)).setup().get();
        assertEquals("审核中!", Screen.text(audit, R.id.audit_title));
    }

    @Test
    public void refusedCarTypeOrMileageKeepsTheFormOpen() throws Exception {
        Login.as("drv8b", "13908000002", "123456");
        CarApprove a = open();
        ((EditText) a.findViewById(R.id.mileage_of_car_message)).setText("abc");
        // The car type field was never clicked, so the type is refused first even though the
        // mileage is not a number.
        assertEquals("车辆类型不存在", Screen.toastAfter(a, R.id.submit));
        // Clicking the field sets a valid type, so the second submit gets as far as the mileage
        // check.
        a.findViewById(R.id.driving_license_number_message).performClick();
        assertEquals("公里数不正确", Screen.toastAfter(a, R.id.submit));
        // A refused submit leaves the button clickable for another try.
        assertTrue(a.findViewById(R.id.submit).isClickable());
    }
}
