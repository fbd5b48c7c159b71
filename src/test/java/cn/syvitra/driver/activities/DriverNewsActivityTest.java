/*
 * Checks the system message list of a signed-in driver, reading each row's title by building the
 * row from the adapter. A second test checks that a request without login shows the app's custom
 * toast saying there are no messages.
 */
package cn.syvitra.driver.activities;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.syvitra.driver.Login;
import cn.syvitra.driver.R;
import cn.syvitra.driver.Wait;

import static org.junit.Assert.assertEquals;

/** System messages of drv12a: a fixed notice first, then the newest. */
@RunWith(RobolectricTestRunner.class)
public class DriverNewsActivityTest {

    /**
     * Asks the adapter for every row with no view to reuse, so each row is built fresh from its
     * data.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.news_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsTheDriversMessages() throws Exception {
        Login.as("drv12a", "13912000001", "123456");
        DriverNewsActivity activity = Robolectric.buildActivity(DriverNewsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.news_list_view);
        Wait.until(() -> list.getAdapter().getCount() > 0);
        // The fixed notice comes first, then the server's messages.
        assertEquals(List.of("安全须知", "订单提醒", "结算通知"), titles(list));
        // Row 1, the first server message, must carry its time as sent.
        TextView time = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.news_time);
        assertEquals("2026-12-16 10:00:00", time.getText().toString());
    }

    @Test
    public void refusedListSaysThereAreNone() throws Exception {
        Robolectric.buildActivity(DriverNewsActivity.class).setup();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        // The toast uses the app's custom layout, so its text is read from the toast view's text
        // field.
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom_tv);
        assertEquals("暂无系统消息", text.getText().toString());
    }
}
