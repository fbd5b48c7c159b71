/*
 * Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptorFactory (not the real
 * SDK).
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(assetName);
    }
}
