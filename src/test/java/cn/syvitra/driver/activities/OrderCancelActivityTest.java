/*
 * Sends a cancelOrder push that carries an order as JSON. It then builds the screen the push
 * started and checks the sentence composed from the begin address, the target address and the
 * cancel reason.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.syvitra.driver.Push;
import cn.syvitra.driver.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The passenger cancels: the cancel push opens the notice with the order and the reason. */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelActivityTest {

    @Test
    public void cancelPushShowsTheNotice() {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", "O1099");
        o.addProperty("orderType", "OT00002");
        o.addProperty("orderBeginAddress", "兰州大学");
        o.addProperty("orderTargetAddress", "兰州西站");
        o.addProperty("orderCancelReason", "行程有变");
        Push.arrive("cancelOrder", o.toString());
        Intent next;
        // Started intents without a component are skipped until the one naming the notice screen
        // appears. The loop relies on the push having started that screen, because it reads the
        // component of every result.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next.getComponent() == null);
        OrderCancelActivity a = Robolectric.buildActivity(OrderCancelActivity.class, next).setup().get();
        assertEquals("您刚刚接到的,预约用车订单从兰州大学到兰州西站,已被乘客取消,取消原因:行程有变.",
                ((TextView) a.findViewById(R.id.orderCancelDetail)).getText().toString());
    }
}
