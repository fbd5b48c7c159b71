/*
 * Tests the turnover statistics screen, which opens on the current month; the tests then pick a
 * March 2024 range through the calendar dialogs and query it. open signs in and waits for the
 * short-page toast and a filled total. pick selects a date in a field's dialog and confirms it.
 * queryMarch uses both and waits for the six orders and their total. The second test pulls up
 * before querying, to show that a new query starts again from the first page.
 */
package cn.syvitra.driver.activities;

import android.app.AlertDialog;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.Pick;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.bean.OrderInfo;

import static cn.syvitra.driver.Screen.next;
import static cn.syvitra.driver.Screen.rows;
import static cn.syvitra.driver.Screen.tapRow;
import static cn.syvitra.driver.Screen.text;
import static org.junit.Assert.assertEquals;

/** Turnover statistics of drv11a: six finished orders in March 2024 (276.0 in all), one in April. */
@RunWith(RobolectricTestRunner.class)
public class DriverOneSelfAccountActivityTest {

    private static DriverOneSelfAccountActivity open() throws Exception {
        Login.as("drv11a", "13911000001", "123456");
        final DriverOneSelfAccountActivity a = Robolectric.buildActivity(DriverOneSelfAccountActivity.class).setup().get();
        // nothing this month: the list's short-page toast and a zero total
        Wait.until(() -> "再没有更多的信息了！".equals(ShadowToast.getTextOfLatestToast()) && text(a, R.id.total_balance).length() > 0);
        return a;
    }

    /** Picks a day in the date field's calendar and confirms it. */
    private static void pick(DriverOneSelfAccountActivity a, int field, String day) throws Exception {
        a.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The calendar sits inside the alert dialog's content, so it is found by type under the
        // decor view.
        CalendarPickerView picker = Pick.find(dialog.getWindow().getDecorView(), CalendarPickerView.class);
        picker.selectDate(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler write the date into the field before it is
        // read; trim allows spaces around the text.
        ShadowLooper.idleMainLooper();
        assertEquals(day, text(a, field).trim());
    }

    private static void queryMarch(final DriverOneSelfAccountActivity a) throws Exception {
        pick(a, R.id.begin_time, "2024-03-01");
        pick(a, R.id.end_time, "2024-03-31");
        a.findViewById(R.id.query_statistics).performClick();
        final PullToRefreshListView list = a.findViewById(R.id.wallet_detail_list);
        // Waits for both the total and the row count, so an old total or a stale list cannot
        // satisfy the check on its own.
        Wait.until(() -> "276.0元".equals(text(a, R.id.total_balance)) && rows(list).getCount() == 6);
    }

    @Test
    public void dateRangeGivesFinishedOrdersAndTheirTotal() throws Exception {
        DriverOneSelfAccountActivity a = open();
        Calendar first = Calendar.getInstance();
        // The default range runs from the first of the current month to today.
        first.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(day.format(first.getTime()), text(a, R.id.begin_time));
        assertEquals(day.format(new Date()), text(a, R.id.end_time));
        // Dropping .0 accepts both 0元 and 0.0元.
        assertEquals("0元", text(a, R.id.total_balance).replace(".0", ""));

        queryMarch(a);
        PullToRefreshListView list = a.findViewById(R.id.wallet_detail_list);
        // Row 0 must be order O1106.
        assertEquals("O1106", ((OrderInfo) rows(list).getItem(0)).getOrderId());
        tapRow(list, 0);
        // Tapping the row must open the order detail with that row's order id.
        Intent detail = next(a, OrderDetailActivity.class);
        assertEquals("O1106", detail.getStringExtra("orderId"));
    }

    @Test
    public void newQueryAfterPullUpStartsAtFirstPage() throws Exception {
        DriverOneSelfAccountActivity a = open();
        // Clearing toasts makes the wait below see only the pull-up's own toast, not the one left
        // by open.
        ShadowToast.reset();
        a.onPullUpToRefresh(a.findViewById(R.id.wallet_detail_list));
        Wait.until(() -> "再没有更多的信息了！".equals(ShadowToast.getTextOfLatestToast()));
        // If the pull-up had moved the page on, this query would skip the first page and never
        // reach six rows.
        queryMarch(a);
    }
}
