/*
 * Runs the in-progress order screen end to end under Robolectric, against a back end reached over
 * HTTP. Orders are placed or grabbed through PushClient or Screen.server. The screen is then
 * opened with open() and driven by swipe(), fix(), say() and clicks. The helpers work through
 * Android shadows: swipe() calls the slider's private release listener, fix() feeds a GPS location
 * to the shadow LocationManager, say() hands results to the latest shadow speech recognizer, and
 * nextStarted() drains the application's queue of started activities. Location permission is
 * granted before each test, and a push client started by a test is destroyed after it.
 */
package cn.syvitra.driver.activities;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AmapNaviPage;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.elderen.client.NotificationService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.Push;
import cn.syvitra.driver.PushClient;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.service.ComputeDistanceService;
import cn.syvitra.driver.service.PushOrderQueueService;
import cn.syvitra.driver.service.UploadLocationService;
import cn.syvitra.driver.utils.SharedPreferenceUtil;
import cn.syvitra.driver.views.SlideRightViewDragHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order in progress, step by step, against the back end replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProcessingActivityTest {

    /**
     * The Robolectric application, which holds the permission grant and the queues of started
     * activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the pick-up test starts a push client; it stays null otherwise, which stopPushClient
     * checks.
     */
    private ServiceController<NotificationService> push;

    @Before
    public void locationAllowed() {
        // Granted before each test, because Robolectric grants no runtime permission by default.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static ProcessingActivity open() throws Exception {
        ProcessingActivity a = Robolectric.buildActivity(ProcessingActivity.class).setup().get();
        // Returns once the screen has either closed itself, when there is no order, or filled its
        // title from the order answer. Callers can then assert either outcome without a fixed
        // sleep.
        Wait.until(() -> a.isFinishing() || ((TextView) a.findViewById(R.id.processing_title)).getText().length() > 0);
        return a;
    }

    /** A finished swipe: the slider hands the released child (with its tag) to the screen's listener. */
    static void swipe(ProcessingActivity a, int slider, int child) throws Exception {
        // The listener field is private; calling it directly delivers the child as a finished
        // swipe without simulating a drag gesture.
        Field f = SlideRightViewDragHelper.class.getDeclaredField("mOnReleasedListener");
        f.setAccessible(true);
        ((SlideRightViewDragHelper.OnReleasedListener) f.get(a.findViewById(slider))).onReleased(a.findViewById(child));
    }

    public static void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Both time stamps are set because Android treats a Location without them as incomplete.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // Runs the listener callbacks that the simulated fix posted, before the caller asserts
        // anything.
        ShadowLooper.idleMainLooper();
    }

    /** Words heard by the recognizer that the screen's voice dialog started. */
    static void say(String words) {
        Bundle heard = new Bundle();
        // RESULTS_RECOGNITION takes an ArrayList of candidates; a single candidate makes the words
        // the only result.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(words)));
        ((ShadowSpeechRecognizer) Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnResults(heard);
        // Lets the screen's posted reaction to the result run before the caller reads the views.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the current text of any TextView on the screen, by id.
     */
    static String text(ProcessingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Consumes intents until it finds one whose explicit component is the given class. It returns
     * null when the queue runs out, so intents skipped along the way are gone for later calls.
     */
    private Intent nextStarted(Class<?> type) {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())));
        return next;
    }

    @After
    public void stopPushClient() {
        if (push != null) {
            push.destroy();
        }
    }

    @Test
    public void orderGoesFromPickUpToStopCharging() throws Exception {
        // A customer's order, pushed to the taxi driver at work nearby, grabbed from its popup.
        Login.as("drv10b", "13910000002", "123456");
        // Starts the push client from the service that the login started, so the server's order
        // push reaches this test.
        push = PushClient.start(PushClient.nextStartedService(NotificationService.class));
        // The returned order id is kept to check the extra given to the distance service later.
        String orderId = PushClient.post("/customer/placeOrder.json", "customerId", "CU1003", "orderType", "OT00001", "carTypeId", "CT00001",
                "orderBeginAddress", "兰州中心", "orderBeginAddressLatitude", "36061000", "orderBeginAddressLongitude", "103834000",
                "orderTargetAddress", "兰州火车站", "orderTargetAddressLatitude", "36034000", "orderTargetAddressLongitude", "103852000",
                "passengerName", "周先生", "passengerPhone", "13920000003")
                .getAsJsonObject("result").getAsJsonObject("order").get("orderId").getAsString();
        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign a local variable.
        Intent[] queued = new Intent[1];
        Wait.until(() -> (queued[0] = PushClient.nextStartedService(PushOrderQueueService.class)) != null);
        // Robolectric only records started services, so the queue service is run here with the
        // intent the push service started.
        Robolectric.buildService(PushOrderQueueService.class, queued[0]).create().startCommand(0, 1);
        // The popup that the queue service launched is built from its intent.
        PopDialogActivity pop = Robolectric.buildActivity(PopDialogActivity.class, nextStarted(PopDialogActivity.class)).setup().get();
        // Lets ten seconds of posted work run before the grab button is tapped.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        pop.findViewById(R.id.robOrder).performClick();
        Wait.until(() -> "系统确定中！".equals(ShadowToast.getTextOfLatestToast()));
        // Two more seconds let the popup finish itself after the confirming toast.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(pop.isFinishing());

        ProcessingActivity a = open();
        assertEquals("立即单", text(a, R.id.processing_title));
        assertEquals("周先生", text(a, R.id.processingOrderPassengerName));
        // The phone shows only its first three and last four digits.
        assertEquals("139******0003", text(a, R.id.processingOrderPassengerPhone));
        assertEquals("订单改派", text(a, R.id.reassignment));
        assertEquals("去接乘客", text(a, R.id.passengering));

        // With no connection the step is not taken: the driver is told and can swipe again.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            swipe(a, R.id.swipe_right, R.id.passengering);
            Wait.until(() -> "服务器连接异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // A failed step keeps its button, so the same swipe can be repeated.
        assertEquals(View.VISIBLE, a.findViewById(R.id.passengering).getVisibility());
        swipe(a, R.id.swipe_right, R.id.passengering);
        Wait.until(() -> a.findViewById(R.id.arriveTarget).getVisibility() == View.VISIBLE);
        // Reassignment is hidden once the driver is on the way.
        assertEquals(View.GONE, a.findViewById(R.id.reassignment).getVisibility());
        swipe(a, R.id.swipe_right, R.id.arriveTarget);
        Wait.until(() -> a.findViewById(R.id.processingReceivedPassenger).getVisibility() == View.VISIBLE);

        swipe(a, R.id.swipe_right, R.id.processingReceivedPassenger);
        // Without any fix, the screen refuses to start the trip and keeps the button for another
        // try.
        assertEquals("未获取到位置信息,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.processingReceivedPassenger).getVisibility());
        // The location upload service runs while the driver is at work; the screen moves the car along its points.
        Robolectric.buildService(UploadLocationService.class).create().startCommand(0, 1);
        // The fix comes after the service is running, so the screen has a point to start the trip
        // from.
        fix(36.061, 103.834);
        swipe(a, R.id.swipe_right, R.id.processingReceivedPassenger);
        Wait.until(() -> a.findViewById(R.id.arrive_right).getVisibility() == View.VISIBLE);
        // The fare at the start: the 出租车 tariff's start price.
        assertEquals("已行驶0.0公里，0分钟，共计8.0元", text(a, R.id.popTitle));
        // Drains started services until the distance service, which must carry the order id.
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!ComputeDistanceService.class.getName().equals(service.getComponent().getClassName()));
        assertEquals(orderId, service.getStringExtra("orderId"));

        // On the arrive slider, the slider itself is the released child.
        swipe(a, R.id.arrive_right, R.id.arrive_right);
        Wait.until(a::isFinishing);
        assertTrue(nextStarted(ConfirmArriveActivity.class) != null);
        // Before the confirm screen opens, the new order state is stored in shared preferences.
        assertEquals("OS00006", SharedPreferenceUtil.getString(a, "orderState"));
    }

    @Test
    public void goodsOrderShowsItsContactsAndAPushReloadsTheScreen() throws Exception {
        Login.as("drv10c", "13910000003", "123456");
        ProcessingActivity a = open();
        // A goods order changes the title and the arrive label, and it shows the contact block.
        assertEquals("帮忙取", text(a, R.id.processing_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.help_order_info).getVisibility());
        assertEquals("王店长", text(a, R.id.pick_up_customer_name));
        assertEquals("到达取货地点", text(a, R.id.arriveTarget));
        // On the way to the goods, their navigation leads to the pick-up place.
        Screen.click(a, R.id.help_goods_navigation);
        // Navigation on the way to the goods ends at the pick-up place.
        assertEquals("张掖路步行街", AmapNaviPage.lastRouteParams.end.name);

        // The same order moves on from a second screen; the first one, not yet reloaded, is refused.
        ProcessingActivity b = open();
        // Screen b moves the order on, while screen a still holds the old state; a's swipe is then
        // refused by the server.
        swipe(b, R.id.swipe_right, R.id.arriveTarget);
        Wait.until(() -> b.findViewById(R.id.processingReceivedPassenger).getVisibility() == View.VISIBLE);
        assertEquals("开始配送", text(b, R.id.processingReceivedPassenger));
        swipe(a, R.id.swipe_right, R.id.arriveTarget);
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单状态已改变", ShadowToast.getTextOfLatestToast());

        // This push makes screen a reload the order and catch up to the state that b set.
        Push.arrive("grabOrderSuccess", "");
        Wait.until(() -> a.findViewById(R.id.processingReceivedPassenger).getVisibility() == View.VISIBLE);
        assertEquals("开始配送", text(a, R.id.processingReceivedPassenger));
    }

    @Test
    public void orderWithNoPassengerPhoneOpensBeforeTheFirstFix() throws Exception {
        // No fix yet since the app started, so no point of the track either.
        UploadLocationService.newPt = null;
        // latLngs is static; it is cleared so that no track point from earlier tests reaches the
        // screen.
        UploadLocationService.latLngs.clear();
        Login.as("drv10e", "13910000005", "123456");
        // A customer's order without a passenger phone, far from the drivers at work, taken by this driver.
        String orderId = PushClient.post("/customer/placeOrder.json", "customerId", "CU1005", "orderType", "OT00001", "carTypeId", "CT00002",
                "orderBeginAddress", "敦煌火车站", "orderBeginAddressLatitude", "40138000", "orderBeginAddressLongitude", "94812000",
                "orderTargetAddress", "鸣沙山", "orderTargetAddressLatitude", "40088000", "orderTargetAddressLongitude", "94676000")
                .getAsJsonObject("result").getAsJsonObject("order").get("orderId").getAsString();
        // The driver grabs the order directly over HTTP with the session cookie, without the push
        // popup.
        assertTrue(Screen.server("/orderService/d_grabOrder.json?orderId=" + orderId, BaseActivity.getCookieInfo(app)).contains("\"success\":true"));

        ProcessingActivity a = open();
        assertEquals("匿名", text(a, R.id.processingOrderPassengerName));
        assertEquals("", text(a, R.id.processingOrderPassengerPhone));
        AMap map = ((MapView) a.findViewById(R.id.mMapView)).getMap();
        // Waits for the screen to draw its two markers from the order before the fix arrives.
        Wait.until(() -> map.markers.size() == 2);
        // The map follows the first fix; the car has no track to move along yet.
        fix(40.14, 94.66);
        // The camera centres on the fix latitude, to within 1e-9 degrees.
        assertEquals(40.14, map.cameraPosition.target.latitude, 1e-9);
    }

    @Test
    public void withNoOrderInProgressTheScreenCloses() throws Exception {
        Login.as("drv10h", "13910000008", "123456");
        // A stale order id is seeded; when the screen finds no order, it clears the id and closes.
        SharedPreferenceUtil.putString(app, "orderId", "O1003");
        ProcessingActivity a = open();
        assertTrue(a.isFinishing());
        assertEquals("", SharedPreferenceUtil.getString(app, "orderId"));
    }

    @Test
    public void voiceNavigationAndThePanel() throws Exception {
        Login.as("drv10g", "13910000007", "123456");
        ProcessingActivity a = open();
        // The name said goes to the order on the back end.
        a.findViewById(R.id.processingOrderPassengerName).performClick();
        // Tapping the name opens the voice dialog; the name stays as it was until words arrive.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecognizerDialog);
        assertEquals("许先生", text(a, R.id.processingOrderPassengerName));
        say("王先生");
        assertEquals("王先生", text(a, R.id.processingOrderPassengerName));
        // Lets the save request finish before the order is read back from the server.
        Wait.settled();
        assertTrue(Screen.server("/orderService/d_serviceOrder.json", BaseActivity.getCookieInfo(a)).contains("\"passengerName\":\"王先生\""));
        // A phone number that is too short is refused by the app itself.
        a.findViewById(R.id.processingOrderPassengerPhone).performClick();
        // Seven digits are too few for a phone number and are refused with a toast.
        say("1381234");
        assertEquals("手机号不合法，请重新录入...", ShadowToast.getTextOfLatestToast());

        // In service the navigation runs from the order's start to its destination.
        a.findViewById(R.id.navigation).performClick();
        assertEquals("兰州中心", AmapNaviPage.lastRouteParams.start.name);
        assertEquals("兰州大学", AmapNaviPage.lastRouteParams.end.name);

        ViewGroup panel = (ViewGroup) a.findViewById(R.id.processing_top_layout);
        // Dismissing the panel changes the back button's icon. The first tap restores the panel
        // and the icon, and the second closes the screen.
        a.onDragViewDismiss(panel);
        assertEquals(a.getString(R.string.level_down_alt), text(a, R.id.lm_back));
        a.findViewById(R.id.lm_back).performClick();
        assertEquals(a.getString(R.string.fa_arrow_left), text(a, R.id.lm_back));
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.lm_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void customOrderIsCancelled() throws Exception {
        Login.as("drv10k", "13910000011", "123456");
        ProcessingActivity a = open();
        assertEquals("定制专车", text(a, R.id.processing_title));
        // Cancelling opens the main screen; after that, the order screen finds no order and
        // closes.
        a.findViewById(R.id.cancel_order).performClick();
        Wait.until(() -> nextStarted(MainActivity.class) != null);
        assertTrue(open().isFinishing());
    }
}
