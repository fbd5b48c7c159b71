/*
 * Parcelable holder for a car type's id, name, image and description, so an instance can travel
 * inside a Parcel. writeToParcel writes the four strings in a fixed order and the protected
 * constructor reads them back in that same order; CREATOR is what the framework calls to run that
 * constructor.
 */
package cn.syvitra.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarType implements Parcelable {
	/** 车型id */
	private String carTypeId;

	/** 车型名称 */
	private String carTypeName;

	/** 车型图片 */
	private String carTypeImage;

	/** 车型描述 */
	private String carTypeDesc;

	public String getCarTypeId() {
		return carTypeId;
	}

	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}

	public String getCarTypeImage() {
		return carTypeImage;
	}

	public void setCarTypeImage(String carTypeImage) {
		this.carTypeImage = carTypeImage;
	}

	public String getCarTypeDesc() {
		return carTypeDesc;
	}

	public void setCarTypeDesc(String carTypeDesc) {
		this.carTypeDesc = carTypeDesc;
	}

	/**
	 * The framework looks this field up by the exact name CREATOR, so it must stay public, static
	 * and named this way.
	 */
	public static final Parcelable.Creator<CarType> CREATOR = new Parcelable.Creator<CarType>() {

		@Override
		public CarType createFromParcel(Parcel source) {
			return new CarType(source);
		}

		@Override
		public CarType[] newArray(int size) {
			return new CarType[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(carTypeId);
		dest.writeString(carTypeName);
		dest.writeString(carTypeImage);
		dest.writeString(carTypeDesc);
	}

	public CarType() {
		super();
	}

	/**
	 * Reads must follow the write order in writeToParcel; swapping two would silently put the name
	 * into the id and so on.
	 */
	protected CarType(Parcel in) {
		carTypeId = in.readString();
		carTypeName = in.readString();
		carTypeImage = in.readString();
		carTypeDesc = in.readString();
	}

}
