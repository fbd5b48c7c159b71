package cn.syvitra.driver.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位开关检查
 */
public class GpsUtil {

    /**
     * 判断GPS是否开启: true when the GPS provider or the network location provider is enabled.
     */
    public static boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位(WLAN或移动网络)
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }
}
