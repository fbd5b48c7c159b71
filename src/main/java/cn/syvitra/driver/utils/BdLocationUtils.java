/*
 * Converts a latitude or longitude in degrees to and from integer millionths of a degree.
 */
package cn.syvitra.driver.utils;

public class BdLocationUtils {
    public static int parseLatLngToInt(Double latLng) {
        // The cast drops the digits past the sixth decimal, so 39.9087654 becomes 39908765.
        return (int) (latLng * 1E6);
    }

    public static double parseLatLngToDoube(int latLng) {
        return latLng / 1E6;
    }
}
