/*
 * Covers the path from a customer's order to a driver's popup. Logging in as drv7a starts
 * NotificationService, and the order placed through the push server's customer path leads the app
 * to start PushOrderQueueService, which opens PopDialogActivity with the order. The test builds
 * each service and the activity itself from the intents the app started, keeps their controllers
 * in fields, and tears them down in reverse order afterwards.
 */
package org.elderen.client;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.PushClient;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.activities.PopDialogActivity;
import cn.syvitra.driver.bean.OrderInfo;
import cn.syvitra.driver.service.PushOrderQueueService;

import static org.junit.Assert.assertEquals;

/** A customer's order reaches a working driver's popup through the push server (stubs/push.sh). */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private ServiceController<NotificationService> push;
    private ServiceController<PushOrderQueueService> queue;
    private ActivityController<PopDialogActivity> popupScreen;

    @After
    public void stopServices() {
        // Each controller is still null if the test failed before building it, hence the checks.
        // The popup is paused and stopped before it is destroyed, following the activity lifecycle
        // order.
        if (popupScreen != null) {
            popupScreen.pause().stop().destroy();
        }
        if (queue != null) {
            queue.destroy();
        }
        if (push != null) {
            push.destroy();
        }
    }

    @Test
    public void orderPlacedNearWorkingDriverPopsUp() throws Exception {
        // drv7a is at work in 白银市; logging in starts the push client.
        Login.as("drv7a", "13907000001", "123456");
        push = PushClient.start(PushClient.nextStartedService(NotificationService.class));

        JsonObject reply = PushClient.post("/customer/placeOrder.json", "customerId", "CU709", "orderType", "OT00001",
                "carTypeId", "CT00001", "orderBeginAddress", "白银市政府", "orderBeginAddressLatitude", "36546000",
                "orderBeginAddressLongitude", "104173500", "orderTargetAddress", "白银火车站",
                "orderTargetAddressLatitude", "36560000", "orderTargetAddressLongitude", "104150000");
        // The order id the server assigned, which the popup must carry.
        String orderId = reply.getAsJsonObject("result").getAsJsonObject("order").get("orderId").getAsString();

        // A one-element array lets the lambda store the intent it finds, because a lambda can only
        // capture effectively final locals. The queue service starts some time after the order is
        // placed, so its start is polled.
        Intent[] queued = new Intent[1];
        Wait.until(() -> (queued[0] = PushClient.nextStartedService(PushOrderQueueService.class)) != null);
        queue = Robolectric.buildService(PushOrderQueueService.class, queued[0]).create().startCommand(0, 1);
        Intent popup = Screen.next(RuntimeEnvironment.getApplication(), PopDialogActivity.class);
        assertEquals(orderId, ((OrderInfo) popup.getParcelableExtra("orderInfo")).getOrderId());

        popupScreen = Robolectric.buildActivity(PopDialogActivity.class, popup).setup();
        PopDialogActivity activity = popupScreen.get();
        assertEquals("白银市政府", Screen.text(activity, R.id.orderStartPosition));
        // 120 m from the driver's home address.
        assertEquals("距您0.1公里", Screen.text(activity, R.id.predict_distance));
        Wait.until(() -> "delivered".equals(PushClient.lastDelivery("D701")));
    }
}
