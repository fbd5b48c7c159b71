/*
 * Parcelable record of one driver: login credential id, identity and class, contact and home
 * location, car details, mileage, aduit state and an intercity flag. Values arrive through setters
 * or through CREATOR, which calls the protected Parcel constructor. writeToParcel and that
 * constructor form a positional contract: 22 values are written and read in one order with
 * matching types, and a Parcel carries no field names to recover from a mismatch.
 */
package cn.syvitra.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DriverInfo implements Parcelable {
	/** 登录凭证id */
	private String loginCredentialsId;
	/**
	 * 司机ID
	 */
	private String driverId;
	/**
	 * 司机工号
	 */
	private String driverNo;
	/**
	 * 司机级别对应的no
	 */
	private String driver_clazz_no;
	/**
	 * 司机所属级别名称
	 */
	private String driver_clazz_name;

	/**
	 * 司机的名字
	 */
	private String driverName;

	/**
	 * 司机的性别
	 */
	private int driverSex;

	/**
	 * 司机的生日
	 */
	private String driverBirthday;

	/**
	 * 司机的手机号码
	 */
	private String driverPhone;

	/**
	 * 司机状态
	 */
	private String driverState;

	/**
	 * 司机的住址经度值
	 */
	private int driverHomeAddressLongitude;

	/**
	 * 司机的住址纬度值
	 */
	private int driverHomeAddressLatitude;

	/**
	 * 司机的住址
	 */
	private String driverHomeAddress;

	/**
	 * 司机的身份证号
	 */
	private String driveIdentification;

	/**
	 * 司机的头像
	 */
	private String driverHeaderImage;

	/**
	 * 汽车的品牌
	 */
	private String carBrand;

	/**
	 * 车型名称
	 */
	private String carTypeName;

	/**
	 * 汽车颜色
	 */
	private String carColor;

	/**
	 * 车牌号
	 */
	private String carNumber;

	/**
	 * 当前公里数
	 */
	private float currentKm;

	/**
	 * 审核状态
	 */
	private int aduitState;
	
	/** 是否为城际司机 */
	private int isIntercityDriver;
	

	/**
	 * A freshly built instance has null strings, 0 for the int fields and 0.0 for currentKm until
	 * setters run.
	 */
	public DriverInfo() {
		super();
	}
	
	
	/**
	 * The intercity flag is an int, so unset it reads as 0; what other values mean is not defined
	 * here.
	 */
	public int getIsIntercityDriver() {
		return isIntercityDriver;
	}


	public void setIsIntercityDriver(int isIntercityDriver) {
		this.isIntercityDriver = isIntercityDriver;
	}


	public String getLoginCredentialsId() {
		return loginCredentialsId;
	}


	public void setLoginCredentialsId(String loginCredentialsId) {
		this.loginCredentialsId = loginCredentialsId;
	}


	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public String getDriverNo() {
		return driverNo;
	}

	public void setDriverNo(String driverNo) {
		this.driverNo = driverNo;
	}

	public String getDriver_clazz_no() {
		return driver_clazz_no;
	}

	public void setDriver_clazz_no(String driver_clazz_no) {
		this.driver_clazz_no = driver_clazz_no;
	}

	public String getDriver_clazz_name() {
		return driver_clazz_name;
	}

	public void setDriver_clazz_name(String driver_clazz_name) {
		this.driver_clazz_name = driver_clazz_name;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	/**
	 * Sex is an int code with no mapping here; unset it reads as 0.
	 */
	public int getDriverSex() {
		return driverSex;
	}

	public void setDriverSex(int driverSex) {
		this.driverSex = driverSex;
	}

	public String getDriverBirthday() {
		return driverBirthday;
	}

	public void setDriverBirthday(String driverBirthday) {
		this.driverBirthday = driverBirthday;
	}

	public String getDriverPhone() {
		return driverPhone;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	public String getDriverState() {
		return driverState;
	}

	public void setDriverState(String driverState) {
		this.driverState = driverState;
	}

	/**
	 * Home coordinates are ints, so a degree value such as 116.40 cannot be stored directly;
	 * casting it to int keeps only 116.
	 */
	public int getDriverHomeAddressLongitude() {
		return driverHomeAddressLongitude;
	}

	public void setDriverHomeAddressLongitude(int driverHomeAddressLongitude) {
		this.driverHomeAddressLongitude = driverHomeAddressLongitude;
	}

	public int getDriverHomeAddressLatitude() {
		return driverHomeAddressLatitude;
	}

	public void setDriverHomeAddressLatitude(int driverHomeAddressLatitude) {
		this.driverHomeAddressLatitude = driverHomeAddressLatitude;
	}

	public String getDriverHomeAddress() {
		return driverHomeAddress;
	}

	public void setDriverHomeAddress(String driverHomeAddress) {
		this.driverHomeAddress = driverHomeAddress;
	}

	/**
	 * Accessors keep the field's spelling, so the bean property is driveIdentification.
	 */
	public String getDriveIdentification() {
		return driveIdentification;
	}

	public void setDriveIdentification(String driveIdentification) {
		this.driveIdentification = driveIdentification;
	}

	public String getDriverHeaderImage() {
		return driverHeaderImage;
	}

	public void setDriverHeaderImage(String driverHeaderImage) {
		this.driverHeaderImage = driverHeaderImage;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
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

	/**
	 * Mileage is a float, which keeps about seven significant digits: 123456.78 is stored as
	 * 123456.78125.
	 */
	public float getCurrentKm() {
		return currentKm;
	}

	public void setCurrentKm(float currentKm) {
		this.currentKm = currentKm;
	}

	/**
	 * aduitState is an int with no codes defined here; unset it reads as 0.
	 */
	public int getAduitState() {
		return aduitState;
	}

	public void setAduitState(int aduitState) {
		this.aduitState = aduitState;
	}

	/**
	 * The framework finds this by the exact name CREATOR; newArray only allocates the array and
	 * leaves its entries null.
	 */
	public static final Parcelable.Creator<DriverInfo> CREATOR = new Parcelable.Creator<DriverInfo>() {

		@Override
		public DriverInfo createFromParcel(Parcel source) {
			return new DriverInfo(source);
		}

		@Override
		public DriverInfo[] newArray(int size) {
			return new DriverInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// Returning 0 declares that the written content carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order here is the read order in the constructor below; a new field goes at the
		// same position in both, for example after isIntercityDriver.
		dest.writeString(loginCredentialsId);
		dest.writeString(driverId);
		dest.writeString(driverNo);
		dest.writeString(driver_clazz_no);
		dest.writeString(driver_clazz_name);
		dest.writeString(driverName);
		// Types must match too: reading this int with readString would misread it and every later
		// value.
		dest.writeInt(driverSex);
		dest.writeString(driverBirthday);
		dest.writeString(driverPhone);
		dest.writeString(driverState);
		dest.writeInt(driverHomeAddressLongitude);
		dest.writeInt(driverHomeAddressLatitude);
		dest.writeString(driverHomeAddress);
		dest.writeString(driveIdentification);
		dest.writeString(driverHeaderImage);
		dest.writeString(carBrand);
		dest.writeString(carTypeName);
		dest.writeString(carColor);
		dest.writeString(carNumber);
		// writeFloat pairs with readFloat in the constructor; reading these four bytes with
		// readInt would give the float's raw bits instead.
		dest.writeFloat(currentKm);
		dest.writeInt(aduitState);
		dest.writeInt(isIntercityDriver);
	}

	/**
	 * Reads each value in the write order of writeToParcel, one line per field, so this list and
	 * that method have to be changed together.
	 */
	protected DriverInfo(Parcel in) {
		loginCredentialsId = in.readString();
		driverId = in.readString();
		driverNo = in.readString();
		driver_clazz_no = in.readString();
		driver_clazz_name = in.readString();
		driverName = in.readString();
		driverSex = in.readInt();
		driverBirthday = in.readString();
		driverPhone = in.readString();
		driverState = in.readString();
		driverHomeAddressLongitude = in.readInt();
		driverHomeAddressLatitude = in.readInt();
		driverHomeAddress = in.readString();
		driveIdentification = in.readString();
		driverHeaderImage = in.readString();
		carBrand = in.readString();
		carTypeName = in.readString();
		carColor = in.readString();
		carNumber = in.readString();
		currentKm = in.readFloat();
		aduitState = in.readInt();
		isIntercityDriver = in.readInt();
	}

}
