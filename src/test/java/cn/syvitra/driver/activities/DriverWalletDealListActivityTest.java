/*
 * Drives the deal history list. The first page holds 10 of drv11a's 13 deals, one pull-up adds the
 * last 3, a second says there is no more, and a pull-down reloads the first page. A tapped row
 * opens the detail screen with that row's detail type. Other tests show that a pull-up that fails
 * offline keeps the rows and that the next pull-up loads the same page, and that a driver with no
 * deals sees the empty view.
 */
package cn.syvitra.driver.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;

import static cn.syvitra.driver.Screen.next;
import static cn.syvitra.driver.Screen.offline;
import static cn.syvitra.driver.Screen.rows;
import static cn.syvitra.driver.Screen.tapRow;
import static cn.syvitra.driver.Screen.text;
import static org.junit.Assert.assertEquals;

/** The deal history in pages of 10 (drv11a has 13 deals), and the way on to the details. */
@RunWith(RobolectricTestRunner.class)
public class DriverWalletDealListActivityTest {

    @Test
    public void pagesThroughDealsAndOpensDetailsOfTheRowsType() throws Exception {
        Login.as("drv11a", "13911000001", "123456");
        final DriverWalletDealListActivity a = Robolectric.buildActivity(DriverWalletDealListActivity.class).setup().get();
        final PullToRefreshListView list = a.findViewById(R.id.wallet_list_view);
        // 10 rows make one full page.
        Wait.until(() -> rows(list).getCount() == 10);
        View newest = rows(list).getView(0, null, list);
        assertEquals("-50.0", ((TextView) newest.findViewById(R.id.wallet_deal_amount)).getText().toString());
        // The newest deal comes first: the -50.0 entry.
        assertEquals("2024-03-15 10:00:00", ((TextView) newest.findViewById(R.id.wallet_deal_time)).getText().toString());

        a.onPullUpToRefresh(list);
        // 13 is the 10 already shown plus the 3 on the second page.
        Wait.until(() -> rows(list).getCount() == 13);
        a.onPullUpToRefresh(list);
        Wait.until(() -> "没有更多信息".equals(ShadowToast.getTextOfLatestToast()));
        // The empty third page leaves the count unchanged.
        assertEquals(13, rows(list).getCount());
        a.onPullDownToRefresh(list);
        // Until the first page is back, the list view shows no rows it no longer has.
        assertEquals(list.getRefreshableView().getAdapter().getCount(), list.getRefreshableView().getCount());
        Wait.until(() -> rows(list).getCount() == 10);

        tapRow(list, 2);    // the commission on the fare of 2024-03-12
        Intent intent = next(a);
        // Commission rows carry detail type 4, which selects the commission title on the detail
        // screen.
        assertEquals("4", intent.getStringExtra("detailType"));
        final DriverWalletDetailActivity d = Robolectric.buildActivity(DriverWalletDetailActivity.class, intent).setup().get();
        // drv11a has six commission entries.
        Wait.until(() -> rows(d.findViewById(R.id.wallet_detail_view)).getCount() == 6);
        assertEquals("平台抽成金额详情", text(d, R.id.wallet_detail_title));
    }

    @Test
    public void failedPullUpKeepsTheRowsAndTheNextLoadsTheMissedPage() throws Exception {
        Login.as("drv11a", "13911000001", "123456");
        final DriverWalletDealListActivity a = Robolectric.buildActivity(DriverWalletDealListActivity.class).setup().get();
        final PullToRefreshListView list = a.findViewById(R.id.wallet_list_view);
        Wait.until(() -> rows(list).getCount() == 10);
        // offline takes a callable, hence the return null.
        offline(() -> {
            a.onPullUpToRefresh(list);
            Wait.until(() -> "服务器连接失败".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
        // After the failure the list stays visible and the empty view stays hidden.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.empty_list).getVisibility());
        a.onPullUpToRefresh(list);
        // Reaching 13 shows that the failed pull-up did not advance the page counter.
        Wait.until(() -> rows(list).getCount() == 13);
    }

    @Test
    public void emptyWalletShowsNoInformation() throws Exception {
        Login.as("drv11c", "13911000003", "123456");
        DriverWalletDealListActivity a = Robolectric.buildActivity(DriverWalletDealListActivity.class).setup().get();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无信息", ShadowToast.getTextOfLatestToast());
        // An empty history is shown by the toast plus swapping the list for the empty view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_list).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.wallet_list_view).getVisibility());
    }
}
