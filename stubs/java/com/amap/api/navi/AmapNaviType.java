/*
 * Stand-in for the AMap SDK enum com.amap.api.navi.AmapNaviType (not the real SDK).
 */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
