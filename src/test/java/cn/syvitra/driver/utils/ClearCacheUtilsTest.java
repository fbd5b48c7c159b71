package cn.syvitra.driver.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Locale;

import static org.junit.Assert.*;

/** Cache size and clearing: no screen calls it (the settings rows are bound without behaviour), so it runs from its own start. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheUtilsTest {

    private static void file(File dir, String name, long length) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(new File(dir, name), "rw")) {
            f.setLength(length);
        }
    }

    @Test
    public void sizesInGigabytesAndClearingTheInternalCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        file(context.getCacheDir(), "tiles.bin", 1024L * 1024 * 1024);
        file(context.getCacheDir(), "voice.wav", 512L * 1024 * 1024);
        file(context.getExternalCacheDir(), "apk.tmp", 256L * 1024 * 1024);
        // A folder with files in it is cleared too.
        File images = new File(context.getCacheDir(), "images");
        assertTrue(images.mkdir());
        file(images, "a.png", 10);
        ClearCacheUtils cache = new ClearCacheUtils(context);
        assertEquals(1.5f, cache.getInternalCacheSize(), 0.001f);
        assertEquals(1.75f, cache.getAllCacheSize(null), 0.001f);

        assertTrue(cache.clearInternalCache());
        assertEquals(0, context.getCacheDir().listFiles().length);
        assertEquals(0.25f, cache.getAllCacheSize(""), 0.001f);

        // Totals past 2 GB.
        file(context.getCacheDir(), "tiles.bin", 3L * 1024 * 1024 * 1024);
        assertEquals(3f, cache.getInternalCacheSize(), 0.001f);
        assertEquals(3f, ClearCacheUtils.getCacheSizeFromPath(context.getCacheDir().getPath()), 0.001f);

        // A locale that writes a decimal comma.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(3f, cache.getInternalCacheSize(), 0.001f);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
