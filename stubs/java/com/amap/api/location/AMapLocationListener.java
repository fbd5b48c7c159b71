/*
 * Stand-in for the AMap SDK interface com.amap.api.location.AMapLocationListener (not the real
 * SDK).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
