/*
 * Shows driver ranking rows with rank number, masked driver name, order count and turnover. The
 * constructor keeps the caller's list, or a new empty one for null. updateRes clears the list and
 * copies in new items, addRes appends, and both call notifyDataSetChanged. Tapping a name reads
 * the row position from the view's tag and passes it, with the whole list, to the
 * OnItemClickListener.
 */
package cn.syvitra.driver.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.RankInfo;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<RankInfo> data;

    private LayoutInflater inflater;

    private static final String TAG = "RankListAdapter";

    private OnItemClickListener listener;

    /**
     * Scratch value only; it holds the last masked name computed in getView.
     */
    private String maskedName;

    private Context context;



    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public RankListAdapter(Context context, List<RankInfo> list, OnItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        if (list != null) {
            data = list;
        } else {
            data = new ArrayList<>();
        }

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored, leaving rows and display unchanged. Because data may be the list
     * given to the constructor, clearing it also empties that caller's list.
     */
    public void updateRes(List<RankInfo> list) {
        if (list != null) {
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addRes(List<RankInfo> list) {
        if (list != null) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RankInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_rank_list, null);
            viewHolder.driver_name =  (TextView)view.findViewById(R.id.driver_name);
            viewHolder.ranking = (TextView)view.findViewById(R.id.driver_rank);
            viewHolder.order_amount = (TextView)view.findViewById(R.id.driver_order);
            viewHolder.turnover = (TextView)view.findViewById(R.id.driver_turnover);
            // Attached once per inflated view; the adapter itself handles the tap in onClick.
            viewHolder.driver_name.setOnClickListener(this);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        // A non-null name must be non-empty, or substring(0, 1) throws. For example, "张三丰" is
        // shown as "张**"; a null name shows nothing.
        if (getItem(position).getDriverName()!=null) {
            if (getItem(position).getDriverName().equals("我")) {
                viewHolder.driver_name.setText("我");
            }else{
                maskedName = getItem(position).getDriverName().substring(0, 1) + "**";
                viewHolder.driver_name.setText(maskedName);
            }
        }else{
            viewHolder.driver_name.setText("");
        }
        // Rewritten on every bind so a recycled name view reports its current row, not the first
        // one it showed.
        viewHolder.driver_name.setTag(position);
        // Concatenating with an empty string turns the numeric fields into text for setText.
        viewHolder.ranking.setText(getItem(position).getNum()+"");
        viewHolder.order_amount.setText(getItem(position).getOrderCount()+"");
        viewHolder.turnover.setText(getItem(position).getCostTotal()+"");

        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag always holds an Integer set in getView; it is unboxed when passed to
        // onItemClick.
        Integer position = (Integer) v.getTag();
        Log.e(TAG, "onClick: " + position);
        // With no listener a tap is only logged.
        if (listener != null) {
            listener.onItemClick(position, this.data);
        }
    }

    private static class ViewHolder {
        TextView ranking;
        TextView driver_name;
        TextView order_amount;
        TextView turnover;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, List<RankInfo> list);
    }
}
