/*
 * Checks the leave records list of drv12e: which rows offer cancelling, and cancelling a pending
 * leave through the reason dialog. open() logs in, opens the screen and waits until the four
 * records have loaded, then hands the tests the row adapter without the pull-to-refresh header;
 * the tests build row views from it straight away.
 */
package cn.syvitra.driver.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.bean.CheckLeaveRecord;

import static cn.syvitra.driver.Screen.rows;
import static cn.syvitra.driver.Screen.toast;
import static cn.syvitra.driver.Screen.toastAfter;
import static org.junit.Assert.assertEquals;

/** Leave records of drv12e, newest request first: cancelled, refused, pending, approved. */
@RunWith(RobolectricTestRunner.class)
public class CheckLeaveActivityTest {

    /**
     * Set by open() and used by the row helpers, so open() must run first in each test.
     */
    private CheckLeaveActivity activity;
    private ListView list;

    private Adapter open() throws Exception {
        Login.as("drv12e", "13912000005", "123456");
        activity = Robolectric.buildActivity(CheckLeaveActivity.class).setup().get();
        list = ((PullToRefreshListView) activity.findViewById(R.id.check_record)).getRefreshableView();
        // Records arrive from a background request, so the test waits for exactly four rows.
        Wait.until(() -> rows(list).getCount() == 4);
        return rows(list);
    }

    private static int cancelButton(View row) {
        // Returns the cancel button's visibility: VISIBLE where the row can be cancelled, GONE
        // otherwise.
        return row.findViewById(R.id.cancle_leave).getVisibility();
    }

    @Test
    public void onlyPendingAndRefusedLeaveCanBeCancelled() throws Exception {
        Adapter rows = open();
        View cancelled = rows.getView(0, null, list);
        assertEquals("已取消", ((TextView) cancelled.findViewById(R.id.state_fro_leave)).getText().toString());
        assertEquals("取消原因:事情办完了", ((TextView) cancelled.findViewById(R.id.cancelLeaveReason)).getText().toString());
        assertEquals(View.GONE, cancelButton(cancelled));
        // Row 1 is the refused leave, which can still be cancelled.
        assertEquals(View.VISIBLE, cancelButton(rows.getView(1, null, list)));
        View approved = rows.getView(3, null, list);
        assertEquals("已批准", ((TextView) approved.findViewById(R.id.state_fro_leave)).getText().toString());
        assertEquals(View.GONE, cancelButton(approved));
        // The approved row's view reused for the refused one.
        assertEquals(View.VISIBLE, cancelButton(rows.getView(1, approved, list)));
    }

    private void cancelWithReason(Adapter rows, String reason) throws Exception {
        // Row 2 is the pending leave; its cancel button opens the reason dialog.
        rows.getView(2, null, list).findViewById(R.id.cancle_leave).performClick();
        // The dialog appears only after the main looper runs.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请输入您取消的原因...", ((EditText) dialog.findViewById(R.id.driveraddress_et)).getHint().toString());
        ((EditText) dialog.findViewById(R.id.driveraddress_et)).setText(reason);
        // Confirms and waits for the next toast, so the caller reads the answer to this confirm.
        toastAfter(dialog.findViewById(R.id.sure_add));
    }

    @Test
    public void cancelsAPendingLeaveGivenAReason() throws Exception {
        Adapter rows = open();
        assertEquals("2027-03-02", ((CheckLeaveRecord) rows.getItem(2)).getScheduleDate());
        // An empty reason must be refused with "取消失败"; the row stays cancellable for the second
        // try.
        cancelWithReason(rows, "");
        assertEquals("取消失败", toast());
        cancelWithReason(rows, "不用体检了");
        assertEquals("取消成功", toast());
        // The list reloads after a successful cancel; the test waits until row 2 carries the new
        // state code before checking its view.
        Wait.until(() -> "LAS0004".equals(((CheckLeaveRecord) rows.getItem(2)).getDriverLeaveApplyState()));
        View row = rows.getView(2, null, list);
        assertEquals("取消原因:不用体检了", ((TextView) row.findViewById(R.id.cancelLeaveReason)).getText().toString());
        // Once cancelled, the row shows its reason and no cancel button.
        assertEquals(View.GONE, cancelButton(row));
    }
}
