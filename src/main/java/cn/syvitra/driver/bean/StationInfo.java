/*
 * Carries one intercity city record and makes it Parcelable so Android can pass it between
 * components, for example inside an Intent or Bundle. The constructor that takes a Parcel reads
 * the fields back in exactly the order writeToParcel writes them.
 */
package cn.syvitra.driver.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StationInfo implements Parcelable {
    private String intercityCityId;
    private String intercityCityName;
    private String createTime;
    private int state;

    public String getIntercityCityId() {
        return intercityCityId;
    }

    public void setIntercityCityId(String intercityCityId) {
        this.intercityCityId = intercityCityId;
    }

    public String getIntercityCityName() {
        return intercityCityName;
    }

    public void setIntercityCityName(String intercityCityName) {
        this.intercityCityName = intercityCityName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: id, name, createTime, then state; reordering here
        // without changing the Parcel constructor the same way would read each string into the
        // wrong field.
        dest.writeString(this.intercityCityId);
        dest.writeString(this.intercityCityName);
        dest.writeString(this.createTime);
        dest.writeInt(this.state);
    }

    public StationInfo() {
    }

    protected StationInfo(Parcel in) {
        this.intercityCityId = in.readString();
        this.intercityCityName = in.readString();
        this.createTime = in.readString();
        this.state = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field when unmarshalling; newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Parcelable.Creator<StationInfo> CREATOR = new Parcelable.Creator<StationInfo>() {
        @Override
        public StationInfo createFromParcel(Parcel source) {
            return new StationInfo(source);
        }

        @Override
        public StationInfo[] newArray(int size) {
            return new StationInfo[size];
        }
    };
}
