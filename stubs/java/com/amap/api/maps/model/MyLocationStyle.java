/*
 * Stand-in for the AMap SDK class com.amap.api.maps.model.MyLocationStyle (not the real SDK): the
 * app only declares a field of this type.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
}
