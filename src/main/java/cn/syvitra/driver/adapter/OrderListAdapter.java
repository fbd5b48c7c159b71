/*
 * Turns a list of OrderInfo into order rows for a list view, inflating each row once and caching
 * its views in a ViewHolder kept as the row's tag. Every bind fills the passenger name, a type
 * label from getOrderTypeText, the addresses, the use time and a circular avatar loaded by
 * useXGetInternetImage through xUtils. The pick-up button shows only for state OS00002, and only
 * while setFlag has set 1. Taps on that button or on the phone icon hand the row's OrderInfo to
 * the CarryPasseagerListener given to the constructor. The caller's list is held as given, not
 * copied.
 */
package cn.syvitra.driver.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syvitra.driver.R;
import cn.syvitra.driver.bean.OrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OrderListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty list is replaced by the constructor's argument, so getCount reads whatever list
     * the caller passed.
     */
    private List<OrderInfo> mList = new ArrayList<>();
    /**
     * Receives both row taps; the handlers created in getView call it directly.
     */
    CarryPasseagerListener listener;
    /**
     * Only the value 1 lets the pick-up button appear; the default 0 keeps it hidden on every row.
     */
    private int flag=0;


    public OrderListAdapter(Context mContext, List<OrderInfo> mList, CarryPasseagerListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.listener=listener;
    }

    /**
     * Does not refresh the list itself; the new value takes effect as rows are next bound, for
     * example after notifyDataSetChanged.
     */
    public void setFlag(int flag){
        this.flag=flag;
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Final so the click listeners created below capture this row's order.
        final OrderInfo info = mList.get(position);

        // Only a fresh row is inflated and searched for its views; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_layout, null);
            viewHolder.adapterOrderPickPassenger = (TextView) convertView.findViewById(R.id.adapterOrderPickPassenger);
            viewHolder.adapterOrderCallPhone = (ImageView) convertView.findViewById(R.id.adapterOrderCallPhone);
            viewHolder.adapterOrderPassengerName = (TextView) convertView.findViewById(R.id.adapterOrderPassengerName);
            viewHolder.adapterOrderStartPosition = (TextView) convertView.findViewById(R.id.adapterOrderStartPosition);
            viewHolder.adapterOrderEndPosition = (TextView) convertView.findViewById(R.id.adapterOrderEndPosition);
            viewHolder.adapterOrderUseCarTime = (TextView) convertView.findViewById(R.id.adapterOrderUseCarTime);
            viewHolder.adapterOrderType= (TextView) convertView.findViewById(R.id.adapterOrderType);
            viewHolder.customerImage= (ImageView) convertView.findViewById(R.id.customer_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar URL is a fixed host prefix plus the order's photo path; string concatenation
        // appends a null path as the text null.
        String path="https://app.example"+info.getCustomerHeadPhoto();
        useXGetInternetImage(path,viewHolder.customerImage);
        // Logs the avatar URL only for intercity orders (OT00011).
        if("OT00011".equals(info.getOrderType()))
        {
            Log.v("customerImage","https://app.example"+info.getCustomerHeadPhoto());
        }
        // Null or empty names show 匿名 instead of a blank.
        viewHolder.adapterOrderPassengerName.setText(TextUtils.isEmpty(info.getPassengerName())?"匿名":info.getPassengerName());
        viewHolder.adapterOrderType.setText(getOrderTypeText(info.getOrderType(),info.getCallCarType()));
        viewHolder.adapterOrderStartPosition.setText(info.getOrderBeginAddress());
        // Unlike the start address, a missing destination shows 暂无.
        viewHolder.adapterOrderEndPosition.setText(TextUtils.isEmpty(info.getOrderTargetAddress())?"暂无":info.getOrderTargetAddress());
        viewHolder.adapterOrderUseCarTime.setText(info.getUseCarTime() + "  (用车时间)");

        String orderState = info.getOrderState();
        // Both branches set visibility because rows are recycled; without the GONE branch a reused
        // view could keep a button shown for an earlier order. For example, state OS00002 with
        // flag 0 still hides it.
        if ("OS00002".equals(orderState) && flag==1) {
            viewHolder.adapterOrderPickPassenger.setVisibility(View.VISIBLE);
        } else {
            viewHolder.adapterOrderPickPassenger.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind so a recycled view reports the order it now
        // shows, not the one it was inflated for.
        viewHolder.adapterOrderCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCallPhoneToCustomer(info);
            }
        });
        viewHolder.adapterOrderPickPassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCarryPassage(info);
            }
        });
        return convertView;
    }


    /**
     * Unknown codes give "暂无". A null orderType makes the String switch throw a
     * NullPointerException. When callCarType is 1, a suffix is appended, e.g. ("OT00003", 1) gives
     * "接机单——96111".
     */
    private CharSequence getOrderTypeText(String orderType,int callCarType) {
        String orderTypeString="暂无";
        switch (orderType)
        {
            case "OT00001":
                orderTypeString="立即单";
                break;
            case "OT00002":
                orderTypeString="预约单";
                break;
            case "OT00003":
                orderTypeString="接机单";
                break;
            case "OT00004":
                orderTypeString="送机单";
                break;
            case "OT00005":
                orderTypeString="半日租单";
                break;
            case "OT00006":
                orderTypeString="全日租单";
                break;
            case "OT00007":
                orderTypeString="定制专车";
                break;
            case "OT00008":
                orderTypeString="帮忙取";
                break;
            case "OT00009":
                orderTypeString="帮忙送";
                break;
            case "OT00010":
                orderTypeString="保姆车";
                break;
            case "OT00011":
                orderTypeString="城际专线";
                break;
        }
        if(callCarType==1)
        {
            orderTypeString=orderTypeString+"——96111";
        }
        return orderTypeString;
    }

    /**
     * Holds the views found once per inflated row so later binds skip findViewById.
     */
    static class ViewHolder {
        TextView adapterOrderPickPassenger;//接TA
        ImageView adapterOrderCallPhone;//打电话
        ImageView customerImage;//客户头像
        TextView adapterOrderPassengerName;//乘客姓名
        TextView adapterOrderStartPosition;//起点位置
        TextView adapterOrderEndPosition;//终点位置
        TextView adapterOrderUseCarTime;//用车时间
        TextView adapterOrderType;//订单类型
    }

    /**
     * 打电话监听，和接了乘客监听
     */
    public interface CarryPasseagerListener {
         void onCarryPassage(OrderInfo info);

         void onCallPhoneToCustomer(OrderInfo info);
    }
    /**
     * Binds an image URL into the view with xUtils, using a 500 by 500 circular, centre-cropped
     * request and the passenger icon as both the loading and the failure image. The options are
     * rebuilt on each call, so once per bound row.
     */
    public void useXGetInternetImage(String imgUri, final ImageView imageView)
    {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(500, 500)
                .setCrop(true)// 很多时候设置了合适的scaleType也不需要它.
                .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)//加载中默认显示图片的缩放方式
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//加载完成后图片的缩放方式
                .setLoadingDrawableId(R.drawable.icon_passenger_man)//加载中显示的图片
                .setFailureDrawableId(R.drawable.icon_passenger_man)//加载失败显示的图片
                .setUseMemCache(true)//使用内存加载
                .setIgnoreGif(false)
                .setCircular(true)//以圆形显示图片
                .build();
        x.image().bind(imageView, imgUri, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                // Only success sets the drawable; error, cancel and finish do nothing here.
                imageView.setImageDrawable(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
