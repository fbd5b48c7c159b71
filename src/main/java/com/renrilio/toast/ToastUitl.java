package com.renrilio.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义Toast: an icon and a text in R.layout.toast_view, shown on the main thread from any
 * thread. The show methods take no Context, so the Application must call init(Context) once at
 * start with the application context before the first toast.
 */
public class ToastUitl {

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private static Handler sHandler;

    /**
     * Called once by the Application at start; keeps the application context for later toasts.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Text only, no icon.
     */
    public static void show(String text) {
        show(text, 0);
    }

    /**
     * Icon drawableRes with the text below it; a null or empty text shows the icon alone, and
     * drawableRes 0 shows the text alone.
     */
    public static void show(final String text, final int drawableRes) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text, drawableRes);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text, drawableRes);
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    private static void showNow(String text, int drawableRes) {
        View view = LayoutInflater.from(sContext).inflate(R.layout.toast_view, null);
        ImageView icon = (ImageView) view.findViewById(R.id.toast_custom_iv);
        TextView textView = (TextView) view.findViewById(R.id.toast_custom_tv);
        if (drawableRes != 0) {
            icon.setImageResource(drawableRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        if (text == null || text.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
        Toast toast = new Toast(sContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
