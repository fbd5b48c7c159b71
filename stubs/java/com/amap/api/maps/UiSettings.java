/*
 * Stand-in for the AMap SDK class com.amap.api.maps.UiSettings (not the real SDK): keeps the
 * settings the app makes in plain fields; nothing is drawn.
 */
package com.amap.api.maps;

/**
 * Each field stays false or zero until its setter runs, and setting one changes nothing else,
 * whereas in the real SDK the map's gestures start enabled.
 */
public class UiSettings {
    public boolean myLocationButtonEnabled;
    public boolean zoomControlsEnabled;
    public boolean zoomInByScreenCenter;
    public boolean zoomGesturesEnabled;
    public boolean scrollGesturesEnabled;
    public boolean rotateGesturesEnabled;
    public boolean tiltGesturesEnabled;
    public int logoBottomMargin;
    public int logoPosition;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setZoomInByScreenCenter(boolean enabled) {
        zoomInByScreenCenter = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }
}
