/*
 * Bundles one IntercityDriverOrder with a list of IntercityCustomerOrder entries and moves the
 * bundle through a Parcel. writeToParcel writes the driver order together with its class name,
 * then writes the customer list as a typed list. The protected Parcel constructor, reached through
 * CREATOR, reads the two parts back in that order.
 */
package cn.syvitra.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MyInterCityOrderInfo implements Parcelable {

    /**
     * 司机订单
     */
    private IntercityDriverOrder driverOrder;
    /**
     * 乘客订单列表
     */
    private List<IntercityCustomerOrder> customerOrderList = new ArrayList<>();

    public MyInterCityOrderInfo() {
    }

    public IntercityDriverOrder getDriverOrder() {
        return driverOrder;
    }

    public void setDriverOrder(IntercityDriverOrder driverOrder) {
        this.driverOrder = driverOrder;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter this object. The list
     * starts as an empty ArrayList, but setCustomerOrderList or unparceling can leave it null.
     */
    public List<IntercityCustomerOrder> getCustomerOrderList() {
        return customerOrderList;
    }

    public void setCustomerOrderList(List<IntercityCustomerOrder> customerOrderList) {
        this.customerOrderList = customerOrderList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is passed through to the nested driver order's writeToParcel.
        // writeTypedList then writes the list size, followed by each element, without class names.
        dest.writeParcelable(this.driverOrder, flags);
        dest.writeTypedList(this.customerOrderList);
    }

    protected MyInterCityOrderInfo(Parcel in) {
        // The class loader lets readParcelable resolve the class name that writeParcelable stored.
        // A driver order written as null reads back as null.
        this.driverOrder = in.readParcelable(IntercityDriverOrder.class.getClassLoader());
        // The list is rebuilt through IntercityCustomerOrder.CREATOR, with no class names
        // involved. A list written as null comes back null rather than as the empty default.
        this.customerOrderList = in.createTypedArrayList(IntercityCustomerOrder.CREATOR);
    }

    public static final Creator<MyInterCityOrderInfo> CREATOR = new Creator<MyInterCityOrderInfo>() {
        @Override
        public MyInterCityOrderInfo createFromParcel(Parcel source) {
            return new MyInterCityOrderInfo(source);
        }

        @Override
        public MyInterCityOrderInfo[] newArray(int size) {
            return new MyInterCityOrderInfo[size];
        }
    };
}
