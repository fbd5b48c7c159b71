/*
 * Reports whether the device has a connected active network, by asking the system connectivity
 * service.
 */
package cn.syvitra.driver.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetWorkUtils {

    /**
     * 判断是否有网络连接
     */
    public static boolean hasNetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so it counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
