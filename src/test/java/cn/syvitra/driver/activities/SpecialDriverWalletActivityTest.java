/*
 * Logs in as a salaried driver, opens the wallet, and waits for the take-home pay field to fill,
 * because the data arrives after an asynchronous reply. It then checks the driver's details and
 * every figure of the salary breakdown. A second test checks that a driver with missing data sees
 * placeholders and zero pay.
 */
package cn.syvitra.driver.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;

import static cn.syvitra.driver.Screen.text;
import static org.junit.Assert.assertEquals;

/** A salaried driver's income for the month before this one. */
@RunWith(RobolectricTestRunner.class)
public class SpecialDriverWalletActivityTest {

    private static SpecialDriverWalletActivity open() throws Exception {
        final SpecialDriverWalletActivity a = Robolectric.buildActivity(SpecialDriverWalletActivity.class).setup().get();
        // The field stays empty until the reply fills the screen.
        Wait.until(() -> text(a, R.id.take_home_pay).length() > 0);
        return a;
    }

    @Test
    public void showsLastMonthsSalary() throws Exception {
        Login.as("drv11b", "13911000002", "123456");
        SpecialDriverWalletActivity a = open();
        assertEquals("孙磊", text(a, R.id.driver_name));
        assertEquals("副班司机：郑浩", text(a, R.id.vice_driver_name));
        assertEquals("车牌号：甘A11022", text(a, R.id.car_number));
        assertEquals("注册日期：2023-04-18", text(a, R.id.register_time));
        // last month's fares 400, base 5200, commission 10 %, tax 3 % above 5000
        assertEquals("400.00", text(a, R.id.total_income_billing));
        assertEquals("5200.00", text(a, R.id.basic_wage));
        // Commission: 10 % of 400 is 40.00.
        assertEquals("40.00", text(a, R.id.orders_commission));
        // Tax: 3 % of (5240 - 5000) = 240 × 0.03 = 7.20.
        assertEquals("7.20", text(a, R.id.individual_income_tax));
        // Total: 5200 + 40 = 5240.00.
        assertEquals("5240.00", text(a, R.id.total_wages));
        // Take-home pay: 5240 - 7.20 = 5232.80.
        assertEquals("5232.80", text(a, R.id.take_home_pay));
    }

    @Test
    public void missingDriverDataShowsNone() throws Exception {
        Login.as("drv11c", "13911000003", "123456");
        SpecialDriverWalletActivity a = open();
        // This driver has no vice driver and no registration date, so placeholders are shown and
        // pay is 0.00.
        assertEquals("副班司机：暂无", text(a, R.id.vice_driver_name));
        assertEquals("注册日期：暂无", text(a, R.id.register_time));
        assertEquals("0.00", text(a, R.id.take_home_pay));
    }
}
