/*
 * Shows intercity customer orders as rows with the passenger name, the start and end addresses,
 * the passenger count and an optional remark, and passes row actions outward. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, and it attaches new click handlers on
 * every bind. Delete hands the order to the listener's refuse callback, confirm hands it to the
 * confirm callback, and the call icon opens the dialer with the passenger's phone. The isConfirm
 * flag, set through setIsConfirm, decides for all rows whether the bottom action bar is shown.
 */
package cn.syvitra.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.IntercityCustomerOrder;
import cn.syvitra.driver.listeners.InterCarConfirmOrRefuseOrderListener;

import java.util.ArrayList;
import java.util.List;

public class InterCarCustomerOrderAdapter extends BaseAdapter {

    private Context mContext;
    private List<IntercityCustomerOrder> mIntercityCustomerOrders = new ArrayList<>();
    private InterCarConfirmOrRefuseOrderListener mListener;
    private int isConfirm = 0;


    public InterCarCustomerOrderAdapter(Context context, List<IntercityCustomerOrder> intercityCustomerOrders,
                                        InterCarConfirmOrRefuseOrderListener listener) {
        mContext = context;
        mIntercityCustomerOrders = intercityCustomerOrders;
        mListener = listener;
    }

    /**
     * Setting the flag does not refresh the list, so rows already drawn keep their bar state until
     * getView binds them again.
     */
    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    @Override
    public int getCount() {
        return mIntercityCustomerOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return mIntercityCustomerOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inter_car_customer_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String name = mIntercityCustomerOrders.get(position).getPassengerName();
        final String start = mIntercityCustomerOrders.get(position).getOrderBeginAddress();
        final String target = mIntercityCustomerOrders.get(position).getOrderTargetAddress();

        // A null name or address is replaced by placeholder text. An empty string is shown as it
        // is.
        holder.mCustomerNameView.setText(name == null ? "匿名" : name);
        holder.mStartPositionView.setText(start == null ? "暂无信息" : start);
        holder.mEndPositionView.setText(target == null ? "暂无信息" : target);
        // The count is turned into text with String.valueOf, because passing an int straight to
        // setText would make it a string resource id.
        holder.mNumberOfBus.setText(String.valueOf(mIntercityCustomerOrders.get(position).getPeopleNumber()));

        String remark = mIntercityCustomerOrders.get(position).getPassengerMessage();
        // A null or empty remark hides the view with GONE, so it takes no space. The view is made
        // visible again here because a recycled row may have had it hidden.
        if (!TextUtils.isEmpty(remark)) {
            holder.mRemarkView.setVisibility(View.VISIBLE);
            holder.mRemarkView.setText(remark);
        } else {
            holder.mRemarkView.setVisibility(View.GONE);
        }

        // The handlers are replaced on each bind, so a recycled row acts on the order it now
        // shows. The order is looked up by the captured position at click time, which means it is
        // read from the list as it stands then.
        holder.mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onRefuseInterCarOrder(mIntercityCustomerOrders.get(position));
            }
        });

        holder.mConfirmOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onConfirmInterCarOrder(mIntercityCustomerOrders.get(position));
            }
        });

        holder.mCallCarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The phone value is appended to "tel:" as it is.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mIntercityCustomerOrders.get(position).getPassengerPhone()));
                mContext.startActivity(intent);
            }
        });

        // Zero, the default, shows the bottom action bar; any other value hides it. Both branches
        // set the visibility, so a recycled row never keeps the previous order's state.
        if (isConfirm == 0) {
            holder.mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.customer_name_view)
        TextView mCustomerNameView;
        @Bind(R.id.start_position_view)
        TextView mStartPositionView;
        @Bind(R.id.end_position_view)
        TextView mEndPositionView;
        @Bind(R.id.number_of_bus)
        TextView mNumberOfBus;
        @Bind(R.id.remark_view)
        TextView mRemarkView;
        @Bind(R.id.delete_view)
        ImageView mDeleteView;
        @Bind(R.id.confirm_order_button)
        TextView mConfirmOrderButton;
        @Bind(R.id.bottom_layout)
        RelativeLayout mBottomLayout;
        @Bind(R.id.call_car_view)
        ImageView mCallCarView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
