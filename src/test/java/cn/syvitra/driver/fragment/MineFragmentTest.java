/*
 * Adds the profile fragment to a plain FragmentActivity, logs in first so the fragment loads that
 * driver, and waits for the driver's name to arrive from the server. It then checks the driver
 * number, that the intercity entry is hidden, and where the order-history and recharge entries
 * lead.
 */
package cn.syvitra.driver.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.activities.OrderListActivity;
import cn.syvitra.driver.activities.RechargeActivity;

import static cn.syvitra.driver.Screen.next;
import static cn.syvitra.driver.Screen.nextName;
import static cn.syvitra.driver.Screen.text;
import static org.junit.Assert.assertEquals;

/** The profile tab, which no screen shows yet: run from its own start in a plain host activity. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private FragmentActivity host() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found as soon as host
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        return host;
    }

    @Test
    public void profileTabShowsTheDriverAndOpensItsEntries() throws Exception {
        Login.as("drv9b", "13909000002", "123456");
        FragmentActivity host = host();
        // The name is filled in after the server's reply, so the test waits for it.
        Wait.until(() -> "吴刚".equals(text(host, R.id.deiverName)));
        assertEquals("GH0902", text(host, R.id.deiverNumber));
        // The intercity entry is hidden for this driver.
        assertEquals(View.GONE, host.findViewById(R.id.the_inter_city_railway).getVisibility());

        host.findViewById(R.id.driverHistoryOrder).performClick();
        Intent orders = next(host, OrderListActivity.class);
        // The default of -1 would show that the orderType extra was missing; this entry passes 0.
        assertEquals(0, orders.getIntExtra("orderType", -1));
        host.findViewById(R.id.driverRecharge).performClick();
        assertEquals(RechargeActivity.class.getName(), nextName(host));
    }
}
