/*
 * Tests InterCarPublishSuccessActivity, the screen of a driver's published intercity trip, against
 * server data for two logged-in drivers. open() builds the screen for an order id and waits for
 * its loading dialog to close. passengers() reads names from the list adapter, and tapRow()
 * renders a row through the adapter and presses one of its buttons. The tests cover confirming and
 * refusing applicants against the free seats, EventBus pushes that switch tabs, and changing seats
 * and then starting and ending the trip.
 */
package cn.syvitra.driver.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.bean.IntercityCustomerOrder;

import static cn.syvitra.driver.Screen.click;
import static cn.syvitra.driver.Screen.next;
import static cn.syvitra.driver.Screen.text;
import static cn.syvitra.driver.Screen.toast;
import static cn.syvitra.driver.Screen.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The published trip: drv12d's IDO1201 (兰州市 -> 白银市, 3 free seats, passengers asking), drv12i's IDO1202. */
@RunWith(RobolectricTestRunner.class)
public class InterCarPublishSuccessActivityTest {

    /**
     * Replaced by each open(), so every helper acts on the most recently opened screen.
     */
    private InterCarPublishSuccessActivity activity;
    private ListView list;

    /**
     * Called again mid-test to reload the same order from the server, for example after a seat
     * change or after the trip has ended.
     */
    private void open(String orderId) throws Exception {
        activity = Robolectric.buildActivity(InterCarPublishSuccessActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        list = (ListView) activity.findViewById(R.id.customer_order_listview);
        settle();
    }

    /**
     * Waits until the latest dialog is no longer showing; the tests use it after every action that
     * reloads the list.
     */
    private static void settle() throws Exception {
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A list that is not visible reads as no passengers, so an emptied list is not confused with
     * what its adapter still holds.
     */
    private List<String> passengers() {
        List<String> names = new ArrayList<>();
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add(((IntercityCustomerOrder) list.getAdapter().getItem(i)).getPassengerName());
            }
        }
        return names;
    }

    /** Taps a button of a passenger's row and waits for the reply (and the reload it starts). */
    private void tapRow(String name, int button) throws Exception {
        // The name must be among passengers(); otherwise indexOf gives -1 and getView is asked for
        // row -1.
        int row = passengers().indexOf(name);
        // A null convertView makes the adapter build a fresh row for that item, and the button is
        // pressed in that fresh view.
        View v = list.getAdapter().getView(row, null, list);
        toastAfter(v.findViewById(button));
        settle();
    }

    /**
     * Presses begin_service, checks the confirmation text and presses the dialog's right button
     * through toastAfter; the same button serves both to start and to end the trip.
     */
    private void confirmDialog(String question) throws Exception {
        click(activity, R.id.begin_service);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
        toastAfter(dialog.findViewById(R.id.ArrivedDialogRightButton));
    }

    /**
     * Tabs are compared with each other's colours rather than with fixed values, so the selected
     * and unselected styles can change without breaking the checks.
     */
    private int colour(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void confirmsAndRefusesPassengersWithinTheFreeSeats() throws Exception {
        Login.as("drv12d", "13912000004", "123456");
        open("IDO1201");
        assertEquals("兰州市", text(activity, R.id.start_position));
        assertEquals("白银市", text(activity, R.id.end_position));
        assertEquals("开始服务", text(activity, R.id.begin_service));
        assertEquals("3", text(activity, R.id.remain_seating_view));
        assertEquals(List.of("申请甲", "申请乙"), passengers());

        // With 3 seats free, 申请乙 is refused for lack of seats while 申请甲 is accepted. Afterwards
        // the count drops from 3 to 1, so 甲's application held 2 seats and 乙's more than 3.
        tapRow("申请乙", R.id.confirm_order_button);
        assertEquals("剩余座位不足", toast());
        tapRow("申请甲", R.id.confirm_order_button);
        assertEquals("操作成功", toast());
        assertEquals(List.of("申请乙"), passengers());
        assertEquals("1", text(activity, R.id.remain_seating_view));
        // Deleting the last applicant hides the list and shows the empty notice with its
        // tap-to-refresh text.
        tapRow("申请乙", R.id.delete_view);
        assertEquals("操作成功", toast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_list_notifice).getVisibility());
        assertEquals("暂无申请加入的订单列表，点击刷新", text(activity, R.id.empty_list_notifice));

        // The joined tab lists the accepted 申请甲 and the already joined 已加入丙. Joined rows hide
        // bottom_layout, which holds the confirm and delete buttons, and keep the call button,
        // which opens a tel: Uri.
        activity.findViewById(R.id.been_confirmed).performClick();
        settle();
        assertEquals(List.of("申请甲", "已加入丙"), passengers());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.bottom_layout).getVisibility());
        row.findViewById(R.id.call_car_view).performClick();
        assertEquals("tel:13812000103", next(activity).getDataString());
    }

    @Test
    public void pushedChangesSwitchTabsAsTheirClicksDo() throws Exception {
        Login.as("drv12d", "13912000004", "123456");
        open("IDO1201");
        // Opening the joined tab first lets the test capture the selected colour and the
        // unselected one before switching back to the waiting tab.
        activity.findViewById(R.id.been_confirmed).performClick();
        settle();
        int white = colour(R.id.been_confirmed);
        int other = colour(R.id.wait_confirm_view);
        activity.findViewById(R.id.wait_confirm_view).performClick();
        settle();

        // A passenger cancelled (MyReceiver posts EBA0008): the joined passengers are shown again.
        EventBus.getDefault().post("EBA0008");
        settle();
        assertEquals(white, colour(R.id.been_confirmed));
        assertEquals(other, colour(R.id.wait_confirm_view));
        assertTrue(passengers().contains("已加入丙"));
        assertTrue(!passengers().contains("已取消丁"));

        // A passenger changed an application (EBA0009): back to the asking ones.
        EventBus.getDefault().post("EBA0009");
        settle();
        assertEquals(white, colour(R.id.wait_confirm_view));
        assertEquals(other, colour(R.id.been_confirmed));
    }

    @Test
    public void changesSeatsThenStartsAndEndsTheTrip() throws Exception {
        Login.as("drv12i", "13912000009", "123456");
        open("IDO1202");
        // Starts at 2 seats: the first two presses of minus give 1 and then 0, and the third is
        // refused with the no-negative toast, so one plus brings the count back to 1.
        assertEquals("2", text(activity, R.id.remain_seating_view));
        click(activity, R.id.edit);
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.minussign_view);
        }
        assertEquals("座位数不能为负", toast());
        click(activity, R.id.plussign_view);
        // The second tap on edit saves; reopening confirms that the server now keeps 1 seat.
        assertEquals("座位数修改成功", toastAfter(activity, R.id.edit));
        open("IDO1202");
        assertEquals("1", text(activity, R.id.remain_seating_view));

        confirmDialog("您确定开始服务吗?");
        assertEquals("操作成功", toast());
        assertEquals("结束服务", text(activity, R.id.begin_service));
        confirmDialog("您确定结束服务吗?");
        // Ending the service finishes the screen, and reopening the same order then only shows the
        // no-published-trip toast.
        assertTrue(activity.isFinishing());

        // The trip is over: nothing left to manage.
        open("IDO1202");
        assertEquals("您还没有发布城际行程", toast());
    }
}
