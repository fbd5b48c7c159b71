/*
 * Holds a driver's intercity order as a mutable record of 25 fields: 22 strings, two seat-count
 * ints and one float cost, exposed through unchecked getters and setters. Parcelable support
 * follows the same pattern as IntercityCustomerOrder. writeToParcel emits the fields in a fixed
 * sequence, and the protected Parcel constructor, reached through CREATOR, reads them back in that
 * sequence. MyInterCityOrderInfo writes one of these with writeParcelable, which stores the class
 * name ahead of these fields.
 */
package cn.syvitra.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntercityDriverOrder implements Parcelable {
    /**
     * 司机订单编号
     */
    private String driverOrderId;
    /**
     * 线路起点
     */
    private String lineStartingPoint;
    /**
     * 线路终点
     */
    private String lineEndpoint;
    /**
     * 最晚发车时间
     */
    private String latestDepartureTime;
    /**
     * 已预订座位数
     */
    private int reservedSeats;
    /**
     * 剩余座位数
     */
    private int freeSeats;
    /**
     * 开始服务时间
     */
    private String beginServiceTime;
    /**
     * 停止服务时间
     */
    private String endServiceTime;
    /**
     * 预监价
     */
    private float expectCost;
    /**
     * 订单状态
     */
    private String orderState;
    /**
     * 司机id
     */
    private String driverId;
    /**
     * 加入企业的编号
     */
    private String joinCompanyId;
    /**
     * 司机编号
     */
    private String driverNo;
    /**
     * 司机姓名
     */
    private String driverName;
    /**
     * 司机电话
     */
    private String driverPhone;
    /**
     * 司机车牌号
     */
    private String carNumber;
    /**
     * 车辆品牌
     */
    private String carBrand;
    /**
     * 车辆类型id
     */
    private String orderCarTypeId;
    /**
     * 车辆类型名称
     */
    private String orderCarTypeName;
    /**
     * remark is a free-form string with no constraints. It is parceled at position 20, between
     * orderCarTypeName and orderType.
     */
    private String remark;
    /**
     * 订单类型
     */
    private String orderType;
    /**
     * 服务类别id
     */
    private String carServiceTypeId;
    /**
     * 订单生成时间
     */
    private String orderCreateTime;

    /**
     * 附加信息
     * 开始位置
     */
    private String startLocation;
    /**
     * 附加信息
     * 结束位置
     */
    private String toPlace;

    /**
     * startLocation and toPlace are declared first among the accessors but parceled last, after
     * orderCreateTime. New fields are easiest to add at that same end of both writeToParcel and
     * the Parcel constructor, which keeps the two sequences aligned.
     */
    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getToPlace() {
        return toPlace;
    }

    public void setToPlace(String toPlace) {
        this.toPlace = toPlace;
    }

    public String getDriverOrderId() {
        return driverOrderId;
    }

    public void setDriverOrderId(String driverOrderId) {
        this.driverOrderId = driverOrderId;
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

    public String getLatestDepartureTime() {
        return latestDepartureTime;
    }

    public void setLatestDepartureTime(String latestDepartureTime) {
        this.latestDepartureTime = latestDepartureTime;
    }

    /**
     * reservedSeats and freeSeats are independent ints. Setting one never changes the other, and
     * neither is bounded, so any consistency between them is up to callers.
     */
    public int getReservedSeats() {
        return reservedSeats;
    }

    public void setReservedSeats(int reservedSeats) {
        this.reservedSeats = reservedSeats;
    }

    public int getFreeSeats() {
        return freeSeats;
    }

    public void setFreeSeats(int freeSeats) {
        this.freeSeats = freeSeats;
    }

    public String getBeginServiceTime() {
        return beginServiceTime;
    }

    public void setBeginServiceTime(String beginServiceTime) {
        this.beginServiceTime = beginServiceTime;
    }

    public String getEndServiceTime() {
        return endServiceTime;
    }

    public void setEndServiceTime(String endServiceTime) {
        this.endServiceTime = endServiceTime;
    }

    /**
     * The cost is a float, parceled with writeFloat and readFloat. A float keeps about seven
     * significant digits, so a value like 0.1 is stored as the nearest binary float rather than
     * exactly.
     */
    public float getExpectCost() {
        return expectCost;
    }

    public void setExpectCost(float expectCost) {
        this.expectCost = expectCost;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getJoinCompanyId() {
        return joinCompanyId;
    }

    public void setJoinCompanyId(String joinCompanyId) {
        this.joinCompanyId = joinCompanyId;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getOrderCarTypeId() {
        return orderCarTypeId;
    }

    public void setOrderCarTypeId(String orderCarTypeId) {
        this.orderCarTypeId = orderCarTypeId;
    }

    public String getOrderCarTypeName() {
        return orderCarTypeName;
    }

    public void setOrderCarTypeName(String orderCarTypeName) {
        this.orderCarTypeName = orderCarTypeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCarServiceTypeId() {
        return carServiceTypeId;
    }

    public void setCarServiceTypeId(String carServiceTypeId) {
        this.carServiceTypeId = carServiceTypeId;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    /**
     * This public constructor leaves every string null, both seat counts 0 and expectCost 0.0
     * until setters run.
     */
    public IntercityDriverOrder() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptor is written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format, and the constructor below reads it position by
        // position. Strings, the two ints at positions 5 and 6, and the float at position 9 each
        // need the matching read call at the same position.
        dest.writeString(this.driverOrderId);
        dest.writeString(this.lineStartingPoint);
        dest.writeString(this.lineEndpoint);
        dest.writeString(this.latestDepartureTime);
        dest.writeInt(this.reservedSeats);
        dest.writeInt(this.freeSeats);
        dest.writeString(this.beginServiceTime);
        dest.writeString(this.endServiceTime);
        dest.writeFloat(this.expectCost);
        dest.writeString(this.orderState);
        dest.writeString(this.driverId);
        dest.writeString(this.joinCompanyId);
        dest.writeString(this.driverNo);
        dest.writeString(this.driverName);
        dest.writeString(this.driverPhone);
        dest.writeString(this.carNumber);
        dest.writeString(this.carBrand);
        dest.writeString(this.orderCarTypeId);
        dest.writeString(this.orderCarTypeName);
        dest.writeString(this.remark);
        dest.writeString(this.orderType);
        dest.writeString(this.carServiceTypeId);
        dest.writeString(this.orderCreateTime);
        dest.writeString(this.startLocation);
        dest.writeString(this.toPlace);
    }

    /**
     * Reads the values back in write order. For example, reads 5 and 6 are readInt for
     * reservedSeats and freeSeats, and read 9 is readFloat for expectCost. Swapping any two reads,
     * or using a different type at one position, shifts every later field and fills them with
     * wrong values.
     */
    protected IntercityDriverOrder(Parcel in) {
        this.driverOrderId = in.readString();
        this.lineStartingPoint = in.readString();
        this.lineEndpoint = in.readString();
        this.latestDepartureTime = in.readString();
        this.reservedSeats = in.readInt();
        this.freeSeats = in.readInt();
        this.beginServiceTime = in.readString();
        this.endServiceTime = in.readString();
        this.expectCost = in.readFloat();
        this.orderState = in.readString();
        this.driverId = in.readString();
        this.joinCompanyId = in.readString();
        this.driverNo = in.readString();
        this.driverName = in.readString();
        this.driverPhone = in.readString();
        this.carNumber = in.readString();
        this.carBrand = in.readString();
        this.orderCarTypeId = in.readString();
        this.orderCarTypeName = in.readString();
        this.remark = in.readString();
        this.orderType = in.readString();
        this.carServiceTypeId = in.readString();
        this.orderCreateTime = in.readString();
        this.startLocation = in.readString();
        this.toPlace = in.readString();
    }

    /**
     * This is the factory Android uses to rebuild the object, including when MyInterCityOrderInfo
     * calls readParcelable. newArray returns an array of nulls of the requested size.
     */
    public static final Creator<IntercityDriverOrder> CREATOR = new Creator<IntercityDriverOrder>() {
        @Override
        public IntercityDriverOrder createFromParcel(Parcel source) {
            return new IntercityDriverOrder(source);
        }

        @Override
        public IntercityDriverOrder[] newArray(int size) {
            return new IntercityDriverOrder[size];
        }
    };
}
