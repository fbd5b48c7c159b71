/*
 * Shows a short toast with the given text in the given context.
 */
package cn.syvitra.driver.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 简单提示
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
