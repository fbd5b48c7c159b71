/*
 * Feeds a list of route entries to an Android list, where each row shows a start place and an end
 * place with their details in one text view. Every map in the list must hold a HistoryPositionInfo
 * under "start" and under "end". getView reuses recycled rows through a ViewHolder kept in the
 * view's tag. It builds one spannable string per row, colours the two place names black and puts a
 * centred arrow icon between the two halves.
 */
package cn.syvitra.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.HistoryPositionInfo;
import cn.syvitra.driver.views.CenterAlignImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonLinePositionAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, Object>> maps = new ArrayList<>();

    public CommonLinePositionAdapter(Context context, List<Map<String, Object>> list) {
        mContext = context;
        maps = list;
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public Object getItem(int position) {
        return maps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, Object> map = maps.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_line_listview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HistoryPositionInfo start = (HistoryPositionInfo) map.get("start");
        HistoryPositionInfo end = (HistoryPositionInfo) map.get("end");

        String startString = start.getPosition() + "(" + start.getPositionDetail() + ")";
        String endString = end.getPosition() + "(" + end.getPositionDetail() + ")";

        SpannableString sb = new SpannableString(startString + "     " + endString);
        sb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, start.getPosition().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The halves are joined by five spaces, hence the offset of 5. For start "A(x)" and end
        // "B(y)", the text is "A(x)     B(y)". The first span covers 0 to 1 ("A"). The second runs
        // from 4+5=9 to ("A(x)B").length()+5=10, so it covers "B" and leaves the brackets in the
        // default colour.
        sb.setSpan(new ForegroundColorSpan(Color.BLACK), startString.length() + 5, (startString + end.getPosition()).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_departuredirection);
        // The image span draws the drawable within its bounds, so they are set to the drawable's
        // minimum size; without this the icon would get no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
        // The icon replaces one character, startString.length()+2, which is the third of the five
        // spaces, so two spaces stay on each side of the arrow.
        sb.setSpan(imageSpan, startString.length() + 2, startString.length() + 3, 1);

        holder.mPosition.setText(sb);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.position)
        TextView mPosition;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
