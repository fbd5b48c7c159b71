package cn.syvitra.driver.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.activities.OrderListActivity;
import cn.syvitra.driver.activities.RechargeActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab, which no screen shows yet: run from its own start in a plain host activity. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private FragmentActivity host() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        return host;
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private static String started(FragmentActivity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void profileTabShowsTheDriverAndOpensItsEntries() throws Exception {
        Login.as("drv9b", "13909000002", "123456");
        FragmentActivity host = host();
        Wait.until(() -> "吴刚".equals(text(host, R.id.deiverName)));
        assertEquals("GH0902", text(host, R.id.deiverNumber));
        assertEquals(View.GONE, host.findViewById(R.id.the_inter_city_railway).getVisibility());

        host.findViewById(R.id.driverHistoryOrder).performClick();
        Intent orders = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(0, orders.getIntExtra("orderType", -1));
        host.findViewById(R.id.driverRecharge).performClick();
        assertEquals(RechargeActivity.class.getName(), started(host));
    }
}
