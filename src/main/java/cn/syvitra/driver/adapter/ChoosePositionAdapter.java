package cn.syvitra.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syvitra.driver.bean.HistoryPositionInfo;

import java.util.List;

/**
 * Lists places found for a new destination: the name on the first line and the address detail
 * below it. The caller's list is kept, so it is changed in place and then notified.
 */
public class ChoosePositionAdapter extends BaseAdapter {
    private Context mContext;
    private List<HistoryPositionInfo> mPositions;

    public ChoosePositionAdapter(Context context, List<HistoryPositionInfo> positions) {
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
        HistoryPositionInfo info = mPositions.get(position);
        holder.position.setText(info.getPosition());
        holder.positionDetail.setText(info.getPositionDetail());
        return convertView;
    }

    static class ViewHolder {
        LinearLayout root;
        TextView position;
        TextView positionDetail;

        ViewHolder(Context context) {
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            position = new TextView(context);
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
