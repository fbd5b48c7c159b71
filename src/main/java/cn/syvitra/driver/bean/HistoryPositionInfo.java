/*
 * Holds one chosen place for the position picker and its history: the name, a detail line,
 * latitude and longitude in degrees, and the pick time in milliseconds. The no-argument
 * constructor leaves the strings null and the numbers 0, while the full constructor sets all five
 * fields. time has no accessor here, so it is set only through the constructor and carried along
 * by serialization.
 */
package cn.syvitra.driver.bean;

import java.io.Serializable;

/**
 * A picked position (name, detail, coordinates in degrees, time it was picked). Serializable,
 * because maps of these are stored with SharedPreferenceUtil.saveObject.
 */
public class HistoryPositionInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets stored objects still be read back after the class is
     * recompiled, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 位置名称 */
    private String position;

    /** 位置详情 */
    private String positionDetail;

    private double latitude;

    private double longitude;

    /** 选择时间(毫秒) */
    private long time;

    public HistoryPositionInfo() {
    }

    public HistoryPositionInfo(String position, String positionDetail, double latitude, double longitude, long time) {
        this.position = position;
        this.positionDetail = positionDetail;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionDetail() {
        return positionDetail;
    }

    public void setPositionDetail(String positionDetail) {
        this.positionDetail = positionDetail;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
