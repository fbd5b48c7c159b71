/*
 * Opens the wallet detail screen with a detailType extra and checks its rows. Type 4 (commissions)
 * and type 10 (the withdrawal) show amounts as money out, and type 1 lists every fare. open signs
 * in, starts the screen and waits for the expected row count; row reads one row's amount, type
 * name and time.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;

import static cn.syvitra.driver.Screen.rows;
import static cn.syvitra.driver.Screen.text;
import static org.junit.Assert.assertEquals;

/** drv11a's wallet entries by detail type (4 online and 2 cash fares, 6 commissions, a withdrawal). */
@RunWith(RobolectricTestRunner.class)
public class DriverWalletDetailActivityTest {

    /**
     * Signs in again on each call. The wait holds until exactly count rows show, so count must
     * match what the server has for that type.
     */
    private static DriverWalletDetailActivity open(String detailType, int count) throws Exception {
        Login.as("drv11a", "13911000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverWalletDetailActivity.class)
                .putExtra("detailType", detailType);
        final DriverWalletDetailActivity a = Robolectric.buildActivity(DriverWalletDetailActivity.class, intent).setup().get();
        Wait.until(() -> rows(a.findViewById(R.id.wallet_detail_view)).getCount() == count);
        return a;
    }

    private static String[] row(DriverWalletDetailActivity a, int i) {
        PullToRefreshListView list = a.findViewById(R.id.wallet_detail_view);
        // The row is built from the adapter with no view to reuse, so its text comes straight from
        // the data.
        View v = rows(list).getView(i, null, list);
        return new String[]{((TextView) v.findViewById(R.id.money_item)).getText().toString(),
                ((TextView) v.findViewById(R.id.detail_type_name)).getText().toString(),
                ((TextView) v.findViewById(R.id.money_item_time)).getText().toString()};
    }

    @Test
    public void commissionsAndWithdrawalsShowAsMoneyOut() throws Exception {
        DriverWalletDetailActivity a = open("4", 6);
        assertEquals("平台抽成金额详情", text(a, R.id.wallet_detail_title));
        String[] newest = row(a, 0);
        // Money out shows a minus sign and the 元 suffix.
        assertEquals("-10.0元", newest[0]);
        assertEquals("立即用车调度费抽成金额", newest[1]);
        assertEquals("2024-03-12 20:00:00", newest[2]);
        // Type 10 holds the single withdrawal of 50.
        assertEquals("-50.0元", row(open("10", 1), 0)[0]);
    }

    @Test
    public void totalListsAllFaresAndPullDownReplacesThem() throws Exception {
        final DriverWalletDetailActivity a = open("1", 6);
        assertEquals("总金额详情", text(a, R.id.wallet_detail_title));
        // Money in shows a plus sign.
        assertEquals("+100.0元", row(a, 0)[0]);
        assertEquals("立即用车车费", row(a, 0)[1]);
        assertEquals("巡游车车费", row(a, 1)[1]);   // the cash fare of 2024-03-10

        // The refresh shows a toast and a loading dialog, then reloads. After the dialog closes
        // the count must still be 6, so the reload replaced the rows instead of adding to them.
        a.onRefresh(a.findViewById(R.id.wallet_detail_view));
        assertEquals("listview刷新了", ShadowToast.getTextOfLatestToast());
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());    // the loading dialog, closed on the reply
        assertEquals(6, rows(a.findViewById(R.id.wallet_detail_view)).getCount());
    }
}
