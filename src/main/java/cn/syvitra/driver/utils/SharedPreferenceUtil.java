package cn.syvitra.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 司机端自己的本地存储(与BaseActivity的"ApplicationVariable"是两个文件)
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "driver_share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * null when the key was never stored.
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * -1 when the key was never stored.
     */
    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, -1);
    }

    /**
     * 保存对象: the object must be Serializable (as must everything it holds, e.g. a HashMap of
     * HistoryPositionInfo). It is serialised and kept as Base64 text under the key; nothing is
     * stored when serialising fails.
     */
    public static void saveObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.close();
            String objectBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            putString(context, key, objectBase64);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取对象saved by saveObject; null when the key is absent or the data cannot be read back.
     */
    public static Object readObject(Context context, String key) {
        String objectBase64 = getString(context, key);
        if (objectBase64 == null || objectBase64.length() == 0) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(objectBase64, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清空本文件中保存的所有数据 (the "ApplicationVariable" file is left as it is).
     */
    public static void cleanSharedPreferences(Context context) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.clear();
        editor.commit();
    }
}
