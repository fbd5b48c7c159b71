// Stand-in for the FlycoDialog library (not the real library): a list of choices at the bottom
// of the screen under an optional title.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Only a title line and the list of choices are built, with square corners and no cancel button
 * below the list, both of which the FlycoDialog action sheet has.
 */
public class ActionSheetDialog extends BaseDialog {

    private final String[] items;
    private OnOperItemClickL onOperItemClickL;
    private boolean isTitleShow = true;
    private String title = "";
    private float titleTextSizeSp = 14;
    private int titleBgColor = Color.WHITE;
    private int titleTextColor = Color.GRAY;
    private float titleHeightDp = 48;
    private int lvBgColor = Color.WHITE;
    private float itemHeightDp = 48;
    private int itemTextColor = Color.BLACK;

    /** animateView is not used: the stand-in shows without animation. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
    }

    @Override
    public View onCreateView() {
        getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (isTitleShow) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp);
            titleView.setTextColor(titleTextColor);
            titleView.setBackgroundColor(titleBgColor);
            titleView.setGravity(Gravity.CENTER);
            layout.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp2px(titleHeightDp)));
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(lvBgColor);
        listView.setAdapter(new ArrayAdapter<String>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView itemView = (TextView) convertView;
                if (itemView == null) {
                    itemView = new TextView(context);
                    itemView.setGravity(Gravity.CENTER);
                    itemView.setTextColor(itemTextColor);
                    itemView.setLayoutParams(new ListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, dp2px(itemHeightDp)));
                }
                itemView.setText(getItem(position));
                return itemView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        layout.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public boolean setUiBeforShow() {
        return false;
    }

    public ActionSheetDialog title(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float titleTextSizeSp) {
        this.titleTextSizeSp = titleTextSizeSp;
        return this;
    }

    public ActionSheetDialog titleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    public ActionSheetDialog titleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public ActionSheetDialog titleHeight(float titleHeightDp) {
        this.titleHeightDp = titleHeightDp;
        return this;
    }

    public ActionSheetDialog lvBgColor(int lvBgColor) {
        this.lvBgColor = lvBgColor;
        return this;
    }

    public ActionSheetDialog itemHeight(float itemHeightDp) {
        this.itemHeightDp = itemHeightDp;
        return this;
    }

    public ActionSheetDialog itemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        return this;
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        this.isTitleShow = isTitleShow;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }
}
