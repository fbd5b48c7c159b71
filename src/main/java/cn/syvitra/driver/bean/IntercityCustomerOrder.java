/*
 * Holds one passenger's intercity order as a mutable record of 28 fields, 19 strings and 9 ints,
 * read and changed through plain getters and setters that check nothing. Implementing Parcelable
 * lets Android carry the record between components. writeToParcel flattens the fields in a fixed
 * sequence, and the protected Parcel constructor, reached through CREATOR, reads them back in that
 * same sequence. MyInterCityOrderInfo keeps a list of these beside one IntercityDriverOrder and
 * parcels that list through this class's CREATOR.
 */
package cn.syvitra.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every setter stores its argument as given. Strings may be null or empty, and ints may take any
 * value, including zero or negative counts.
 */
public class IntercityCustomerOrder implements Parcelable {
    /**
     * 乘客电话
     */
    private String passengerPhone;
    /**
     * 乘客姓名
     */
    private String passengerName;
    /**
     * 顾客订单id
     */
    private String customerOrderId;
    /**
     * 线路起点
     */
    private String lineStartingPoint;
    /**
     * 线路终点
     */
    private String lineEndpoint;
    /**
     * 用户上车地点
     */
    private String orderBeginAddress;
    /**
     * 用户上车经度
     */
    private int orderBeginAddressLongitude;
    /**
     * 乘客上车地点纬度
     */
    private int orderBeginAddressLatitude;
    /**
     * 乘客下车地点
     */
    private String orderTargetAddress;
    /**
     * 乘客下车地点经度
     */
    private int orderTargetAddressLongitude;
    /**
     * 乘客下车地点纬度
     */
    private int orderTargetAddressLatitude;
    /**
     * 申请时间
     */
    private String applicationTime;
    /**
     * 人数
     */
    private int peopleNumber;
    /**
     * 申请状态
     */
    private String applicationState;
    /**
     * 订单状态
     */
    private String orderState;
    /**
     * 匹配的司机订单id
     */
    private String driverOrderId;
    /**
     * 乘客上车时间
     */
    private String boardingTime;
    /**
     * 订单发车时间
     */
    private String departureTime;
    /**
     * 实际上车地点
     */
    private String realBeginAddress;
    /**
     * 实际上车地点经度
     */
    private int realBeginAddressLongitude;
    /**
     * 实际上车地点纬度
     */
    private int realBeginAddressLatitude;
    /**
     * 实际下车地点
     */
    private String realEndAddress;
    /**
     * 实际下车地点经度
     */
    private int realEndAddressLongtidute;
    /**
     * 实际下车地点维度
     */
    private int realEndAddressLatitude;
    /**
     * 乘客要求
     */
    private String passengerMessage;
    /**
     * 订单删除或者取消时间
     */
    private String joinOrCancelTime;
    /**
     * 顾客id
     */
    private String customerId;
    /**
     * 订单生成时间
     */
    private String orderCreateTime;

    public String getPassengerPhone() {
        return passengerPhone;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getCustomerOrderId() {
        return customerOrderId;
    }

    public void setCustomerOrderId(String customerOrderId) {
        this.customerOrderId = customerOrderId;
    }

    public String getLineStartingPoint() {
        return lineStartingPoint;
    }

    public void setLineStartingPoint(String lineStartingPoint) {
        this.lineStartingPoint = lineStartingPoint;
    }

    public String getLineEndpoint() {
        return lineEndpoint;
    }

    public void setLineEndpoint(String lineEndpoint) {
        this.lineEndpoint = lineEndpoint;
    }

    public String getOrderBeginAddress() {
        return orderBeginAddress;
    }

    public void setOrderBeginAddress(String orderBeginAddress) {
        this.orderBeginAddress = orderBeginAddress;
    }

    /**
     * Coordinates are held as int, so no fractional part survives in this class. The scale callers
     * use for these values is not fixed here, and the four coordinate pairs all follow whatever
     * scale the setters receive.
     */
    public int getOrderBeginAddressLongitude() {
        return orderBeginAddressLongitude;
    }

    public void setOrderBeginAddressLongitude(int orderBeginAddressLongitude) {
        this.orderBeginAddressLongitude = orderBeginAddressLongitude;
    }

    public int getOrderBeginAddressLatitude() {
        return orderBeginAddressLatitude;
    }

    public void setOrderBeginAddressLatitude(int orderBeginAddressLatitude) {
        this.orderBeginAddressLatitude = orderBeginAddressLatitude;
    }

    public String getOrderTargetAddress() {
        return orderTargetAddress;
    }

    public void setOrderTargetAddress(String orderTargetAddress) {
        this.orderTargetAddress = orderTargetAddress;
    }

    public int getOrderTargetAddressLongitude() {
        return orderTargetAddressLongitude;
    }

    public void setOrderTargetAddressLongitude(int orderTargetAddressLongitude) {
        this.orderTargetAddressLongitude = orderTargetAddressLongitude;
    }

    public int getOrderTargetAddressLatitude() {
        return orderTargetAddressLatitude;
    }

    public void setOrderTargetAddressLatitude(int orderTargetAddressLatitude) {
        this.orderTargetAddressLatitude = orderTargetAddressLatitude;
    }

    public String getApplicationTime() {
        return applicationTime;
    }

    public void setApplicationTime(String applicationTime) {
        this.applicationTime = applicationTime;
    }

    /**
     * peopleNumber is not bounded or checked against any seat count, so a zero or negative value
     * is stored and parceled unchanged.
     */
    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getApplicationState() {
        return applicationState;
    }

    public void setApplicationState(String applicationState) {
        this.applicationState = applicationState;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    /**
     * This holds the driver order id only as a string, with no reference to an
     * IntercityDriverOrder object. Any link to that order exists only through equal id values.
     */
    public String getDriverOrderId() {
        return driverOrderId;
    }

    public void setDriverOrderId(String driverOrderId) {
        this.driverOrderId = driverOrderId;
    }

    public String getBoardingTime() {
        return boardingTime;
    }

    public void setBoardingTime(String boardingTime) {
        this.boardingTime = boardingTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getRealBeginAddress() {
        return realBeginAddress;
    }

    public void setRealBeginAddress(String realBeginAddress) {
        this.realBeginAddress = realBeginAddress;
    }

    public int getRealBeginAddressLongitude() {
        return realBeginAddressLongitude;
    }

    public void setRealBeginAddressLongitude(int realBeginAddressLongitude) {
        this.realBeginAddressLongitude = realBeginAddressLongitude;
    }

    public int getRealBeginAddressLatitude() {
        return realBeginAddressLatitude;
    }

    public void setRealBeginAddressLatitude(int realBeginAddressLatitude) {
        this.realBeginAddressLatitude = realBeginAddressLatitude;
    }

    public String getRealEndAddress() {
        return realEndAddress;
    }

    public void setRealEndAddress(String realEndAddress) {
        this.realEndAddress = realEndAddress;
    }

    /**
     * The accessor pair matches the field's spelling Longtidute. Renaming the field, the accessors
     * or the parcel calls on their own would split names that other code expects to agree.
     */
    public int getRealEndAddressLongtidute() {
        return realEndAddressLongtidute;
    }

    public void setRealEndAddressLongtidute(int realEndAddressLongtidute) {
        this.realEndAddressLongtidute = realEndAddressLongtidute;
    }

    public int getRealEndAddressLatitude() {
        return realEndAddressLatitude;
    }

    public void setRealEndAddressLatitude(int realEndAddressLatitude) {
        this.realEndAddressLatitude = realEndAddressLatitude;
    }

    public String getPassengerMessage() {
        return passengerMessage;
    }

    public void setPassengerMessage(String passengerMessage) {
        this.passengerMessage = passengerMessage;
    }

    public String getJoinOrCancelTime() {
        return joinOrCancelTime;
    }

    public void setJoinOrCancelTime(String joinOrCancelTime) {
        this.joinOrCancelTime = joinOrCancelTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    /**
     * This public constructor leaves every string null and every int 0. Apart from unparceling, it
     * is the only way to build an instance, and the setters then fill it in.
     */
    public IntercityCustomerOrder() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit
        // is never reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position with no names, so this sequence is the format. It
        // starts customerOrderId, passengerName, passengerPhone, which differs from the
        // declaration order. The Parcel constructor must read the same types in exactly this
        // sequence, and a new field must go at the same position in both methods.
        dest.writeString(this.customerOrderId);
        dest.writeString(this.passengerName);
        dest.writeString(this.passengerPhone);
        dest.writeString(this.lineStartingPoint);
        dest.writeString(this.lineEndpoint);
        dest.writeString(this.orderBeginAddress);
        // The seventh and eighth values are 4-byte ints. Changing a coordinate's type would need
        // the matching write and read call swapped at the same position in both methods. Otherwise
        // every later read is misaligned.
        dest.writeInt(this.orderBeginAddressLongitude);
        dest.writeInt(this.orderBeginAddressLatitude);
        dest.writeString(this.orderTargetAddress);
        dest.writeInt(this.orderTargetAddressLongitude);
        dest.writeInt(this.orderTargetAddressLatitude);
        dest.writeString(this.applicationTime);
        dest.writeInt(this.peopleNumber);
        dest.writeString(this.applicationState);
        dest.writeString(this.orderState);
        dest.writeString(this.driverOrderId);
        dest.writeString(this.boardingTime);
        dest.writeString(this.departureTime);
        dest.writeString(this.realBeginAddress);
        dest.writeInt(this.realBeginAddressLongitude);
        dest.writeInt(this.realBeginAddressLatitude);
        dest.writeString(this.realEndAddress);
        dest.writeInt(this.realEndAddressLongtidute);
        dest.writeInt(this.realEndAddressLatitude);
        dest.writeString(this.passengerMessage);
        dest.writeString(this.joinOrCancelTime);
        dest.writeString(this.customerId);
        dest.writeString(this.orderCreateTime);
    }

    /**
     * Rebuilds an instance by reading values in the order writeToParcel wrote them. For example,
     * the seventh value read is orderBeginAddressLongitude through readInt, matching the seventh
     * write, writeInt. Reading it with readString instead would consume the wrong bytes and shift
     * all 21 fields after it. Null strings written by writeString come back as null.
     */
    protected IntercityCustomerOrder(Parcel in) {
        this.customerOrderId = in.readString();
        this.passengerName = in.readString();
        this.passengerPhone = in.readString();
        this.lineStartingPoint = in.readString();
        this.lineEndpoint = in.readString();
        this.orderBeginAddress = in.readString();
        this.orderBeginAddressLongitude = in.readInt();
        this.orderBeginAddressLatitude = in.readInt();
        this.orderTargetAddress = in.readString();
        this.orderTargetAddressLongitude = in.readInt();
        this.orderTargetAddressLatitude = in.readInt();
        this.applicationTime = in.readString();
        this.peopleNumber = in.readInt();
        this.applicationState = in.readString();
        this.orderState = in.readString();
        this.driverOrderId = in.readString();
        this.boardingTime = in.readString();
        this.departureTime = in.readString();
        this.realBeginAddress = in.readString();
        this.realBeginAddressLongitude = in.readInt();
        this.realBeginAddressLatitude = in.readInt();
        this.realEndAddress = in.readString();
        this.realEndAddressLongtidute = in.readInt();
        this.realEndAddressLatitude = in.readInt();
        this.passengerMessage = in.readString();
        this.joinOrCancelTime = in.readString();
        this.customerId = in.readString();
        this.orderCreateTime = in.readString();
    }

    /**
     * Android looks up this public static field by name when unparceling. createFromParcel hands
     * the Parcel to the protected constructor. newArray only allocates a typed array whose
     * elements are all null.
     */
    public static final Creator<IntercityCustomerOrder> CREATOR = new Creator<IntercityCustomerOrder>() {
        @Override
        public IntercityCustomerOrder createFromParcel(Parcel source) {
            return new IntercityCustomerOrder(source);
        }

        @Override
        public IntercityCustomerOrder[] newArray(int size) {
            return new IntercityCustomerOrder[size];
        }
    };

}
