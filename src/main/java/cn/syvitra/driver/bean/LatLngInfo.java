/*
 * Pairs two AMap LatLng points with a float distance in a plain mutable holder that has neither
 * Parcelable nor Serializable support.
 */
package cn.syvitra.driver.bean;

import com.amap.api.maps.model.LatLng;

public class LatLngInfo {
    private LatLng latLngA;
    private LatLng latLngB;
    /**
     * The distance is stored as given. Nothing here computes it from latLngA and latLngB, so it
     * can disagree with the points after either is changed.
     */
    private float distance;

    /**
     * This constructor leaves both points null and the distance 0 until setters run.
     */
    public LatLngInfo() {

    }

    public LatLngInfo(LatLng latLngA, LatLng latLngB, float distance) {
        this.latLngA = latLngA;
        this.latLngB = latLngB;
        this.distance = distance;
    }

    /**
     * 获取
     *
     * @return latLngA
     */
    public LatLng getLatLngA() {
        return latLngA;
    }

    /**
     * 设置
     *
     * @param latLngA
     */
    public void setLatLngA(LatLng latLngA) {
        this.latLngA = latLngA;
    }

    /**
     * 获取
     *
     * @return latLngB
     */
    public LatLng getLatLngB() {
        return latLngB;
    }

    /**
     * 设置
     *
     * @param latLngB
     */
    public void setLatLngB(LatLng latLngB) {
        this.latLngB = latLngB;
    }

    /**
     * 获取
     *
     * @return distance
     */
    public float getDistance() {
        return distance;
    }

    /**
     * 设置
     *
     * @param distance
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }
}
