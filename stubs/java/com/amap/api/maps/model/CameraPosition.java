/*
 * Stand-in for the AMap SDK class com.amap.api.maps.model.CameraPosition (not the real SDK): where
 * the camera looks and at which zoom.
 */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
