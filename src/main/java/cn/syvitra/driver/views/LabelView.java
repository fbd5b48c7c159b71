package cn.syvitra.driver.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A short text label, such as an order type, framed by a rounded outline in the text colour.
 * A background given in the layout replaces the outline.
 */
public class LabelView extends TextView {

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getBackground() == null) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable outline = new GradientDrawable();
            outline.setCornerRadius(3 * density);
            outline.setStroke((int) (density + 0.5f), getCurrentTextColor());
            setBackground(outline);
            if (getPaddingLeft() == 0 && getPaddingTop() == 0) {
                int padding = (int) (4 * density + 0.5f);
                setPadding(padding, padding / 2, padding, padding / 2);
            }
        }
    }
}
