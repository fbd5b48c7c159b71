/*
 * Turns a list of message maps into rows that show a title, a time and a content text, with a
 * leading icon marking each message as fixed, unread or read. getView reuses recycled rows through
 * a ViewHolder kept in the view's tag. It reads two numeric flags from the row's map and picks the
 * icon from them. It then fills the three text views from the map's string entries.
 */
package cn.syvitra.driver.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.syvitra.driver.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DriverNewsAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, Object>> mList = new ArrayList<>();

    public DriverNewsAdapter(Context context, List<Map<String, Object>> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Map<String, Object> map = mList.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_driver_news, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each flag is read as a Double, unboxed and truncated to int, so 1.0 becomes 1. A missing
        // key counts as 0, and a value that is not a Double fails the cast.
        int isRead = map.get("isRead") == null ? 0 : new Double((double) map.get("isRead")).intValue();
        int fixationBouncedState = map.get("fixationBouncedState") == null ? 0 : new Double((double) map.get("fixationBouncedState")).intValue();
        Log.v("news_flag", "isRead==" + isRead + "----fixationBouncedState==" + fixationBouncedState);
        Drawable fixedIcon = ContextCompat.getDrawable(mContext, R.drawable.fixed_message);
        Drawable unreadIcon = ContextCompat.getDrawable(mContext, R.drawable.unread_message);
        Drawable readIcon = ContextCompat.getDrawable(mContext, R.drawable.readed_message);

        // setCompoundDrawables draws each drawable at the bounds already set on it, so all three
        // icons get a fixed 30 by 30 pixel box here; without bounds they would not show.
        fixedIcon.setBounds(0, 0, 30, 30);
        unreadIcon.setBounds(0, 0, 30, 30);
        readIcon.setBounds(0, 0, 30, 30);

        // A fixationBouncedState of 0, which includes a missing key, always gives the fixed icon
        // whatever isRead says. Otherwise an isRead of 0 gives the unread icon and any other value
        // the read icon. For example, fixation 1.0 with isRead 0.0 shows the unread icon.
        if (fixationBouncedState == 0) {
            holder.mNewsTitle.setCompoundDrawables(fixedIcon, null, null, null);
        } else {
            if (isRead == 0) {
                holder.mNewsTitle.setCompoundDrawables(unreadIcon, null, null, null);
            } else {
                holder.mNewsTitle.setCompoundDrawables(readIcon, null, null, null);
            }
        }

        // These entries are cast to String, so any other type throws. A missing key gives null,
        // which the TextView shows as empty text.
        String bouncedMessageTitle = (String) map.get("bouncedMessageTitle");
        String creatTime = (String) map.get("creatTime");
        String bouncedMessageContent = (String) map.get("bouncedMessageContent");

        holder.mNewsTitle.setText(bouncedMessageTitle);
        holder.mNewsTime.setText(creatTime);
        holder.mNewsContent.setText(bouncedMessageContent);


        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.news_title)
        TextView mNewsTitle;
        @Bind(R.id.news_time)
        TextView mNewsTime;
        @Bind(R.id.news_content)
        TextView mNewsContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
