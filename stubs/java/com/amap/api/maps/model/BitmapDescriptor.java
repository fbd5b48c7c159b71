/*
 * Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptor (not the real SDK): only
 * names the image; nothing is drawn.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    public final String assetName;

    BitmapDescriptor(String assetName) {
        this.assetName = assetName;
    }
}
