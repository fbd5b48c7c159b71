/*
 * Follows reassignment requests from the order screen into the reason list and back, reusing
 * ProcessingActivityTest's open() and text(). The local open() builds the reassignment screen from
 * an intent and waits until its reason list has more than two rows, so that position 2 can be
 * clicked. toast() reads the text from the app's custom toast layout, because these messages are
 * shown in that view.
 */
package cn.syvitra.driver.activities;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking for a reassignment from the order screen, against the back end replacement. */
@RunWith(RobolectricTestRunner.class)
public class ReassignmentOrderActivityTest {

    /** The text of the app's own toast view (ToastUitl). */
    static String toast() {
        // Null when no toast has been shown; otherwise, the text of the view inside the custom
        // toast.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom_tv)).getText().toString();
    }

    static ReassignmentOrderActivity open(Intent intent) throws Exception {
        ReassignmentOrderActivity r = Robolectric.buildActivity(ReassignmentOrderActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) r.findViewById(R.id.reason_list_view)).getRefreshableView();
        // More than two rows are needed, because the first test clicks position 2.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return r;
    }

    @Test
    public void reassignedOrderGoesToAFreeDriver() throws Exception {
        Login.as("drv10d", "13910000004", "123456");
        // This class has no @Before, so each test that opens the order screen grants location
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ProcessingActivity p = ProcessingActivityTest.open();
        assertEquals("预约单", ProcessingActivityTest.text(p, R.id.processing_title));
        assertEquals("订单改派", ProcessingActivityTest.text(p, R.id.reassignment));
        p.findViewById(R.id.reassignment).performClick();
        assertTrue(p.isFinishing());
        Intent next;
        // Skips started intents without a component; the next one found must carry the order id.
        do {
            next = shadowOf(p).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals("O1005", next.getStringExtra("orderId"));

        ReassignmentOrderActivity r = open(next);
        ListView list = ((PullToRefreshListView) r.findViewById(R.id.reason_list_view)).getRefreshableView();
        // Picks the reason at position 2; the view is null because only the position matters here.
        list.performItemClick(null, 2, 2);
        r.findViewById(R.id.apply_for_reassignment).performClick();
        Wait.until(r::isFinishing);
        // The screen closes, and the app's own toast reports that the request is under way.
        assertEquals("正在改派中，请稍后查看结果。。。", toast());
        // The order is another driver's now: the order screen finds none for this one.
        assertTrue(ProcessingActivityTest.open().isFinishing());
    }

    @Test
    public void orderPastPickUpCannotBeReassigned() throws Exception {
        Login.as("drv10f", "13910000006", "123456");
        ReassignmentOrderActivity r = open(new Intent(RuntimeEnvironment.getApplication(), ReassignmentOrderActivity.class)
                .putExtra("orderId", "O1006"));
        // No reason is picked; the server's refusal decides the outcome.
        r.findViewById(R.id.apply_for_reassignment).performClick();
        Wait.until(() -> "该订单不能再改派".equals(toast()));
        // After the refusal, the screen stays open.
        assertTrue(!r.isFinishing());
    }

    @Test
    public void withNoFreeDriverTheReassignmentFailsForGood() throws Exception {
        Login.as("drv10j", "13910000010", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ReassignmentOrderActivity r = open(new Intent(RuntimeEnvironment.getApplication(), ReassignmentOrderActivity.class)
                .putExtra("orderId", "O1009"));
        r.findViewById(R.id.apply_for_reassignment).performClick();
        // Even when the reassignment fails for good, the screen closes.
        Wait.until(r::isFinishing);
        ProcessingActivity p = ProcessingActivityTest.open();
        // The order screen shows the failure on its button; a further tap gets the limit message,
        // and the screen stays open.
        assertEquals("改派失败", ProcessingActivityTest.text(p, R.id.reassignment));
        p.findViewById(R.id.reassignment).performClick();
        assertEquals("改派次数已达上限，请联系管理人员！", toast());
        assertTrue(!p.isFinishing());
    }
}
