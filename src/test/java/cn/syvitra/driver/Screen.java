package cn.syvitra.driver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the screens started, the texts shown, and the back end's state. */
public final class Screen {

    private Screen() {
    }

    /** The next screen started, past intents without a component (the overlay-permission screen). */
    public static Intent next(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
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

    /** The last number the SMS gateway stand-in sent to the phone (a code, or a new password). */
    public static String lastSms(String phone) throws Exception {
        return server("/test/lastSmsCode?phone=" + phone, null);
    }
}
