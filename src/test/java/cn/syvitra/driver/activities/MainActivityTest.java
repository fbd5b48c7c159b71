/*
 * Tests MainActivity and its dashboard fragment against the server. open() logs in, builds the
 * main screen from the intent the login started and waits for the first dashboard load.
 * startedServices() drains the service queue, so each call sees only services started since the
 * last one. swipe() drags the go-to-work control until it hides. The tests cover the dashboard's
 * figures and navigation, starting and ending work and its server record, an expired session,
 * custom-car orders with and without a location fix, and the GPS prompt.
 */
package cn.syvitra.driver.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.cookie.DbCookieStore;

import java.util.ArrayList;
import java.util.List;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.dialog.ConfirmArrivedEndPositionDialog;
import cn.syvitra.driver.fragment.ListenOrderFragment;
import cn.syvitra.driver.service.ComputeDistanceService;
import cn.syvitra.driver.service.UploadLocationService;
import cn.syvitra.driver.views.SlideRightViewDragHelper;

import static cn.syvitra.driver.Screen.click;
import static cn.syvitra.driver.Screen.next;
import static cn.syvitra.driver.Screen.text;
import static cn.syvitra.driver.Screen.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its dashboard (ListenOrderFragment) against the back end replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One application shared by all the helpers, whose shadow holds the queues of started
     * activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs the driver in and opens the main screen as the login does; waits for the dashboard's first load. */
    private MainActivity open(String account, String phone) throws Exception {
        Login.as(account, phone, "123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next(app, MainActivity.class)).setup().get();
        // The wait also ends on any toast, so a load that fails with an error message ends it as
        // well as one that fills in the turnover.
        Wait.until(() -> !"0".equals(text(activity, R.id.turnover)) || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The services started since the last call, by class name. */
    private List<String> startedServices(List<Intent> into) {
        List<String> names = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            names.add(i.getComponent().getClassName());
            into.add(i);
        }
        return names;
    }

    /** Drags the swipe control's handle past half its width and lets it settle. */
    private static void swipe(SlideRightViewDragHelper swipe) {
        // Gives the control fixed 480x100 bounds so the touch coordinates fall inside it.
        swipe.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        swipe.layout(0, 0, 480, 100);
        long t = SystemClock.uptimeMillis();
        // Presses at x=20 and moves in 40-pixel steps to 440, well past half the 480 width (240),
        // then releases there.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        for (int x = 40; x <= 440; x += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 440, 50, 0));
        // Lets the settle animation run in 20 ms steps, calling computeScroll each time, until the
        // control hides or 100 steps (2 s of looper time) have passed.
        for (int i = 0; i < 100 && swipe.getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            swipe.computeScroll();
        }
    }

    @Test
    public void dashboardShowsOrdersFiguresAndWorkState() throws Exception {
        MainActivity activity = open("drv9a", "13909000001");
        assertEquals("1280.50", text(activity, R.id.turnover));
        assertEquals("1", text(activity, R.id.orderCount));
        assertEquals("3小时5分钟", text(activity, R.id.totalOnlineTime));
        assertEquals("1小时2分钟", text(activity, R.id.rushHourOnlineTime));
        // One order in service and one waiting; the running order is the one shown in the order
        // card.
        assertEquals("1", text(activity, R.id.servicing_order_account));
        assertEquals("1", text(activity, R.id.wait_service_order_account));
        // The running order comes before the waiting one.
        assertEquals("兰州大学城", text(activity, R.id.tv_start_position));
        assertEquals("立即单", text(activity, R.id.tv_order_type));
        assertEquals("全程大约12.5公里，大约需要30分钟到达", text(activity, R.id.tv_order_notion));
        assertEquals("安全提醒", text(activity, R.id.message_title));
        assertEquals("雨天路滑，请减速慢行", text(activity, R.id.message_content));
        assertEquals("听单中", text(activity, R.id.connect_state));
        assertEquals(View.VISIBLE, visibility(activity, R.id.bottom_internal_layout));
        assertEquals(View.GONE, visibility(activity, R.id.swipe_right));
        assertEquals(View.VISIBLE, visibility(activity, R.id.custom_car));
        // The order in service gets its fare service; being at work keeps the location upload going.
        List<Intent> intents = new ArrayList<>();
        // The ComputeDistanceService intent is found by the position of its class name and must
        // carry the running order O901.
        List<String> services = startedServices(intents);
        assertTrue(services.contains(UploadLocationService.class.getName()));
        assertEquals("O901", intents.get(services.indexOf(ComputeDistanceService.class.getName())).getStringExtra("orderId"));

        click(activity, R.id.tv_servicing);
        // listType 1 opens the orders in service and 0 the waiting ones.
        assertEquals(1, next(app, OrderListActivity.class).getIntExtra("listType", -1));
        click(activity, R.id.tv_wait_servicing);
        assertEquals(0, next(app, OrderListActivity.class).getIntExtra("listType", -1));
        click(activity, R.id.li_run_order);
        next(app, ProcessingActivity.class);
        click(activity, R.id.main_person);
        next(app, MineActivity.class);
        // Back does not finish the main screen; it starts MainActivity again with CLEAR_TOP, and
        // the mask lets other flags be set as well.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = next(app, MainActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(!activity.isFinishing());

        // The dashboard's view made anew while the fragment stays attached (as on a return from the back stack).
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment dashboard = fm.findFragmentById(R.id.contentRoot);
        // Detaching and attaching rebuilds the fragment's view; the wait checks that the new view
        // is filled in again.
        fm.beginTransaction().detach(dashboard).commitNow();
        fm.beginTransaction().attach(dashboard).commitNow();
        Wait.until(() -> "1280.50".equals(text(activity, R.id.turnover)));
    }

    @Test
    public void swipeStartsWorkAndTheBackEndKeepsIt() throws Exception {
        MainActivity activity = open("drv9b", "13909000002");
        // A taxi driver: no custom-car order; off work: the swipe control shows.
        assertEquals(View.GONE, visibility(activity, R.id.custom_car));
        assertEquals(View.VISIBLE, visibility(activity, R.id.swipe_right));
        assertEquals(View.GONE, visibility(activity, R.id.bottom_internal_layout));
        // Drains the services started while opening, so the check after the swipe only sees what
        // starting work started.
        startedServices(new ArrayList<>());

        swipe((SlideRightViewDragHelper) activity.findViewById(R.id.swipe_right));
        assertEquals(View.GONE, visibility(activity, R.id.swipe_right));
        Wait.until(() -> visibility(activity, R.id.bottom_internal_layout) == View.VISIBLE);
        assertEquals("听单中", text(activity, R.id.connect_state));
        List<String> services = startedServices(new ArrayList<>());
        assertTrue(services.contains(UploadLocationService.class.getName()));
        // The notification service is named by a string, since its class belongs to a client
        // library.
        assertTrue(services.contains("org.elderen.client.NotificationService"));

        // Read back: a new main screen shows the driver at work.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> !"0".equals(text(again, R.id.turnover)));
        assertEquals(View.VISIBLE, visibility(again, R.id.bottom_internal_layout));
        assertEquals(View.GONE, visibility(again, R.id.swipe_right));
    }

    @Test
    public void startWorkWithExpiredSessionTellsToLogInAgainAndPutsTheSwipeBack() throws Exception {
        // No login (and no cookie kept from another test): the back end refuses every call.
        DbCookieStore.INSTANCE.removeAll();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // Without a session the first load shows the server's raw error code; the toasts are reset
        // so the swipe's own message can be read next.
        assertEquals("err01021", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        swipe((SlideRightViewDragHelper) activity.findViewById(R.id.swipe_right));
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登陆信息已过期,请重新登陆", ShadowToast.getTextOfLatestToast());
        // The failed start leaves the swipe control showing and the work layout hidden.
        assertEquals(View.GONE, visibility(activity, R.id.bottom_internal_layout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.swipe_right));
    }

    @Test
    public void endWorkFromRestStopsLocationUpload() throws Exception {
        MainActivity activity = open("drv9c", "13909000003");
        // DS00007 (a short rest): the off-work button shows, but no listening.
        assertEquals(View.VISIBLE, visibility(activity, R.id.bottom_internal_layout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.off_work));
        assertEquals("暂停", text(activity, R.id.connect_state));

        click(activity, R.id.off_work);
        Wait.until(() -> visibility(activity, R.id.swipe_right) == View.VISIBLE);
        assertEquals(View.GONE, visibility(activity, R.id.bottom_internal_layout));
        // Ending work sets the static stop flag and stops UploadLocationService.
        assertTrue(UploadLocationService.sShouldStopService);
        assertEquals(UploadLocationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A fresh screen reads the off-work state back from the server.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> !"0".equals(text(again, R.id.turnover)));
        assertEquals(View.VISIBLE, visibility(again, R.id.swipe_right));
        assertEquals(View.GONE, visibility(again, R.id.bottom_internal_layout));
    }

    @Test
    public void endWorkIsRefusedWhileAnOrderIsInService() throws Exception {
        MainActivity activity = open("drv9a", "13909000001");
        // drv9a has an order in service, so ending work is refused and the at-work layout and
        // listening state stay as they were.
        assertEquals("您还有未完成的订单，不能下班", toastAfter(activity, R.id.off_work));
        assertEquals(View.VISIBLE, visibility(activity, R.id.bottom_internal_layout));
        assertEquals("听单中", text(activity, R.id.connect_state));
    }

    @Test
    public void customCarOrderStartsFromTheCurrentFix() throws Exception {
        MainActivity activity = open("drv9d", "13909000004");
        // The static location fields are set before the tap, since the order's start is taken from
        // them: the dashboard later shows this address as its start.
        UploadLocationService.newPt = new LatLng(36.061255, 103.834377);
        UploadLocationService.address = "东方红广场";
        click(activity, R.id.custom_car);
        ShadowLooper.idleMainLooper();
        ConfirmArrivedEndPositionDialog dialog = (ConfirmArrivedEndPositionDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定定制专车模式?", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        dialog.findViewById(R.id.ArrivedDialogRightButton).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单生成成功!", ShadowToast.getTextOfLatestToast());
        next(app, ProcessingActivity.class);
        List<Intent> intents = new ArrayList<>();
        List<String> services = startedServices(intents);
        // lastIndexOf picks the newest ComputeDistanceService start, which belongs to the order
        // just created, whose id begins with "OG".
        String orderId = intents.get(services.lastIndexOf(ComputeDistanceService.class.getName())).getStringExtra("orderId");
        assertTrue(orderId.startsWith("OG"));

        // The periodic refresh shows the new order, as the server now keeps it.
        ListenOrderFragment fragment = (ListenOrderFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Runs one refresh directly instead of waiting for the timer, then waits for the order
        // card to show the custom-car type.
        fragment.new Task().run();
        Wait.until(() -> "定制专车".equals(text(activity, R.id.tv_order_type)));
        assertEquals("东方红广场", text(activity, R.id.tv_start_position));
        assertEquals("1", text(activity, R.id.servicing_order_account));
    }

    @Test
    public void customCarWithoutLocationFixIsNotSent() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both static fields are cleared, so no fix is available when the order is confirmed.
        UploadLocationService.newPt = null;
        UploadLocationService.address = null;
        click(activity, R.id.custom_car);
        ShadowLooper.idleMainLooper();
        // Reset after the screen's load toasts, so the message read after the button press can
        // only come from the confirmation.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.ArrivedDialogRightButton).performClick();
        // Read without waiting, which shows the refusal happens before any request.
        assertEquals("未获取到定位信息，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsOffAsksToOpenLocationSettings() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both GPS and network providers are turned off; the screen asks with an alert dialog
        // whose positive button opens the location source settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请确定打开了GPS位置服务", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
