// Stand-in for the FlycoDialog library (not the real library): base of the app's dialogs. The
// subclass builds its view in onCreateView() on the first show(), the window takes the screen's
// width, and setUiBeforShow() runs from the main looper after show(), so after the code that
// follows show() (setters the callers use after show()).
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialog extends Dialog {

    /** Share of the screen width the dialog takes. */
    private static final float WIDTH_SCALE = 1f;

    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract View onCreateView();

    public abstract boolean setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * WIDTH_SCALE);
        setContentView(onCreateView(), new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        super.show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setUiBeforShow();
            }
        });
    }

    protected int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
