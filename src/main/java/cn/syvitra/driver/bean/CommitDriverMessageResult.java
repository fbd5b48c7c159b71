/*
 * Parcelable bundle of a car-type list and one DriverInfo. writeToParcel writes the list first and
 * the driver second, and the protected constructor reads them back in that order.
 */
package cn.syvitra.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommitDriverMessageResult implements Parcelable {
	/** 车型列表 */
	private List<CarType> carTypeList = new ArrayList<CarType>();

	/** 司机对象 */
	private DriverInfo driver;

	public List<CarType> getCarTypeList() {
		return carTypeList;
	}

	public void setCarTypeList(List<CarType> carTypeList) {
		this.carTypeList = carTypeList;
	}

	public DriverInfo getDriver() {
		return driver;
	}

	public void setDriver(DriverInfo driver) {
		this.driver = driver;
	}

	public static final Parcelable.Creator<CommitDriverMessageResult> CREATOR = new Parcelable.Creator<CommitDriverMessageResult>() {

		@Override
		public CommitDriverMessageResult createFromParcel(Parcel source) {
			return new CommitDriverMessageResult(source);
		}

		@Override
		public CommitDriverMessageResult[] newArray(int size) {
			return new CommitDriverMessageResult[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeList stores each CarType together with its class name, which is why the read side
		// passes CarType's class loader.
		dest.writeList(carTypeList);
		dest.writeParcelable(driver, flags);
	}

	public CommitDriverMessageResult() {
		super();
	}

	protected CommitDriverMessageResult(Parcel in) {
		// readList appends into the list it is given, so a fresh empty list is created first.
		carTypeList = new ArrayList<CarType>();
		in.readList(carTypeList, CarType.class.getClassLoader());

		// If a null driver was written, this reads back null.
		driver = in.readParcelable(DriverInfo.class.getClassLoader());
	}
}
