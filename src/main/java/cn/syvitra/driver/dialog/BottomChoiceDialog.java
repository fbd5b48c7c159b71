/*
 * Builds a bottom-anchored list dialog in code: a title row from the fragment tag, a ListView of
 * labels and a cancel row. newInstance fills the items and listener on a fresh fragment, and
 * onCreateDialog turns each item into a label. A tap on a row reports that row's position and
 * original item to the listener before dismissing. Cancel only dismisses, without calling the
 * listener.
 */
package cn.syvitra.driver.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.syvitra.driver.bean.CarType;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing choices, with the show() tag as its title. A tap hands the chosen element
 * itself (a String or a CarType) and its position to the BottomListSelectListener, then closes.
 */
public class BottomChoiceDialog extends DialogFragment {

    /**
     * Any element type: a CarType is labelled by its type name and anything else by
     * String.valueOf, so a null element shows as null.
     */
    private List<?> mItems = new ArrayList<>();

    /**
     * May be null; a tap then only dismisses.
     */
    private BottomListSelectListener mListener;

    /**
     * Returns a new dialog over the given list; the instance it is called on is not used.
     */
    public BottomChoiceDialog newInstance(List<?> items, BottomListSelectListener listener) {
        BottomChoiceDialog dialog = new BottomChoiceDialog();
        // A null list becomes empty, leaving only the title and cancel rows.
        dialog.mItems = items != null ? items : new ArrayList<>();
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts the 48 dp row heights to pixels, for example 48 at density 3.0 gives 144 px.
        float density = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(getActivity());
        // getTag returns the tag passed to show(), so with no tag the title row is empty.
        title.setText(getTag());
        title.setTextSize(16);
        title.setTextColor(Color.GRAY);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        // Built in the same order as mItems, so a row position indexes both lists.
        List<String> labels = new ArrayList<>();
        for (Object item : mItems) {
            // CarType has no toString, so its name is shown.
            labels.add(item instanceof CarType ? ((CarType) item).getCarTypeName() : String.valueOf(item));
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 has a TextView as its root, so the cast holds; only the
                // gravity and colour are changed.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.BLACK);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The listener runs before dismiss, while the dialog is still showing.
                    mListener.onBottonDialogSelect(position, mItems.get(position));
                }
                dismiss();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(getActivity());
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setTextColor(Color.parseColor("#1E88E5"));
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(Color.parseColor("#F2F2F2"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // No inset background, so the sheet spans the full width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Full width and only as tall as its content, pinned to the bottom by the gravity above.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Receives the position and the element picked from the list given to newInstance.
     */
    public interface BottomListSelectListener {
        void onBottonDialogSelect(int position, Object item);
    }
}
