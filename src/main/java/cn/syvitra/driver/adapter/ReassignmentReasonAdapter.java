/*
 * Shows reassignment reasons held as maps, one text row each, styled as checked or unchecked. Row
 * views are inflated once, and their ViewHolder, bound by ButterKnife, is kept as the tag.
 */
package cn.syvitra.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.syvitra.driver.R;

import java.util.List;
import java.util.Map;

public class ReassignmentReasonAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, Object>> mReasons;

    public ReassignmentReasonAdapter(Context mContext, List<Map<String, Object>> mReasons) {
        this.mContext = mContext;
        this.mReasons = mReasons;
    }

    @Override
    public int getCount() {
        return mReasons.size();
    }

    @Override
    public Object getItem(int position) {
        return mReasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each map is read by key: orderReformistReason for the text and isChoice for the selected
        // state.
        Map<String, Object> map = mReasons.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reassignment_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String reason = (String) map.get("orderReformistReason");
        String chosen=(String) map.get("isChoice");
        // isChoice is cast to String, so it must hold text or be absent; only exactly true marks
        // the row chosen, and null or any other value gives the unchecked look.
        if("true".equals(chosen))
        {
            // One of the two backgrounds is set on every bind, so a recycled row never keeps the
            // previous row's selection style.
            viewHolder.mReassignmentReason.setBackground(mContext.getResources().getDrawable(R.drawable.shape_reassingment_checked));
        }
        else {
            viewHolder.mReassignmentReason.setBackground(mContext.getResources().getDrawable(R.drawable.shape_reassingment_uncheck));
        }
        viewHolder.mReassignmentReason.setText(reason);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.reassignment_reason)
        TextView mReassignmentReason;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
