/*
 * Runs MyReceiver from real push messages: each test asks the push server, through
 * PushClient.post, to send driver D702 one notification, then waits for the EventBus string, the
 * spoken text and the delivery report that follow. Setup puts a synthesizer in BaseActivity.mTts,
 * subscribes this object to the default EventBus and starts D702's NotificationService; teardown
 * undoes both.
 */
package cn.syvitra.driver.receiver;

import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.iflytek.cloud.SpeechSynthesizer;

import org.elderen.client.NotificationService;
import org.elderen.client.ServiceManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.syvitra.driver.PushClient;
import cn.syvitra.driver.Screen;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.activities.BaseActivity;
import cn.syvitra.driver.activities.UserPaySuccessfulCallBackActivity;
import cn.syvitra.driver.bean.OrderInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each kind of notification, sent by the back end replacement through the push server (stubs/push.sh) to drv7b's
 * push client, and what MyReceiver makes of it: events, spoken text, screens. The customer pays and cancels through
 * the customer paths; the operator console tells of grab and reassignment results and changed orders.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * Copy-on-write because subscribers run on the posting thread, which may not be the test
     * thread that polls this list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ServiceController<NotificationService> push;

    @Before
    public void startPushClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The synthesizer the first screen of the app makes.
        BaseActivity.mTts = SpeechSynthesizer.createSynthesizer(app, code -> { });
        // Unregistered in stopPushClient, so one test's instance does not go on collecting events
        // after its test ends.
        EventBus.getDefault().register(this);
        ServiceManager manager = new ServiceManager(app);
        manager.setLoginUserId("D702");
        manager.startService();
        push = PushClient.start(PushClient.nextStartedService(NotificationService.class));
    }

    @After
    public void stopPushClient() {
        EventBus.getDefault().unregister(this);
        push.destroy();
    }

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    /**
     * Null until a TextToSpeech exists, which is why callers write speech.equals(spoken()) rather
     * than the reverse.
     */
    private static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    /**
     * Operator-console path for driver D702 and order O703. A null event skips only the event wait
     * and does not check that no event was posted. Delivery is awaited last, so each test ends
     * only after the push server has its report.
     */
    private void operatorSends(String type, String event, String speech) throws Exception {
        assertTrue(PushClient.post("/test/push", "driverId", "D702", "orderId", "O703", "type", type).get("success").getAsBoolean());
        Wait.until(() -> speech.equals(spoken()));
        if (event != null) {
            Wait.until(() -> events.contains(event));
        }
        Wait.until(() -> "delivered".equals(PushClient.lastDelivery("D702")));
    }

    @Test
    public void customerPaidOpensPaymentScreen() throws Exception {
        assertTrue(PushClient.post("/customer/payOrder.json", "customerId", "CU701", "orderId", "O701",
                "orderPayType", "PT00002").get("success").getAsBoolean());
        // Unlike operatorSends, speech is not polled here: it must already have been spoken by the
        // time EBA0002 has arrived.
        Wait.until(() -> events.contains("EBA0002"));
        assertEquals("支付成功", spoken());
        // The intent MyReceiver started for the payment screen; its orderInfo extra holds the
        // order as the receiver built it.
        Intent next = Screen.next(RuntimeEnvironment.getApplication(), UserPaySuccessfulCallBackActivity.class);
        OrderInfo paid = next.getParcelableExtra("orderInfo");
        assertEquals("O701", paid.getOrderId());
        assertEquals("OS00008", paid.getOrderState());
    }

    @Test
    public void customerCancelledIsSpokenAndReloads() throws Exception {
        assertTrue(PushClient.post("/customer/cancelOrder.json", "customerId", "CU701", "orderId", "O702",
                "orderCancelReason", "行程有变").get("success").getAsBoolean());
        Wait.until(() -> events.contains("EBA0002"));
        assertEquals("用户取消订单", spoken());
    }

    @Test
    public void grabSuccess() throws Exception {
        operatorSends("grabOrderSuccess", "EBA0003", "抢单成功");
    }

    @Test
    public void grabFailureOnlySpeaks() throws Exception {
        operatorSends("grabOrderFailure", null, "抢单失败");
        // Checked after operatorSends has seen both the speech and the delivery report, so it
        // covers the events gathered by then.
        assertFalse(events.contains("EBA0003"));
    }

    @Test
    public void orderUpdated() throws Exception {
        operatorSends("updatePushOrder", "EBA0009", "用户更新了申请信息，请注意查收");
    }

    @Test
    public void reassignmentSuccess() throws Exception {
        operatorSends("reassignmentSuccess", "EBA0003", "改派成功");
    }

    @Test
    public void reassignmentFailure() throws Exception {
        operatorSends("reassignmentFailure", "EBA0003", "改派失败");
    }
}
