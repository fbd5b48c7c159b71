/*
 * Drives the profile screen under Robolectric for two logged-in drivers and checks the fields it
 * fills from the server and the screen each menu entry opens. Each test logs in, builds the
 * activity, then waits until the driver name field holds a bracket, which shows that the profile
 * answer has been applied. Only then are texts and visibilities compared. The car type decides
 * which wallet screen opens and whether the intercity entry is visible.
 */
package cn.syvitra.driver.activities;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;

import static cn.syvitra.driver.Screen.click;
import static cn.syvitra.driver.Screen.next;
import static cn.syvitra.driver.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile screen (from the main screen's person button) against the back end replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * Robolectric's application, used as the context of the launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The login must come before the build, because the screen asks for the profile during setup.
     * The wait on the opening bracket keeps the asserts from reading the layout's initial text.
     */
    private MineActivity open(String account, String phone) throws Exception {
        Login.as(account, phone, "123456");
        MineActivity activity = Robolectric.buildActivity(MineActivity.class, new Intent(app, MineActivity.class)).setup().get();
        Wait.until(() -> text(activity, R.id.driver_name).contains("["));
        return activity;
    }

    /** Clicks a menu entry and checks the screen it opened. */
    private static void open(MineActivity activity, int id, Class<?> screen) {
        click(activity, id);
        next(activity, screen);
    }

    @Test
    public void profileAndMenuOfASpecialCarDriver() throws Exception {
        MineActivity activity = open("drv9a", "13909000001");
        assertEquals("姓名：[ 周明 ]", text(activity, R.id.driver_name));
        assertEquals("电话：[ 139****0001 ]", text(activity, R.id.driver_phone));
        assertEquals("工号：[ GH0901 ]", text(activity, R.id.driver_no));
        assertEquals("甘A90901", text(activity, R.id.car_number));
        assertEquals("车辆类型：[ 专车 ]", text(activity, R.id.car_type));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.the_inter_city_railway).getVisibility());

        open(activity, R.id.systemSetting, SettingActivity.class);
        open(activity, R.id.driverRecharge, RechargeActivity.class);
        open(activity, R.id.driverWallet, SpecialDriverWalletActivity.class);
        // The history entry is clicked directly rather than through the helper so that the started
        // intent can be kept and its orderType extra read. 0 selects the order list's first tab.
        activity.findViewById(R.id.driverHistoryOrder).performClick();
        Intent orders = next(activity, OrderListActivity.class);
        assertEquals(0, orders.getIntExtra("orderType", -1));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.userInfoBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void taxiDriverGetsTheTaxiWalletAndNoIntercityEntry() throws Exception {
        MineActivity activity = open("drv9b", "13909000002");
        assertEquals("车辆类型：[ 出租车 ]", text(activity, R.id.car_type));
        // GONE rather than INVISIBLE, so a taxi driver's screen keeps no space for the intercity
        // entry.
        assertEquals(View.GONE, activity.findViewById(R.id.the_inter_city_railway).getVisibility());
        open(activity, R.id.driverWallet, TaxiDriverWalletActivity.class);
    }
}
