package cn.syvitra.driver;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the screens started, the texts shown, and the back end's state. */
public final class Screen {

    private Screen() {
    }

    /** The next screen started (a dial intent too), past BaseActivity's overlay-permission intents; null if none. */
    public static Intent next(ContextWrapper context) {
        Intent next;
        do {
            next = shadowOf(context).getNextStartedActivity();
        } while (next != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction()));
        return next;
    }

    /** The next screen started, which must be of the given class. */
    public static Intent next(ContextWrapper context, Class<?> screen) {
        Intent next = next(context);
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    public static String nextName(Activity activity) {
        Intent next = next(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    public static Intent awaitNext(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = next(activity)) != null);
        return next[0];
    }

    /** The next screen started for a result, past BaseActivity's overlay-permission intents. */
    public static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.intent.getAction()));
        return next;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible texts under a view. */
    public static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        List<TextView> views = new ArrayList<>();
        Pick.all(view, TextView.class, views);
        for (TextView v : views) {
            if (v.isShown() && v.getText().length() > 0) {
                all.add(v.getText().toString());
            }
        }
        return all;
    }

    public static void click(View root, String text) {
        List<TextView> views = new ArrayList<>();
        Pick.all(root, TextView.class, views);
        for (TextView v : views) {
            if (v.isShown() && text.equals(v.getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    /** Clicks a view; ButterKnife lets the next click through only after the main looper ran. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The rows of a list (or of a pull-to-refresh list), without its loading header and footer. */
    public static ListAdapter rows(View list) {
        ListAdapter rows = list instanceof PullToRefreshListView
                ? ((PullToRefreshListView) list).getRefreshableView().getAdapter() : ((ListView) list).getAdapter();
        return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
    }

    /** Taps row i (0-based, without the header) the way the list reports it to its listener. */
    public static void tapRow(PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        int position = i + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and waits for a toast after those shown before; returns its text. */
    public static String toastAfter(View clicked) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        clicked.performClick();
        Wait.until(() -> ShadowToast.shownToastCount() > toasts);
        return toast();
    }

    public static String toastAfter(Activity activity, int clicked) throws Exception {
        return toastAfter(activity.findViewById(clicked));
    }

    /** Runs the action while the app's HTTPS requests cannot connect, as with the network down. */
    public static void offline(Callable<?> action) throws Exception {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            action.call();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** GET from the back end replacement, with the app's cookie header when given. */
    public static String server(String pathAndQuery, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example" + pathAndQuery).openConnection();
        if (cookie != null) {
            c.setRequestProperty("cookie", cookie);
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.hasNext() ? all.next() : "";
        }
    }

    /** The last code the SMS gateway stand-in sent to the phone. */
    public static String lastSms(String phone) throws Exception {
        return server("/test/lastSmsCode?phone=" + phone, null);
    }
}
