/*
 * Stand-in for the AMap SDK class com.amap.api.location.AMapLocation (not the real SDK): a
 * platform fix with an error code (0 = good) and the city and address text, which come from the
 * fix's extras ("city", "address") when it carries them and are empty otherwise.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String city = "";
    private String address = "";

    AMapLocation(Location fix, boolean withAddress) {
        super(fix);
        if (withAddress && fix.getExtras() != null) {
            city = fix.getExtras().getString("city", "");
            address = fix.getExtras().getString("address", "");
        }
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
