/*
 * Checks the ranking screen's three period tabs and its row adapter. page() reaches each tab's
 * fragment through the ViewPager's FragmentPagerAdapter, while text() and rows() read that
 * fragment's views. The screen tests wait until the driver's own order count leaves its "--"
 * placeholder, which marks the answer as arrived. The adapter test builds RankListAdapter directly
 * with two entries and a tap callback, to check name masking, view reuse and the reported
 * position.
 */
package cn.syvitra.driver.activities;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Screen;
import cn.syvitra.driver.Wait;
import cn.syvitra.driver.adapter.RankListAdapter;
import cn.syvitra.driver.bean.RankInfo;

import static org.junit.Assert.assertEquals;

/** The ranking screen, which no screen opens yet: run from its own start. */
@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {

    /**
     * The index follows the tab order asserted below, so 2 is today and 1 is this month.
     */
    private static Fragment page(RankListActivity activity, int index) {
        return ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.mViewPager))
                .getAdapter()).getItem(index);
    }

    private static String text(Fragment page, int id) {
        // getView() is null until the fragment has a view, so callers check it first.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static ListAdapter rows(Fragment page) {
        // Screen.rows reads the adapter of the fragment's order list.
        return Screen.rows(page.getView().findViewById(R.id.orderListView));
    }

    @Test
    public void threeTabsRankTheDriversWithTheDriverLast() throws Exception {
        Login.as("drv9a", "13909000001", "123456");
        ActivityController<RankListActivity> screen = Robolectric.buildActivity(RankListActivity.class).setup();
        RankListActivity activity = screen.get();
        TabLayout tabs = activity.findViewById(R.id.rTabLayout);
        assertEquals("上月", tabs.getTabAt(0).getText().toString());
        assertEquals("当月", tabs.getTabAt(1).getText().toString());
        assertEquals("当日", tabs.getTabAt(2).getText().toString());

        // Today: the driver's finished order of today ranks first; the own row comes last as "我".
        Fragment today = page(activity, 2);
        // "--" stays in place until the driver's own figures arrive.
        Wait.until(() -> today.getView() != null && !"--".equals(text(today, R.id.mine_ordercounts)));
        assertEquals("1", text(today, R.id.mine_rank));
        assertEquals("1", text(today, R.id.mine_ordercounts));
        assertEquals("1280.5", text(today, R.id.mine_totalcost));
        ListAdapter rows = rows(today);
        View first = rows.getView(0, null, null);
        assertEquals("周**", ((TextView) first.findViewById(R.id.driver_name)).getText().toString());
        // The driver's own row is the adapter's last.
        View mine = rows.getView(rows.getCount() - 1, null, null);
        assertEquals("我", ((TextView) mine.findViewById(R.id.driver_name)).getText().toString());
        // This month holds today's order too.
        Fragment month = page(activity, 1);
        Wait.until(() -> month.getView() != null && !"--".equals(text(month, R.id.mine_ordercounts)));
        assertEquals("1280.5", text(month, R.id.mine_totalcost));

        // Made anew (as after a rotation), each tab keeps its period.
        screen.recreate();
        Fragment restored = screen.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":2");
        Wait.until(() -> restored.getView() != null && !"--".equals(text(restored, R.id.mine_ordercounts)));
        assertEquals("1280.5", text(restored, R.id.mine_totalcost));
    }

    @Test
    public void tappedNameReportsItsRowAndANamelessRowShowsNoName() {
        RankInfo named = new RankInfo();
        named.setDriverName("张三");
        RankInfo nameless = new RankInfo();
        // An array holds the tapped position, since the lambda cannot assign a local variable.
        final int[] tapped = {-1};
        RankListAdapter adapter = new RankListAdapter(Robolectric.buildActivity(Activity.class).setup().get(),
                new ArrayList<>(Arrays.asList(named, nameless)), (position, list) -> tapped[0] = position);
        View row = adapter.getView(0, null, null);
        TextView name = row.findViewById(R.id.driver_name);
        // For the name 张三, the row shows 张**.
        assertEquals("张**", name.getText().toString());
        // The first row's view is reused for the nameless entry, so its name must become empty
        // instead of keeping the earlier name. The click below then reports position 1, the row
        // the view now holds.
        adapter.getView(1, row, null);
        assertEquals("", name.getText().toString());
        name.performClick();
        assertEquals(1, tapped[0]);
    }

    @Test
    public void driverWithoutFinishedOrdersHasNoRankOfItsOwn() throws Exception {
        Login.as("drv9b", "13909000002", "123456");
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        Fragment today = page(activity, 2);
        // Other drivers' rows arrive, the driver's own row does not.
        Wait.until(() -> today.getView() != null && rows(today).getCount() > 0);
        assertEquals("周**", ((TextView) rows(today).getView(0, null, null).findViewById(R.id.driver_name)).getText().toString());
        assertEquals("--", text(today, R.id.mine_rank));
        assertEquals("--", text(today, R.id.mine_totalcost));
    }
}
