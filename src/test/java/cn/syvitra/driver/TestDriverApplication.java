package cn.syvitra.driver;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric runs this in place of DriverApplication (its naming rule: "Test" + the app's class).
 * Butterknife turns all its clicks off after one click until the main looper runs again; a test
 * that ends right after such a click would leave them off for the next test in the same JVM, so
 * each test starts with them on. A test ends only once the replies its screens still await are
 * handled: one landing later would run in the next test's set-up. Everything else is the app's own.
 */
public class TestDriverApplication extends DriverApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onTerminate() {
        try {
            Wait.settled();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }
}
