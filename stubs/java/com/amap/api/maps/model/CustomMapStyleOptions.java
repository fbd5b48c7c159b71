/*
 * Stand-in for the AMap SDK class com.amap.api.maps.model.CustomMapStyleOptions (not the real
 * SDK): keeps the style data the app reads from its assets; nothing is drawn with it.
 */
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    public boolean enable;
    public byte[] styleData;
    public byte[] styleExtraData;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setStyleData(byte[] styleData) {
        this.styleData = styleData;
    }

    public void setStyleExtraData(byte[] styleExtraData) {
        this.styleExtraData = styleExtraData;
    }
}
