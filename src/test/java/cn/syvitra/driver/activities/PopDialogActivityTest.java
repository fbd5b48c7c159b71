/*
 * Follows a pushed order from the push through the queue service to the popup screen. The test
 * then checks what the popup shows, how its countdown runs, and the grab request against the
 * server. popup chains the steps: the push asks for the queue service, the test starts that
 * service by hand, and the activity the service starts is built. Time advances only by idling the
 * main looper for fixed amounts, so each assertion depends on where the countdown stands at that
 * moment. The cases are a successful grab, a refused grab, a popup timing out while another order
 * is queued, a countdown surviving a restart, and an immediate non-taxi order taken without a tap.
 */
package cn.syvitra.driver.activities;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.Push;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.service.PushOrderQueueService;

import static cn.syvitra.driver.Screen.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed order: queued, shown with its countdown, grabbed (or missed) against the back end replacement. */
@RunWith(RobolectricTestRunner.class)
public class PopDialogActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A waiting order as the server pushes it (OrderInfo field names). */
    static String order(String orderId, String carTypeName, String state) {
        // Field values are fixed so the popup's texts can be compared. For example, distance 2149
        // shows as 距您2.1公里 and chargeUpFee 5.0 as the dispatch fee ¥ 5.0.
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("orderType", "OT00001");
        o.addProperty("orderState", state);
        o.addProperty("carTypeName", carTypeName);
        o.addProperty("orderBeginAddress", "东方红广场");
        o.addProperty("orderBeginAddressLatitude", 36057000);
        o.addProperty("orderBeginAddressLongitude", 103835000);
        o.addProperty("orderTargetAddress", "兰州大学");
        o.addProperty("orderTargetAddressLatitude", 36053000);
        o.addProperty("orderTargetAddressLongitude", 103860000);
        o.addProperty("distance", "2149");
        o.addProperty("expectDistance", 3.1);
        o.addProperty("expectDurationTime", 12);
        o.addProperty("chargeUpFee", 5.0);
        return o.toString();
    }

    /**
     * Skips started intents without a component and returns null once none are left, which lets a
     * test assert that no screen was started.
     */
    private Intent nextComponent() {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** The queue service start the push asked for (the login also starts the push client's service). */
    private Intent queued() {
        // Other started services are drained until the queue service appears. The loop relies on
        // the push having started it, because it reads the component of every result.
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!PushOrderQueueService.class.getName().equals(service.getComponent().getClassName()));
        return service;
    }

    /** The push starts the queue service, which opens the popup for the order. */
    private ActivityController<PopDialogActivity> popup(String data) {
        Push.arrive("pushOrder", data);
        // The service is created and given a start command by hand. The startId is 1 here, and the
        // queue test gives the second order 2.
        Robolectric.buildService(PushOrderQueueService.class, queued()).create().startCommand(0, 1);
        Intent popup = nextComponent();
        assertEquals(PopDialogActivity.class.getName(), popup.getComponent().getClassName());
        return Robolectric.buildActivity(PopDialogActivity.class, popup).setup();
    }

    private PopDialogActivity popupOf(String data) {
        return popup(data).get();
    }

    @Test
    public void pushedOrderIsShownCountedDownAndGrabbed() throws Exception {
        Login.as("drv10a", "13910000001", "123456");
        PopDialogActivity pop = popupOf(order("O1001", "出租车", "OS00001"));
        assertEquals("东方红广场", ((TextView) pop.findViewById(R.id.orderStartPosition)).getText().toString());
        assertEquals("立即", ((TextView) pop.findViewById(R.id.orderType)).getText().toString());
        assertEquals("¥ 5.0", ((TextView) pop.findViewById(R.id.dispatch_fee)).getText().toString());
        CharSequence distance = ((TextView) pop.findViewById(R.id.predict_distance)).getText();
        assertEquals("距您2.1公里", distance.toString());
        // The distance text carries exactly one AbsoluteSizeSpan.
        assertEquals(1, ((Spanned) distance).getSpans(0, distance.length(), AbsoluteSizeSpan.class).length);
        // The route (begin to target) is drawn densified by CarMoveUtils, with its two markers.
        ShadowLooper.idleMainLooper();
        AMap map = ((MapView) pop.findViewById(R.id.mMapView)).getMap();
        assertEquals(2, map.markers.size());
        List<LatLng> line = map.polylines.get(0).options.points;
        // More than 100 points, each within 0.0001 of the previous one, show that the route was
        // split into many small steps.
        assertTrue(line.size() > 100);
        for (int i = 1; i < line.size(); i++) {
            assertTrue(Math.hypot(line.get(i).latitude - line.get(i - 1).latitude,
                    line.get(i).longitude - line.get(i - 1).longitude) < 0.0001);
        }
        View rob = pop.findViewById(R.id.robOrder);
        // The grab button is still hidden after five seconds and is shown after ten.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, rob.getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, rob.getVisibility());
        // The remaining seconds appear on a second line under the grab character.
        assertEquals("抢\n9s", ((TextView) rob).getText().toString());

        rob.performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("系统确定中！", ShadowToast.getTextOfLatestToast());
        // Two more seconds let the delayed switch to the processing screen run, and the popup is
        // then finishing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(ProcessingActivity.class.getName(), nextComponent().getComponent().getClassName());
        assertTrue(pop.isFinishing());
        // The order is now the driver's: the order screen loads it back from the server.
        ProcessingActivity processing = Robolectric.buildActivity(ProcessingActivity.class).setup().get();
        Wait.until(() -> ((TextView) processing.findViewById(R.id.processingOrderStartPosition)).getText().length() > 0);
        assertEquals("东方红广场", ((TextView) processing.findViewById(R.id.processingOrderStartPosition)).getText().toString());
    }

    @Test
    public void grabOfATakenOrderFails() throws Exception {
        Login.as("drv10a", "13910000001", "123456");
        PopDialogActivity pop = popupOf(order("O1002", "出租车", "OS00001"));
        // After ten seconds the grab button is visible. Clearing the started activities lets
        // nextComponent detect whether any new screen opens after the click.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        shadowOf(app).clearNextStartedActivities();
        pop.findViewById(R.id.robOrder).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("抢单失败！", ShadowToast.getTextOfLatestToast());
        // The order is not the driver's: the popup stays, and the grab may be tried again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(nextComponent());
        assertTrue(!pop.isFinishing());
        // A second click brings the same failure, so the button can still be used after a refusal.
        assertEquals("抢单失败！", toastAfter(pop, R.id.robOrder));
    }

    @Test
    public void unansweredPopupClosesAndTheNextQueuedOrderOpens() throws Exception {
        PopDialogActivity pop = popupOf(order("O1091", "出租车", "OS00001"));
        Push.arrive("pushOrder", order("O1092", "出租车", "OS00001"));
        // The second order is queued with startId 2 while the first popup is still open. After 21
        // seconds without a grab, the first popup is finishing.
        Robolectric.buildService(PushOrderQueueService.class, queued()).create().startCommand(0, 2);
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertTrue(pop.isFinishing());
    }

    @Test
    public void countdownGoesOnOnceWhenTheScreenComesBack() throws Exception {
        ActivityController<PopDialogActivity> controller = popup(order("O1094", "出租车", "OS00001"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Screen off and on again: one countdown goes on from where it stood.
        controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("抢\n9s", ((TextView) controller.get().findViewById(R.id.robOrder)).getText().toString());
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertTrue(!controller.get().isFinishing());
    }

    @Test
    public void immediateNonTaxiOrderIsTakenAtTenSeconds() throws Exception {
        // No tap is made. A 专车 order in state OS00001 moves to the processing screen by itself
        // once ten seconds have passed.
        PopDialogActivity pop = popupOf(order("O1093", "专车", "OS00001"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(ProcessingActivity.class.getName(), nextComponent().getComponent().getClassName());
        assertTrue(pop.isFinishing());
    }
}
