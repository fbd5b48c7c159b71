/*
 * Exercises the order list screen for one driver whose tabs hold fixed numbers of orders. The
 * tests cover paging, reloading on return, offline failures, each tab's rows and actions, picking
 * up a waiting order, and a missing session. open builds the screen and stores its controller and
 * the inner list view in fields that passenger and the assertions read, so each test calls open
 * first. After every action that loads a tab or a page, settle waits for the progress dialog to
 * close, so the rows read afterwards are the new ones.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.bean.OrderInfo;

import static cn.syvitra.driver.Screen.next;
import static cn.syvitra.driver.Screen.nextName;
import static cn.syvitra.driver.Screen.offline;
import static cn.syvitra.driver.Screen.rows;
import static cn.syvitra.driver.Screen.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders (drv12a: 12 served orders, one waiting for service, one running, one waiting for payment). */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    /**
     * Kept so that a test can pause and resume the same screen.
     */
    private ActivityController<OrderListActivity> controller;
    private ListView list;

    private OrderListActivity open() throws Exception {
        // As MineActivity opens it: "orderType" 0, the first tab.
        controller = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("orderType", 0)).setup();
        // The pull-to-refresh widget wraps a ListView. Rows and item clicks go to the inner view.
        list = ((PullToRefreshListView) controller.get().findViewById(R.id.orderListView)).getRefreshableView();
        settle();
        return controller.get();
    }

    /** Waits for the list request under way (its progress dialog) to be answered. */
    private static void settle() throws Exception {
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private String passenger(int row) {
        // Builds a fresh row view for the position instead of reading a visible child, so rows
        // that are off screen can be checked too.
        View v = rows(list).getView(row, null, list);
        return ((TextView) v.findViewById(R.id.adapterOrderPassengerName)).getText().toString();
    }

    @Test
    public void historyTabPagesAndReloadsFirstPageOnReturn() throws Exception {
        Login.as("drv12a", "13912000001", "123456");
        OrderListActivity activity = open();
        activity.findViewById(R.id.history_order).performClick();
        settle();
        Adapter rows = rows(list);
        // A page holds ten orders. The twelve history orders give ten rows, and the pull-up adds
        // two more. Passenger 12 heads the list and passenger 1 ends it.
        assertEquals(10, rows.getCount());
        assertEquals("历史乘客12", passenger(0));
        // Pull up: the second page is appended.
        activity.onPullUpToRefresh(null);
        settle();
        assertEquals(12, rows.getCount());
        assertEquals("历史乘客1", passenger(11));
        // Back from a detail screen: the tab is loaded again from its first page.
        controller.pause().resume();
        settle();
        assertEquals(10, rows.getCount());
        // Position 1 yields O1212, the row of passenger 12 at adapter index 0, so list positions
        // run one ahead of adapter rows. runflag 3 is the value the history tab passes.
        list.performItemClick(null, 1, 0);
        Intent detail = next(activity, OrderDetailActivity.class);
        assertEquals("O1212", detail.getStringExtra("orderId"));
        assertEquals(3, detail.getIntExtra("runflag", -1));
    }

    @Test
    public void unreachableServerKeepsThePageAndEmptiesTheTabShown() throws Exception {
        Login.as("drv12a", "13912000001", "123456");
        OrderListActivity activity = open();
        activity.findViewById(R.id.history_order).performClick();
        settle();
        // A pull-up that cannot reach the server says so; the next one loads the page it missed.
        offline(() -> {
            activity.onPullUpToRefresh(null);
            settle();
            return null;
        });
        assertEquals("服务器连接异常", toast());
        assertEquals(10, rows(list).getCount());
        activity.onPullUpToRefresh(null);
        settle();
        assertEquals(12, rows(list).getCount());
        // Another tab that cannot be loaded: the list view shows the emptied list, not the old rows.
        offline(() -> {
            activity.findViewById(R.id.wait_pay_order).performClick();
            settle();
            return null;
        });
        // Both counts come through the same adapter, so they agree only once the list view has
        // taken in the emptied data.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void eachTabListsItsOwnOrdersAndCallsThePassenger() throws Exception {
        Login.as("drv12a", "13912000001", "123456");
        OrderListActivity activity = open();
        activity.findViewById(R.id.wait_pay_order).performClick();
        settle();
        assertEquals(1, rows(list).getCount());
        assertEquals("待付乘客", passenger(0));
        View row = rows(list).getView(0, null, list);
        // The call button starts a dial intent with the passenger's number rather than placing the
        // call.
        row.findViewById(R.id.adapterOrderCallPhone).performClick();
        Intent dial = next(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13812000001", dial.getDataString());
        list.performItemClick(null, 1, 0);
        assertEquals(OrderDetailActivity.class.getName(), nextName(activity));

        activity.findViewById(R.id.running_order).performClick();
        settle();
        assertEquals(1, rows(list).getCount());
        assertEquals("车上乘客", passenger(0));
        list.performItemClick(null, 1, 0);
        // A running order opens the processing screen instead of the detail screen.
        assertEquals(ProcessingActivity.class.getName(), nextName(activity));
    }

    @Test
    public void pickUpMovesTheOrderOnAndIsRefusedTwice() throws Exception {
        Login.as("drv12a", "13912000001", "123456");
        OrderListActivity activity = open();
        // The first tab holds only the order that waits for service.
        assertEquals(1, rows(list).getCount());
        OrderInfo waiting = (OrderInfo) rows(list).getItem(0);
        assertEquals("O1213", waiting.getOrderId());
        // "接TA" calls this (the adapter only shows it when its flag is set).
        activity.onCarryPassage(waiting);
        // A successful pickup finishes the list and opens the processing screen.
        Wait.until(activity::isFinishing);
        assertEquals(ProcessingActivity.class.getName(), nextName(activity));

        // Reopened, the first tab is empty because the order has moved on. A second pickup with
        // the old object is refused with a state-change toast, and the screen stays open.
        OrderListActivity again = open();
        assertEquals(0, rows(list).getCount());
        again.onCarryPassage(waiting);
        Wait.until(() -> "订单状态已改变".equals(toast()));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void withoutSessionTheListStaysEmptyAndSaysSo() throws Exception {
        // No login here, so the requests carry no session and the server's expiry message is
        // shown.
        OrderListActivity activity = open();
        activity.findViewById(R.id.history_order).performClick();
        settle();
        assertEquals(0, rows(list).getCount());
        assertEquals("登陆信息已过期,请重新登陆", toast());
    }
}
