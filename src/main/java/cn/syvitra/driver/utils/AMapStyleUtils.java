/*
 * Reads two style files from the app assets and applies them to an AMap map as a custom map style.
 * setCustomMap is the entry point: it reads "style.data" as the main style and "style_extra.data"
 * as the extra style, puts both byte arrays into one enabled CustomMapStyleOptions and hands it to
 * the map. The two readers share no state, and the assets are read again on every call.
 */
package cn.syvitra.driver.utils;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CustomMapStyleOptions;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 高德地图自定义样式数据
 */
public class AMapStyleUtils {

    /**
     * 从asset中读取文件数据
     */
    private static byte[] getAssetsStyle(Context context) {
        // Stays null if opening the asset throws, and setCustomMap then passes that null on as the
        // style data.
        byte[] buffer = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("style.data");
            // The buffer is sized from available() and read until it is full.
            int lenght = is.available();
            buffer = new byte[lenght];
            new DataInputStream(is).readFully(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    // Closing in finally releases the asset stream whether the read succeeded or
                    // threw.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    /**
     * Works like getAssetsStyle but for the extra style asset, with the same null result when the
     * open fails.
     */
    private static byte[] getAssetsStyleExtra(Context context) {
        byte[] buffer = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("style_extra.data");
            int lenght = is.available();
            buffer = new byte[lenght];
            new DataInputStream(is).readFully(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    /**
     * Reads both assets on the calling thread before the options reach the map, so both byte
     * arrays are ready by the time setCustomMapStyle is called.
     */
    public static void setCustomMap(Context context, AMap mMap) {
        CustomMapStyleOptions mapStyleOptions = new CustomMapStyleOptions();
        mapStyleOptions.setEnable(true);
        mapStyleOptions.setStyleData(getAssetsStyle(context));
        mapStyleOptions.setStyleExtraData(getAssetsStyleExtra(context));
        mMap.setCustomMapStyle(mapStyleOptions);
    }
}
