/*
 * Builds the add-stop confirmation dialog in code: a title, a message and a row of two buttons on
 * a white rounded card. onClick tells the buttons apart by identity and passes this dialog to the
 * listener, so the caller decides whether to dismiss it and what follows.
 */
package cn.syvitra.driver.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syvitra.driver.listeners.AddProcessListener;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Asks the driver to confirm adding a stop on the way (途经点). Confirm and cancel are both
 * forwarded to the AddProcessListener, which decides whether to dismiss.
 */
public class AddProcessDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set in the constructor and called on every button click, so it must not be null.
     */
    private AddProcessListener listener;

    /**
     * Both buttons are created in onCreateView and then compared by reference in onClick.
     */
    private TextView cancel;

    private TextView confirm;

    public AddProcessDialog(Context context, AddProcessListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp2px(5));
        root.setBackground(background);

        TextView title = new TextView(context);
        title.setText("提示");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp2px(16), 0, dp2px(8));
        root.addView(title);

        TextView message = new TextView(context);
        message.setText("确认添加途经点?");
        message.setTextSize(16);
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        message.setPadding(dp2px(16), dp2px(8), dp2px(16), dp2px(16));
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        cancel = makeButton("取消", Color.GRAY);
        confirm = makeButton("确认", Color.parseColor("#1E88E5"));
        // Width 0 with weight 1 on both buttons makes them share the row equally, whatever the
        // width of their text.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp2px(48), 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp2px(48), 1));
        root.addView(buttons);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        return root;
    }

    private TextView makeButton(String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    @Override
    public boolean setUiBeforShow() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by reference against the stored buttons; a click on any other view is
        // ignored.
        if (view == confirm) {
            listener.confirmAddProcess(this);
        } else if (view == cancel) {
            listener.unConfirmAddProcess(this);
        }
    }
}
