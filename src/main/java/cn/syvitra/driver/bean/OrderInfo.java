/*
 * Holds one order record as a flat set of strings, floats, ints, two boolean flags and a list of
 * strings, with plain getters and setters, so an order can be passed between Android components
 * inside a Parcel. writeToParcel flattens the fields in one fixed sequence, and the protected
 * Parcel constructor, reached through CREATOR.createFromParcel, reads them back in that same
 * sequence, so the two lists must stay aligned field for field. No accessor derives one field from
 * another; each value is stored and returned exactly as set. The two boolean flags have extra
 * accessor pairs, and some setters return the object itself so calls can be chained.
 */
package cn.syvitra.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Instances are mutable and unsynchronized. A copy made through a Parcel is a separate object, so
 * later changes to one copy do not reach the other.
 */
public class OrderInfo implements Parcelable {


    /**
     * orderId and orderNo are independent strings and are the first values in the parcel. Nothing
     * here checks them for null or emptiness, and a null survives the round trip because
     * Parcel.writeString and readString carry null through.
     */
    private String orderId;
    private String orderNo;
    /**
     * Times such as this one are kept as strings in whatever text form the setter received. No
     * parsing or formatting happens in this class, so comparing, sorting or validating them is
     * left to the caller.
     */
    private String arriveBeginAddressTime;
    private String beginServiceTime;
    private String carBrand;
    private String carColor;
    private String carNumber;
    private String carTypeChargeRuleId;
    private String carTypeId;
    private String chargeDesc;
    /**
     * Money, rate and distance amounts are float, so they carry binary rounding: a value like 0.1
     * is stored as the nearest float, and summing several cost fields can drift by a tiny
     * fraction, which callers showing prices should round.
     */
    private float cleaningCost;
    private String customerId;
    private float discountRate;
    private String driverId;
    private String driverName;
    private String driverNo;
    private String driverPhone;
    private String endServiceTime;
    private float expectCost;
    private float expectDistance;
    private int expectDurationTime;
    private String flightNumber;
    private float hightBridgeCost;
    private String orderAcceptedTime;
    private String orderBeginAddress;
    /**
     * Coordinates are held as int rather than as decimal degrees. This class does no scaling, so
     * whatever integer encoding the source uses passes unchanged through the setters and the
     * parcel.
     */
    private int orderBeginAddressLatitude;
    private int orderBeginAddressLongitude;
    private String orderCancelReason;
    private String orderCancelTime;
    private String orderCreateTime;
    private String orderPayTime;
    private String orderPayType;
    private float orderSmallChange;
    /**
     * orderState and orderType are strings, not enums. No set of allowed values is checked here,
     * so an unexpected value is stored and parcelled unchanged.
     */
    private String orderState;
    private String orderTargetAddress;
    private int orderTargetAddressLatitude;
    private int orderTargetAddressLongitude;
    private String orderType;
    private float otherCost;
    private float packageKm;
    private int packageMinute;
    private float packageOutKmPrice;
    private float packageOutMinutePrice;
    private float parkingCost;
    private String passengerMessage;
    private String passengerName;
    private String passengerPhone;
    private String pickTime;
    private String realBeginAddress;
    private int realBeginAddressLatitude;
    private int realBeginAddressLongitude;
    private float realCostTotal;
    private float realDistance;
    private int realDurationTime;
    private String realEndAddress;
    private int realEndAddressLatitude;
    /**
     * realEndAddressLongtidute keeps this exact spelling in the field, getter, setter, toString
     * and parcel code. The parcel format is positional, so renaming the field would not change the
     * bytes, but callers of the accessor names would need the same rename.
     */
    private int realEndAddressLongtidute;
    private float realPayTotal;
    private String useCarTime;
    private String walletAccountId;
    /**
     * chargeType, callCarType, isReassignmentOrder and reassignmentState are int codes. No
     * constants or range checks for them appear here, so any int is accepted and parcelled as is.
     */
    private int chargeType;
    private String acceptOrderCarTypeName;
    private String orderCarTypeName;
    private float longKm;
    private float longPrice;
    private String walletAccountType;
    /**
     * The three wallet balance fields are set independently. The class does not keep the available
     * balance equal to the balance minus the freezing balance, so updating one leaves the others
     * as they were.
     */
    private float walletAccountBalance;
    private float walletAccountFreezingBalance;
    private float walletAccountAvaliableBalance;
    private String customerMemberTypeName;
    private String customerPhone;
    private String loginAccount;
    private float orderCustomerWalletMoney;
    private String carServiceTypeName;
    /**
     * isRob starts false and is read and written through two accessor pairs, getIsRob/setIsRob and
     * isRob/setRob, which all touch this one field. In the parcel it travels as a single byte: 1
     * for true, 0 for false.
     */
    private boolean isRob = false;
    /**
     * Starts as an empty list rather than null, so a freshly constructed order can be iterated at
     * once. After setUseCarDates(null) the field is null, and a parcel round trip keeps it null,
     * because writeStringList marks a null list and createStringArrayList returns null for it.
     */
    private ArrayList<String> useCarDates = new ArrayList<>();
    private String carTypeName;
    private String customerHeadPhoto;
    private String pickGoodsHouseNumber;
    private String pickGoodsContactsName;
    private String pickGoodsContactsPhone;
    private String deliveryGoodsHouseNumber;
    private String deliveryGoodsContactsName;
    private String deliveryGoodsContactsPhone;
    private int callCarType;
    private float chargeUpFee;
    /**
     * distance and duration are strings, separate from the numeric expectDistance, realDistance,
     * expectDurationTime and realDurationTime. Nothing here keeps the text and numeric versions in
     * step.
     */
    private String distance;
    private String duration;
    /**
     * Stored as an int although it is read like a flag. A new order holds 0, and any other value
     * is passed through unchanged.
     */
    private int isReassignmentOrder;
    private float assignmentFee;
    private int reassignmentState;
    /**
     * grabOrderState starts false. It has two readers, isGrabOrderState and getGrabOrderState, but
     * its only setter is the chaining setGrabOrderState. It is the last value in the parcel.
     */
    private boolean grabOrderState = false;

    public int getReassignmentState() {
        return reassignmentState;
    }

    public void setReassignmentState(int reassignmentState) {
        this.reassignmentState = reassignmentState;
    }

    /**
     * Returns the raw int. No boolean view is offered, so callers compare it against whatever code
     * they expect.
     */
    public int getIsReassignmentOrder() {
        return isReassignmentOrder;
    }

    public float getAssignmentFee() {
        return assignmentFee;
    }

    public void setAssignmentFee(float assignmentFee) {
        this.assignmentFee = assignmentFee;
    }

    public void setIsReassignmentOrder(int isReassignmentOrder) {
        this.isReassignmentOrder = isReassignmentOrder;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public float getChargeUpFee() {
        return chargeUpFee;
    }

    public void setChargeUpFee(float chargeUpFee) {
        this.chargeUpFee = chargeUpFee;
    }

    public int getCallCarType() {
        return callCarType;
    }

    public void setCallCarType(int callCarType) {
        this.callCarType = callCarType;
    }

    public String getPickGoodsHouseNumber() {
        return pickGoodsHouseNumber;
    }

    public void setPickGoodsHouseNumber(String pickGoodsHouseNumber) {
        this.pickGoodsHouseNumber = pickGoodsHouseNumber;
    }

    public String getPickGoodsContactsName() {
        return pickGoodsContactsName;
    }

    public void setPickGoodsContactsName(String pickGoodsContactsName) {
        this.pickGoodsContactsName = pickGoodsContactsName;
    }

    public String getPickGoodsContactsPhone() {
        return pickGoodsContactsPhone;
    }

    public void setPickGoodsContactsPhone(String pickGoodsContactsPhone) {
        this.pickGoodsContactsPhone = pickGoodsContactsPhone;
    }

    public String getDeliveryGoodsHouseNumber() {
        return deliveryGoodsHouseNumber;
    }

    public void setDeliveryGoodsHouseNumber(String deliveryGoodsHouseNumber) {
        this.deliveryGoodsHouseNumber = deliveryGoodsHouseNumber;
    }

    public String getDeliveryGoodsContactsName() {
        return deliveryGoodsContactsName;
    }

    public void setDeliveryGoodsContactsName(String deliveryGoodsContactsName) {
        this.deliveryGoodsContactsName = deliveryGoodsContactsName;
    }

    public String getDeliveryGoodsContactsPhone() {
        return deliveryGoodsContactsPhone;
    }

    public void setDeliveryGoodsContactsPhone(String deliveryGoodsContactsPhone) {
        this.deliveryGoodsContactsPhone = deliveryGoodsContactsPhone;
    }

    /**
     * Returns the same static CREATOR instance that Android looks up by field name. It does not
     * build a new Creator on each call.
     */
    public static Creator<OrderInfo> getCREATOR() {
        return CREATOR;
    }

    public boolean getIsRob() {
        return isRob;
    }

    /**
     * Returns this so the flag can be set inline, for example new OrderInfo().setIsRob(true). It
     * assigns the same field as the void setRob.
     */
    public OrderInfo setIsRob(boolean rob) {
        isRob = rob;
        return this;
    }

    public String getCustomerHeadPhoto() {
        return customerHeadPhoto;
    }

    public void setCustomerHeadPhoto(String customerHeadPhoto) {
        this.customerHeadPhoto = customerHeadPhoto;
    }

    /**
     * Reads the same field as getIsRob, so the two readers always agree.
     */
    public boolean isRob() {
        return isRob;
    }

    public void setRob(boolean rob) {
        isRob = rob;
    }

    /**
     * Returns the live list, not a copy, so adding to the returned list changes this order. After
     * unparcelling, it is the ArrayList built by createStringArrayList, or null if null was
     * written.
     */
    public ArrayList<String> getUseCarDates() {
        return useCarDates;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up in this order, and null is accepted.
     */
    public void setUseCarDates(ArrayList<String> useCarDates) {
        this.useCarDates = useCarDates;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    /**
     * Reads the same field as getGrabOrderState. The only way to change it is setGrabOrderState,
     * which returns the order.
     */
    public boolean isGrabOrderState() {
        return grabOrderState;
    }

    private static final long serialVersionUID = 1L;

    public String getCarServiceTypeName() {
        return carServiceTypeName;
    }

    public void setCarServiceTypeName(String carServiceTypeName) {
        this.carServiceTypeName = carServiceTypeName;
    }

    /**
     * Leaves every string null, every number 0, both flags false and useCarDates as an empty list.
     * Callers fill in the fields through the setters; the Parcel constructor is the other way to
     * get a populated order.
     */
    public OrderInfo() {
    }

    /**
     * Rebuilds an order by reading each value in the exact order writeToParcel wrote them. A
     * Parcel stores no field names, so reading is purely positional. If a field is added, removed
     * or moved in one method but not the other, every later read is misaligned. For example,
     * reading cleaningCost before chargeDesc would interpret the bytes of a string as a float and
     * shift all following fields. The constructor is protected, so outside code gets instances
     * through CREATOR.
     */
    protected OrderInfo(Parcel in) {
        orderId = in.readString();
        orderNo = in.readString();
        arriveBeginAddressTime = in.readString();
        beginServiceTime = in.readString();
        carBrand = in.readString();
        carColor = in.readString();
        carNumber = in.readString();
        carTypeChargeRuleId = in.readString();
        carTypeId = in.readString();
        chargeDesc = in.readString();
        // Each number is read with the typed call matching the write. Using readInt for a value
        // written by writeFloat keeps the position but reinterprets the bits, so the result is a
        // wrong number.
        cleaningCost = in.readFloat();
        customerId = in.readString();
        discountRate = in.readFloat();
        driverId = in.readString();
        driverName = in.readString();
        driverNo = in.readString();
        driverPhone = in.readString();
        endServiceTime = in.readString();
        expectCost = in.readFloat();
        expectDistance = in.readFloat();
        expectDurationTime = in.readInt();
        flightNumber = in.readString();
        hightBridgeCost = in.readFloat();
        orderAcceptedTime = in.readString();
        orderBeginAddress = in.readString();
        orderBeginAddressLatitude = in.readInt();
        orderBeginAddressLongitude = in.readInt();
        orderCancelReason = in.readString();
        orderCancelTime = in.readString();
        orderCreateTime = in.readString();
        orderPayTime = in.readString();
        orderPayType = in.readString();
        orderSmallChange = in.readFloat();
        orderState = in.readString();
        orderTargetAddress = in.readString();
        orderTargetAddressLatitude = in.readInt();
        orderTargetAddressLongitude = in.readInt();
        orderType = in.readString();
        otherCost = in.readFloat();
        packageKm = in.readFloat();
        packageMinute = in.readInt();
        packageOutKmPrice = in.readFloat();
        packageOutMinutePrice = in.readFloat();
        parkingCost = in.readFloat();
        passengerMessage = in.readString();
        passengerName = in.readString();
        passengerPhone = in.readString();
        pickTime = in.readString();
        realBeginAddress = in.readString();
        realBeginAddressLatitude = in.readInt();
        realBeginAddressLongitude = in.readInt();
        realCostTotal = in.readFloat();
        realDistance = in.readFloat();
        realDurationTime = in.readInt();
        realEndAddress = in.readString();
        realEndAddressLatitude = in.readInt();
        realEndAddressLongtidute = in.readInt();
        realPayTotal = in.readFloat();
        useCarTime = in.readString();
        walletAccountId = in.readString();
        chargeType = in.readInt();
        acceptOrderCarTypeName = in.readString();
        orderCarTypeName = in.readString();
        longKm = in.readFloat();
        longPrice = in.readFloat();
        walletAccountType = in.readString();
        walletAccountBalance = in.readFloat();
        walletAccountFreezingBalance = in.readFloat();
        walletAccountAvaliableBalance = in.readFloat();
        customerMemberTypeName = in.readString();
        customerPhone = in.readString();
        loginAccount = in.readString();
        orderCustomerWalletMoney = in.readFloat();
        carServiceTypeName = in.readString();
        // The boolean was written as a byte, so any nonzero byte reads back as true. This readByte
        // pairs with the matching writeByte in writeToParcel.
        isRob = in.readByte() != 0;
        // createStringArrayList builds a new ArrayList from what writeStringList wrote, so the
        // restored order does not share its list with the sender.
        useCarDates = in.createStringArrayList();
        carTypeName = in.readString();
        customerHeadPhoto = in.readString();
        pickGoodsHouseNumber = in.readString();
        pickGoodsContactsName = in.readString();
        pickGoodsContactsPhone = in.readString();
        deliveryGoodsHouseNumber = in.readString();
        deliveryGoodsContactsName = in.readString();
        deliveryGoodsContactsPhone = in.readString();
        callCarType = in.readInt();
        chargeUpFee = in.readFloat();
        distance = in.readString();
        duration = in.readString();
        isReassignmentOrder = in.readInt();
        assignmentFee = in.readFloat();
        reassignmentState = in.readInt();
        // grabOrderState is the last value read. A new field belongs after it here and after the
        // final write in writeToParcel, so both sequences grow at the same end.
        grabOrderState = in.readByte() != 0;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel contents need no special
     * marking.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android finds this public static final field by the name CREATOR when it unparcels an
     * OrderInfo, so the name and modifiers must stay as they are. createFromParcel delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            // The new array has size null slots. The caller fills them with createFromParcel
            // results.
            return new OrderInfo[size];
        }
    };

    /**
     * Accessors from here on are plain reads and writes of single fields, with no validation,
     * conversion or side effect. A setter given null, a negative number or NaN stores it as is.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getArriveBeginAddressTime() {
        return arriveBeginAddressTime;
    }

    public void setArriveBeginAddressTime(String arriveBeginAddressTime) {
        this.arriveBeginAddressTime = arriveBeginAddressTime;
    }

    public String getBeginServiceTime() {
        return beginServiceTime;
    }

    public void setBeginServiceTime(String beginServiceTime) {
        this.beginServiceTime = beginServiceTime;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarTypeChargeRuleId() {
        return carTypeChargeRuleId;
    }

    public void setCarTypeChargeRuleId(String carTypeChargeRuleId) {
        this.carTypeChargeRuleId = carTypeChargeRuleId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getChargeDesc() {
        return chargeDesc;
    }

    public void setChargeDesc(String chargeDesc) {
        this.chargeDesc = chargeDesc;
    }

    public float getCleaningCost() {
        return cleaningCost;
    }

    public void setCleaningCost(float cleaningCost) {
        this.cleaningCost = cleaningCost;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Returned as stored. The class never applies the rate to expectCost or realCostTotal, so any
     * discount arithmetic happens in the caller.
     */
    public float getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(float discountRate) {
        this.discountRate = discountRate;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getEndServiceTime() {
        return endServiceTime;
    }

    public void setEndServiceTime(String endServiceTime) {
        this.endServiceTime = endServiceTime;
    }

    /**
     * expectCost is kept apart from realCostTotal and realPayTotal. None of these is computed from
     * the others here, so each must be set on its own.
     */
    public float getExpectCost() {
        return expectCost;
    }

    public void setExpectCost(float expectCost) {
        this.expectCost = expectCost;
    }

    public float getExpectDistance() {
        return expectDistance;
    }

    public void setExpectDistance(float expectDistance) {
        this.expectDistance = expectDistance;
    }

    public int getExpectDurationTime() {
        return expectDurationTime;
    }

    public void setExpectDurationTime(int expectDurationTime) {
        this.expectDurationTime = expectDurationTime;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public float getHightBridgeCost() {
        return hightBridgeCost;
    }

    public void setHightBridgeCost(float hightBridgeCost) {
        this.hightBridgeCost = hightBridgeCost;
    }

    public String getOrderAcceptedTime() {
        return orderAcceptedTime;
    }

    public void setOrderAcceptedTime(String orderAcceptedTime) {
        this.orderAcceptedTime = orderAcceptedTime;
    }

    public String getOrderBeginAddress() {
        return orderBeginAddress;
    }

    public void setOrderBeginAddress(String orderBeginAddress) {
        this.orderBeginAddress = orderBeginAddress;
    }

    /**
     * Returns the integer coordinate unchanged; the class does no degree conversion.
     */
    public int getOrderBeginAddressLatitude() {
        return orderBeginAddressLatitude;
    }

    public void setOrderBeginAddressLatitude(int orderBeginAddressLatitude) {
        this.orderBeginAddressLatitude = orderBeginAddressLatitude;
    }

    public int getOrderBeginAddressLongitude() {
        return orderBeginAddressLongitude;
    }

    public void setOrderBeginAddressLongitude(int orderBeginAddressLongitude) {
        this.orderBeginAddressLongitude = orderBeginAddressLongitude;
    }

    public String getOrderCancelReason() {
        return orderCancelReason;
    }

    public void setOrderCancelReason(String orderCancelReason) {
        this.orderCancelReason = orderCancelReason;
    }

    public String getOrderCancelTime() {
        return orderCancelTime;
    }

    public void setOrderCancelTime(String orderCancelTime) {
        this.orderCancelTime = orderCancelTime;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getOrderPayTime() {
        return orderPayTime;
    }

    public void setOrderPayTime(String orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

    public String getOrderPayType() {
        return orderPayType;
    }

    public void setOrderPayType(String orderPayType) {
        this.orderPayType = orderPayType;
    }

    public float getOrderSmallChange() {
        return orderSmallChange;
    }

    public void setOrderSmallChange(float orderSmallChange) {
        this.orderSmallChange = orderSmallChange;
    }

    /**
     * Returned as the raw string, so callers compare text. A default-constructed order returns
     * null here until setOrderState is called.
     */
    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderTargetAddress() {
        return orderTargetAddress;
    }

    public void setOrderTargetAddress(String orderTargetAddress) {
        this.orderTargetAddress = orderTargetAddress;
    }

    public int getOrderTargetAddressLatitude() {
        return orderTargetAddressLatitude;
    }

    public void setOrderTargetAddressLatitude(int orderTargetAddressLatitude) {
        this.orderTargetAddressLatitude = orderTargetAddressLatitude;
    }

    public int getOrderTargetAddressLongitude() {
        return orderTargetAddressLongitude;
    }

    public void setOrderTargetAddressLongitude(int orderTargetAddressLongitude) {
        this.orderTargetAddressLongitude = orderTargetAddressLongitude;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public float getOtherCost() {
        return otherCost;
    }

    public void setOtherCost(float otherCost) {
        this.otherCost = otherCost;
    }

    /**
     * The package limits and the two out prices are stored separately. No method here combines
     * them into a charge.
     */
    public float getPackageKm() {
        return packageKm;
    }

    public void setPackageKm(float packageKm) {
        this.packageKm = packageKm;
    }

    public int getPackageMinute() {
        return packageMinute;
    }

    public void setPackageMinute(int packageMinute) {
        this.packageMinute = packageMinute;
    }

    public float getPackageOutKmPrice() {
        return packageOutKmPrice;
    }

    public void setPackageOutKmPrice(float packageOutKmPrice) {
        this.packageOutKmPrice = packageOutKmPrice;
    }

    public float getPackageOutMinutePrice() {
        return packageOutMinutePrice;
    }

    public void setPackageOutMinutePrice(float packageOutMinutePrice) {
        this.packageOutMinutePrice = packageOutMinutePrice;
    }

    public float getParkingCost() {
        return parkingCost;
    }

    public void setParkingCost(float parkingCost) {
        this.parkingCost = parkingCost;
    }

    public String getPassengerMessage() {
        return passengerMessage;
    }

    public void setPassengerMessage(String passengerMessage) {
        this.passengerMessage = passengerMessage;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public String getPickTime() {
        return pickTime;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public String getRealBeginAddress() {
        return realBeginAddress;
    }

    public void setRealBeginAddress(String realBeginAddress) {
        this.realBeginAddress = realBeginAddress;
    }

    public int getRealBeginAddressLatitude() {
        return realBeginAddressLatitude;
    }

    public void setRealBeginAddressLatitude(int realBeginAddressLatitude) {
        this.realBeginAddressLatitude = realBeginAddressLatitude;
    }

    public int getRealBeginAddressLongitude() {
        return realBeginAddressLongitude;
    }

    public void setRealBeginAddressLongitude(int realBeginAddressLongitude) {
        this.realBeginAddressLongitude = realBeginAddressLongitude;
    }

    public float getRealCostTotal() {
        return realCostTotal;
    }

    public void setRealCostTotal(float realCostTotal) {
        this.realCostTotal = realCostTotal;
    }

    public float getRealDistance() {
        return realDistance;
    }

    public void setRealDistance(float realDistance) {
        this.realDistance = realDistance;
    }

    public int getRealDurationTime() {
        return realDurationTime;
    }

    public void setRealDurationTime(int realDurationTime) {
        this.realDurationTime = realDurationTime;
    }

    public String getRealEndAddress() {
        return realEndAddress;
    }

    public void setRealEndAddress(String realEndAddress) {
        this.realEndAddress = realEndAddress;
    }

    public int getRealEndAddressLatitude() {
        return realEndAddressLatitude;
    }

    public void setRealEndAddressLatitude(int realEndAddressLatitude) {
        this.realEndAddressLatitude = realEndAddressLatitude;
    }

    public int getRealEndAddressLongtidute() {
        return realEndAddressLongtidute;
    }

    public void setRealEndAddressLongtidute(int realEndAddressLongtidute) {
        this.realEndAddressLongtidute = realEndAddressLongtidute;
    }

    /**
     * Independent of realCostTotal and orderSmallChange; setting one does not adjust the others.
     */
    public float getRealPayTotal() {
        return realPayTotal;
    }

    public void setRealPayTotal(float realPayTotal) {
        this.realPayTotal = realPayTotal;
    }

    public String getUseCarTime() {
        return useCarTime;
    }

    public void setUseCarTime(String useCarTime) {
        this.useCarTime = useCarTime;
    }

    public String getWalletAccountId() {
        return walletAccountId;
    }

    public void setWalletAccountId(String walletAccountId) {
        this.walletAccountId = walletAccountId;
    }

    /**
     * Defaults to 0 on a new order, so an unset chargeType cannot be told apart from one
     * explicitly set to 0.
     */
    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getAcceptOrderCarTypeName() {
        return acceptOrderCarTypeName;
    }

    public void setAcceptOrderCarTypeName(String acceptOrderCarTypeName) {
        this.acceptOrderCarTypeName = acceptOrderCarTypeName;
    }

    public String getOrderCarTypeName() {
        return orderCarTypeName;
    }

    public void setOrderCarTypeName(String orderCarTypeName) {
        this.orderCarTypeName = orderCarTypeName;
    }

    public float getLongKm() {
        return longKm;
    }

    public void setLongKm(float longKm) {
        this.longKm = longKm;
    }

    public float getLongPrice() {
        return longPrice;
    }

    public void setLongPrice(float longPrice) {
        this.longPrice = longPrice;
    }

    public String getWalletAccountType() {
        return walletAccountType;
    }

    public void setWalletAccountType(String walletAccountType) {
        this.walletAccountType = walletAccountType;
    }

    public float getWalletAccountBalance() {
        return walletAccountBalance;
    }

    public void setWalletAccountBalance(float walletAccountBalance) {
        this.walletAccountBalance = walletAccountBalance;
    }

    public float getWalletAccountFreezingBalance() {
        return walletAccountFreezingBalance;
    }

    public void setWalletAccountFreezingBalance(float walletAccountFreezingBalance) {
        this.walletAccountFreezingBalance = walletAccountFreezingBalance;
    }

    public float getWalletAccountAvaliableBalance() {
        return walletAccountAvaliableBalance;
    }

    public void setWalletAccountAvaliableBalance(float walletAccountAvaliableBalance) {
        this.walletAccountAvaliableBalance = walletAccountAvaliableBalance;
    }

    public String getCustomerMemberTypeName() {
        return customerMemberTypeName;
    }

    public void setCustomerMemberTypeName(String customerMemberTypeName) {
        this.customerMemberTypeName = customerMemberTypeName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public float getOrderCustomerWalletMoney() {
        return orderCustomerWalletMoney;
    }

    public void setOrderCustomerWalletMoney(float orderCustomerWalletMoney) {
        this.orderCustomerWalletMoney = orderCustomerWalletMoney;
    }

    /**
     * Same field as isGrabOrderState.
     */
    public boolean getGrabOrderState() {
        return grabOrderState;
    }

    /**
     * Returns this for chaining. For example, order.setGrabOrderState(true).setIsRob(true) sets
     * both flags on the same object.
     */
    public OrderInfo setGrabOrderState(boolean grabOrderState) {
        this.grabOrderState = grabOrderState;
        return this;
    }

    /**
     * Builds a readable dump of the fields from orderId through orderCustomerWalletMoney, plus
     * grabOrderState. Other fields declared after orderCustomerWalletMoney, such as
     * carServiceTypeName, isRob and useCarDates, do not appear. Strings print inside single
     * quotes, and a null string prints as orderId='null'. Numbers print bare, while grabOrderState
     * prints quoted, as 'true' or 'false'.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", arriveBeginAddressTime='" + arriveBeginAddressTime + '\'' +
                ", beginServiceTime='" + beginServiceTime + '\'' +
                ", carBrand='" + carBrand + '\'' +
                ", carColor='" + carColor + '\'' +
                ", carNumber='" + carNumber + '\'' +
                ", carTypeChargeRuleId='" + carTypeChargeRuleId + '\'' +
                ", carTypeId='" + carTypeId + '\'' +
                ", chargeDesc='" + chargeDesc + '\'' +
                ", cleaningCost=" + cleaningCost +
                ", customerId='" + customerId + '\'' +
                ", discountRate=" + discountRate +
                ", driverId='" + driverId + '\'' +
                ", driverName='" + driverName + '\'' +
                ", driverNo='" + driverNo + '\'' +
                ", driverPhone='" + driverPhone + '\'' +
                ", endServiceTime='" + endServiceTime + '\'' +
                ", expectCost=" + expectCost +
                ", expectDistance=" + expectDistance +
                ", expectDurationTime=" + expectDurationTime +
                ", flightNumber='" + flightNumber + '\'' +
                ", hightBridgeCost=" + hightBridgeCost +
                ", orderAcceptedTime='" + orderAcceptedTime + '\'' +
                ", orderBeginAddress='" + orderBeginAddress + '\'' +
                ", orderBeginAddressLatitude=" + orderBeginAddressLatitude +
                ", orderBeginAddressLongitude=" + orderBeginAddressLongitude +
                ", orderCancelReason='" + orderCancelReason + '\'' +
                ", orderCancelTime='" + orderCancelTime + '\'' +
                ", orderCreateTime='" + orderCreateTime + '\'' +
                ", orderPayTime='" + orderPayTime + '\'' +
                ", orderPayType='" + orderPayType + '\'' +
                ", orderSmallChange=" + orderSmallChange +
                ", orderState='" + orderState + '\'' +
                ", orderTargetAddress='" + orderTargetAddress + '\'' +
                ", orderTargetAddressLatitude=" + orderTargetAddressLatitude +
                ", orderTargetAddressLongitude=" + orderTargetAddressLongitude +
                ", orderType='" + orderType + '\'' +
                ", otherCost=" + otherCost +
                ", packageKm=" + packageKm +
                ", packageMinute=" + packageMinute +
                ", packageOutKmPrice=" + packageOutKmPrice +
                ", packageOutMinutePrice=" + packageOutMinutePrice +
                ", parkingCost=" + parkingCost +
                ", passengerMessage='" + passengerMessage + '\'' +
                ", passengerName='" + passengerName + '\'' +
                ", passengerPhone='" + passengerPhone + '\'' +
                ", pickTime='" + pickTime + '\'' +
                ", realBeginAddress='" + realBeginAddress + '\'' +
                ", realBeginAddressLatitude=" + realBeginAddressLatitude +
                ", realBeginAddressLongitude=" + realBeginAddressLongitude +
                ", realCostTotal=" + realCostTotal +
                ", realDistance=" + realDistance +
                ", realDurationTime=" + realDurationTime +
                ", realEndAddress='" + realEndAddress + '\'' +
                ", realEndAddressLatitude=" + realEndAddressLatitude +
                ", realEndAddressLongtidute=" + realEndAddressLongtidute +
                ", realPayTotal=" + realPayTotal +
                ", useCarTime='" + useCarTime + '\'' +
                ", walletAccountId='" + walletAccountId + '\'' +
                ", chargeType=" + chargeType +
                ", acceptOrderCarTypeName='" + acceptOrderCarTypeName + '\'' +
                ", orderCarTypeName='" + orderCarTypeName + '\'' +
                ", longKm=" + longKm +
                ", longPrice=" + longPrice +
                ", walletAccountType='" + walletAccountType + '\'' +
                ", walletAccountBalance=" + walletAccountBalance +
                ", walletAccountFreezingBalance=" + walletAccountFreezingBalance +
                ", walletAccountAvaliableBalance=" + walletAccountAvaliableBalance +
                ", customerMemberTypeName='" + customerMemberTypeName + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", loginAccount='" + loginAccount + '\'' +
                ", orderCustomerWalletMoney=" + orderCustomerWalletMoney +
                ", grabOrderState='" + grabOrderState + '\'' +
                '}';
    }

    /**
     * Flattens the order into dest as a positional sequence that the Parcel constructor reads back
     * in the same order. flags is not consulted, since no field is itself a Parcelable that would
     * react to it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset strings need no guarding before parcelling, and they
        // read back as null.
        dest.writeString(orderId);
        dest.writeString(orderNo);
        dest.writeString(arriveBeginAddressTime);
        dest.writeString(beginServiceTime);
        dest.writeString(carBrand);
        dest.writeString(carColor);
        dest.writeString(carNumber);
        dest.writeString(carTypeChargeRuleId);
        dest.writeString(carTypeId);
        dest.writeString(chargeDesc);
        // Each number is written with the typed call matching its field type. The constructor must
        // use the same type at the same position.
        dest.writeFloat(cleaningCost);
        dest.writeString(customerId);
        dest.writeFloat(discountRate);
        dest.writeString(driverId);
        dest.writeString(driverName);
        dest.writeString(driverNo);
        dest.writeString(driverPhone);
        dest.writeString(endServiceTime);
        dest.writeFloat(expectCost);
        dest.writeFloat(expectDistance);
        dest.writeInt(expectDurationTime);
        dest.writeString(flightNumber);
        dest.writeFloat(hightBridgeCost);
        dest.writeString(orderAcceptedTime);
        dest.writeString(orderBeginAddress);
        dest.writeInt(orderBeginAddressLatitude);
        dest.writeInt(orderBeginAddressLongitude);
        dest.writeString(orderCancelReason);
        dest.writeString(orderCancelTime);
        dest.writeString(orderCreateTime);
        dest.writeString(orderPayTime);
        dest.writeString(orderPayType);
        dest.writeFloat(orderSmallChange);
        dest.writeString(orderState);
        dest.writeString(orderTargetAddress);
        dest.writeInt(orderTargetAddressLatitude);
        dest.writeInt(orderTargetAddressLongitude);
        dest.writeString(orderType);
        dest.writeFloat(otherCost);
        dest.writeFloat(packageKm);
        dest.writeInt(packageMinute);
        dest.writeFloat(packageOutKmPrice);
        dest.writeFloat(packageOutMinutePrice);
        dest.writeFloat(parkingCost);
        dest.writeString(passengerMessage);
        dest.writeString(passengerName);
        dest.writeString(passengerPhone);
        dest.writeString(pickTime);
        dest.writeString(realBeginAddress);
        dest.writeInt(realBeginAddressLatitude);
        dest.writeInt(realBeginAddressLongitude);
        dest.writeFloat(realCostTotal);
        dest.writeFloat(realDistance);
        dest.writeInt(realDurationTime);
        dest.writeString(realEndAddress);
        dest.writeInt(realEndAddressLatitude);
        dest.writeInt(realEndAddressLongtidute);
        dest.writeFloat(realPayTotal);
        dest.writeString(useCarTime);
        dest.writeString(walletAccountId);
        dest.writeInt(chargeType);
        dest.writeString(acceptOrderCarTypeName);
        dest.writeString(orderCarTypeName);
        dest.writeFloat(longKm);
        dest.writeFloat(longPrice);
        dest.writeString(walletAccountType);
        dest.writeFloat(walletAccountBalance);
        dest.writeFloat(walletAccountFreezingBalance);
        dest.writeFloat(walletAccountAvaliableBalance);
        dest.writeString(customerMemberTypeName);
        dest.writeString(customerPhone);
        dest.writeString(loginAccount);
        dest.writeFloat(orderCustomerWalletMoney);
        dest.writeString(carServiceTypeName);
        // Booleans are written as byte 1 or 0 because the constructor reads them with readByte and
        // tests for nonzero.
        dest.writeByte((byte) (isRob ? 1 : 0));
        // writeStringList records the list length, or a null marker, followed by each string
        // through writeString. Null entries inside the list therefore come back as null entries.
        dest.writeStringList(useCarDates);
        dest.writeString(carTypeName);
        dest.writeString(customerHeadPhoto);
        dest.writeString(pickGoodsHouseNumber);
        dest.writeString(pickGoodsContactsName);
        dest.writeString(pickGoodsContactsPhone);
        dest.writeString(deliveryGoodsHouseNumber);
        dest.writeString(deliveryGoodsContactsName);
        dest.writeString(deliveryGoodsContactsPhone);
        dest.writeInt(callCarType);
        dest.writeFloat(chargeUpFee);
        dest.writeString(distance);
        dest.writeString(duration);
        dest.writeInt(isReassignmentOrder);
        dest.writeFloat(assignmentFee);
        dest.writeInt(reassignmentState);
        // Last write; it pairs with the final readByte in the constructor, and any new field
        // should be appended after it.
        dest.writeByte((byte) (grabOrderState ? 1 : 0));
    }
}
