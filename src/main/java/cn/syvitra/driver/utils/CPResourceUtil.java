package cn.syvitra.driver.utils;

import android.content.Context;

/**
 * 通过资源名称取得资源id
 */
public class CPResourceUtil {

    /**
     * Id of the app's string resource with this name, or 0 when there is none (also for a null
     * name, e.g. a reply without exceptionMessage).
     */
    public static int getStringId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
