/*
 * Shows a mixed list of StationInfo and HistoryPositionInfo entries as rows. getView either reuses
 * a recycled row through the ViewHolder kept in its tag or builds a new row in code, then fills it
 * according to the entry's type. Only the reference to the caller's list is kept, so changes
 * appear once the caller notifies.
 */
package cn.syvitra.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syvitra.driver.bean.HistoryPositionInfo;
import cn.syvitra.driver.bean.StationInfo;

import java.util.List;

/**
 * Lists what the position picker offers: a StationInfo shows its city name alone, a
 * HistoryPositionInfo its name with the address detail below. The caller's list is kept, so it is
 * changed in place and then notified.
 */
public class SelectPositionAdapter extends BaseAdapter {
    private Context mContext;
    private List<?> mPositions;

    public SelectPositionAdapter(Context context, List<?> positions) {
        this.mContext = context;
        this.mPositions = positions;
    }

    @Override
    public int getCount() {
        return mPositions.size();
    }

    @Override
    public Object getItem(int position) {
        return mPositions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(mContext);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object item = mPositions.get(position);
        if (item instanceof StationInfo) {
            holder.position.setText(((StationInfo) item).getIntercityCityName());
            // The detail line is hidden for a station and shown again for a history entry, because
            // a recycled row may have come from either type.
            holder.positionDetail.setVisibility(View.GONE);
        } else {
            // Any entry that is not a StationInfo is cast here, so an entry of a third type throws
            // ClassCastException.
            HistoryPositionInfo info = (HistoryPositionInfo) item;
            holder.position.setText(info.getPosition());
            holder.positionDetail.setText(info.getPositionDetail());
            holder.positionDetail.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout root;
        TextView position;
        TextView positionDetail;

        ViewHolder(Context context) {
            // Converts 12dp to pixels: at a density of 3.0 the padding is 36 px.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            position = new TextView(context);
            // setTextSize with one argument uses sp, so the text scales with the user's font
            // setting.
            position.setTextSize(16);
            position.setTextColor(Color.BLACK);
            positionDetail = new TextView(context);
            positionDetail.setTextSize(13);
            positionDetail.setTextColor(Color.GRAY);
            root.addView(position);
            root.addView(positionDetail);
        }
    }
}
