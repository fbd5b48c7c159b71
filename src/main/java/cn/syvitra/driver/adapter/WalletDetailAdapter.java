/*
 * Turns wallet detail maps into rows of signed amount, type name and time, reusing rows through a
 * ButterKnife-bound ViewHolder kept as the tag. The detail type given to the constructor stays
 * fixed. It decides both the sign and which of the two name tables, getDivideBalanceName or
 * getNameWithType, labels each order type.
 */
package cn.syvitra.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * Lists wallet entries; detail type "4" shows deductions, "10" withdrawals (money out as well) and
 * any other type shows income.
 */
public class WalletDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced by the constructor's list, which is held as given.
     */
    private List<Map<String, Object>> mMapList = new ArrayList<>();
    /**
     * Compared with equals in getView, so it must not be null.
     */
    private String mDetailType;

    public WalletDetailAdapter(Context mContext, List<Map<String, Object>> mMapList,String detailType) {
        this.mContext = mContext;
        this.mMapList = mMapList;
        this.mDetailType=detailType;
    }

    @Override
    public int getCount() {
        return mMapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String,Object> map=mMapList.get(position);
        // String.valueOf turns a missing key into the text null, so these three strings are never
        // null themselves.
        String orderType=String.valueOf(map.get("order_type"));
        String costTime=String.valueOf(map.get("submit_cost_time"));//提交时间
        String money=String.valueOf(map.get("real_cost_total"));//真实花费

        ViewHolder viewHolder = null;
        if (convertView == null) {
            //1：实例化View 创建ViewHolder
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_detail, null);
            viewHolder = new ViewHolder(convertView);
            //2：保存控件引用:调用setTag方法。viewHolder
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For example, amount "12.5" shows "-12.5元" under types "4" and "10" and "+12.5元" otherwise.
        if(mDetailType.equals("4"))
        {
            // Only an empty amount gives 0元; otherwise the amount is shown with a minus sign.
            viewHolder.mMoneyItem.setText(!TextUtils.isEmpty(money) ? ("-"+money+"元" ):"0元");
            viewHolder.mDetailTypeName.setText(getDivideBalanceName(orderType));
            viewHolder.mMoneyItemTime.setText(costTime);
        }else{
            // Type 10 prefixes a minus and every other type a plus; the name comes from the fare
            // table rather than the commission table.
            viewHolder.mMoneyItem.setText(!TextUtils.isEmpty(money) ? ((mDetailType.equals("10") ? "-" : "+")+money+"元" ):"0元");
            viewHolder.mDetailTypeName.setText(getNameWithType(orderType));
            viewHolder.mMoneyItemTime.setText(costTime);
        }

        return convertView;
    }

    /**
     * Maps an order type code to its fare name; codes outside the listed ones, such as OT00003,
     * and the text null all give 暂无. Comparing from the literal keeps a null argument from
     * throwing.
     */
    private String getNameWithType(String orderType) {

        String typeName="暂无";
        if("OT00001".equals(orderType))
        {
            typeName="立即用车车费";
        } else if ("OT00002".equals(orderType)) {
            typeName="预约用车车费";
        }else if("OT00007".equals(orderType))
        {
            typeName="巡游车车费";
        }else if("OT00008".equals(orderType))
        {
            typeName="帮忙取订单车费";
        }else if("OT00009".equals(orderType))
        {
            typeName="帮忙送订单车费";
        }else if("OT00010".equals(orderType))
        {
            typeName="保姆车订单车费";
        }else if("OT00011".equals(orderType))
        {
            typeName="城际专线订单车费";
        }
        return typeName;
    }

    /**
     * Commission-side names for deduction rows; unlike getNameWithType it has no entry for
     * OT00007, which falls back to 暂无.
     */
    private String getDivideBalanceName(String orderType){
        String typeName="暂无";
        if("OT00001".equals(orderType))
        {
            typeName="立即用车调度费抽成金额";
        } else if ("OT00002".equals(orderType)) {
            typeName="预约用车调度费抽成金额";
        }else if("OT00008".equals(orderType))
        {
            typeName="帮忙取订单";
        }else if("OT00009".equals(orderType))
        {
            typeName="帮忙送订单";
        }else if("OT00010".equals(orderType))
        {
            typeName="保姆车订单";
        }else if("OT00011".equals(orderType))
        {
            typeName="城际专线抽成金额";
        }
        return typeName;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, through the generated binder.
     */
    static class ViewHolder {
        @Bind(R.id.money_item)
        TextView mMoneyItem;
        @Bind(R.id.detail_type_name)
        TextView mDetailTypeName;
        @Bind(R.id.money_item_time)
        TextView mMoneyItemTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
