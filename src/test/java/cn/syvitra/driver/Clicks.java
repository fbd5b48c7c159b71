package cn.syvitra.driver;

import java.lang.reflect.Field;

/**
 * ButterKnife's @OnClick listeners ignore clicks until a runnable they post after each click has run on
 * the main looper. A test that ends right after such a click leaves that runnable unrun (Robolectric
 * drops it with the test's looper), and every later ButterKnife click in the same JVM would be lost.
 */
public final class Clicks {

    private Clicks() {
    }

    public static void enable() throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
