/*
 * Lists a driver's leave requests. Each row shows the request date, the reason and a status label,
 * and, once a cancel time exists, the cancel time and cancel reason. The adapter keeps one backing
 * list: addRes appends to it and update replaces its contents, both calling notifyDataSetChanged
 * and both ignoring a null argument. getView reuses recycled rows through a hand-filled
 * ViewHolder. The adapter is the click listener for every row's cancel button, and it forwards the
 * row position to an OnItemClickListener given at construction or later through setListener.
 */
package cn.syvitra.driver.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.CheckLeaveRecord;

import java.util.ArrayList;
import java.util.List;

public class LeaveDetailAdapter extends BaseAdapter implements View.OnClickListener{
    private LayoutInflater inflater;
    private List<CheckLeaveRecord> data;
    private OnItemClickListener listener;
    private static final String TAG = "LeaveDetailAdapter";

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public LeaveDetailAdapter(Context context, List<CheckLeaveRecord> data, OnItemClickListener listener) {
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A non-null list is kept itself and not copied, so addRes and update also change the
        // caller's list. Null starts an empty list, so getCount returns 0.
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<>();
        }
    }

    public void addRes(List<CheckLeaveRecord> data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * The list is cleared before the copy. If the argument is the very list held here, clear
     * empties it first and nothing is added back.
     */
    public void update(List<CheckLeaveRecord> data) {

        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CheckLeaveRecord getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (converView == null) {
            // Inflating against the parent without attaching applies the layout params from the
            // row's XML, while the list view adds the row itself.
            converView = inflater.inflate(R.layout.leave_detail_record, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.state = (TextView) converView.findViewById(R.id.state_fro_leave);
            viewHolder.cancelLeave = (TextView) converView.findViewById(R.id.cancle_leave);
            viewHolder.leaveReason = (TextView) converView.findViewById(R.id.leave_reason);
            viewHolder.leaveData = (TextView) converView.findViewById(R.id.leave_data);
            viewHolder.cancelLeaveData = (TextView) converView.findViewById(R.id.cancelLeaveData);
            viewHolder.cancelLeaveReason = (TextView) converView.findViewById(R.id.cancelLeaveReason);
            viewHolder.cancel_Layout = (LinearLayout) converView.findViewById(R.id.cancel_Layout);
            viewHolder.cancelLeave = (TextView) converView.findViewById(R.id.cancle_leave);
            // The listener is set once, when the row is created; the tag set on each bind tells
            // onClick which row was tapped.
            viewHolder.cancelLeave.setOnClickListener(this);
            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }
        // recycled rows must report the position they currently show
        viewHolder.cancelLeave.setTag(position);
        // getDriverLeaveApplyState must be non-null. Each of the four codes sets its label; pending
        // and refused requests show the cancel button, approved ones hide it.
        if (getItem(position).getDriverLeaveApplyState().equals("LAS0001")) {//待审核
            viewHolder.state.setText("待审核");
            viewHolder.cancelLeave.setVisibility(View.VISIBLE);
        } else if (getItem(position).getDriverLeaveApplyState().equals("LAS0002")) {//已批准
            viewHolder.state.setText("已批准");
            viewHolder.cancelLeave.setVisibility(View.GONE);
        } else if (getItem(position).getDriverLeaveApplyState().equals("LAS0003")) {//未批准
            viewHolder.state.setText("未批准");
            viewHolder.cancelLeave.setVisibility(View.VISIBLE);
        } else if (getItem(position).getDriverLeaveApplyState().equals("LAS0004")) {//已取消
            viewHolder.state.setText("已取消");
        }
        viewHolder.leaveData.setText(data.get(position).getScheduleDate());
        // The reason follows a fixed prefix, so a null reason shows as the text "null" after it.
        viewHolder.leaveReason.setText("请假原因:" + data.get(position).getDriverLeaveReason());

        if (data.get(position).getDriverLeaveApplyState() == "LAS0002") {
            viewHolder.cancelLeave.setVisibility(View.GONE);
        }
        // A cancel time overrides the state: whatever the code, it shows the cancel block and
        // hides the cancel button. For example, a pending LAS0001 record with a cancel time ends
        // up with no button.
        if (data.get(position).getCancelApplicationTime() != null) {
            viewHolder.cancel_Layout.setVisibility(View.VISIBLE);
            viewHolder.cancelLeave.setVisibility(View.GONE);
            viewHolder.cancelLeaveData.setText(data.get(position).getCancelApplicationTime());
            viewHolder.cancelLeaveReason.setText("取消原因:" + data.get(position).getCancelApplicationReasion());
        } else {
            viewHolder.cancel_Layout.setVisibility(View.GONE);
            if (data.get(position).getDriverLeaveApplyState() == "LAS0002") {
                viewHolder.cancelLeave.setVisibility(View.GONE);
            }

        }
        return converView;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the row position set in getView and is passed on. Without a
        // listener the click is only logged.
        Integer tag = (Integer) v.getTag();
        Log.e(TAG, "onClick: " + tag);
        if (listener != null) {
            listener.onItemClick(tag);
        }
    }

    /**
     * Receives the position of the row whose cancel button was tapped.
     */
    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The fields are filled by findViewById once, when a row is first inflated, and are read from
     * the tag after that.
     */
    private static class ViewHolder {
        TextView state;
        TextView cancelLeave;
        TextView leaveReason;
        TextView leaveData;
        TextView cancelLeaveData;
        TextView cancelLeaveReason;
        LinearLayout cancel_Layout;
    }
}
