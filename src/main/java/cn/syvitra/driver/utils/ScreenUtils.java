package cn.syvitra.driver.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtils {

    /**
     * dp转px, e.g. 25 dp on a density-2 screen gives 50.
     */
    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 屏幕高度(px) less the given number of pixels (0 gives the full height).
     */
    public static int getScreenHeight(Context context, int reduce) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels - reduce;
    }
}
