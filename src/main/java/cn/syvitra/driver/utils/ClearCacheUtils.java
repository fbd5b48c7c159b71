/*
 * Measures the app's cache usage in gigabytes and deletes the internal cache. The instance methods
 * use the stored Context to find the internal and external cache directories. getAllCacheSize adds
 * the size of a caller-given folder to both cache sizes. Every size adds up the length() of the
 * direct entries of a folder only, and is rounded to two decimals.
 */
package cn.syvitra.driver.utils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ClearCacheUtils {
    /**
     * 内部缓存
     * getCacheDir()方法用于获取应用内部的cache目录
     * 外部缓存
     * getExternalCacheDir() 方法用于获取外部存储中应用的cache目录
     */
    private Context context;

    public ClearCacheUtils(Context context) {
        this.context = context;
    }

    /**
     * 返回内部缓存大小
     */
    public float getInternalCacheSize() {
        // Only the top level is counted: a subfolder adds its own length(), not the sizes of the
        // files inside it.
        String filePath = context.getCacheDir().getPath();
        File cacheFile = new File(filePath);
        File cacheFiles[] = cacheFile.listFiles();
        int i = 0;
        long size = 0;
        for (i = 0; i < cacheFiles.length; i++) {
            size += cacheFiles[i].length();
        }
        //保留两位小数
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Dividing by 1024³ gives gigabytes. For example, 536870912 bytes give 0.5, which "#.00"
        // formats as ".50" and parseFloat reads back as 0.5.
        return Float.parseFloat(df.format((float) size / 1024 / 1024 / 1024));
    }


    /**
     * 返回外部缓存
     */
    public float getExternalCacheSize() {
        long size = 0;
        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir may return null, for example when external storage is not available,
        // and then the size is 0.
        if (cacheDir != null) {
            File[] cacheFiles = cacheDir.listFiles();
            for (File cacheFile : cacheFiles) {
                size += cacheFile.length();
            }
        }
        //保留两位小数
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(df.format((float) size / 1024 / 1024 / 1024));
    }

    /**
     * 获取路径path中文件的大小
     */

    public static float getCacheSizeFromPath(String path) {
        // A null or empty path counts as 0 GB.
        if (path == null || "".equals(path)) {
            return 0;
        }
        File file = new File(path);
        // A path that does not exist or is not a folder prints a stack trace and counts as 0. The
        // exception is thrown and caught inside the method, so callers never see it.
        if (!file.exists()) {
            try {
                throw new FileNotFoundException("没有找到该路径,请验证路径是否有效!");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return 0;
        }
        if (!file.isDirectory()) {
            try {
                throw new FileIsNotDirectoryException("给定的path不是路径");
            } catch (FileIsNotDirectoryException e) {
                e.printStackTrace();
            }
            return 0;
        }
        File files[] = file.listFiles();
        int i = 0;
        long size = 0;
        for (i = 0; i < files.length; i++) {
            size += files[i].length();
        }
        //保留两位小数
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(df.format((float) size / 1024 / 1024 / 1024));
    }

    /**
     * 清除内部缓存，遇到删除失败的文件即返回false
     */
    public boolean clearInternalCache() {
        boolean isSucess = true;
        String dirPath = context.getCacheDir().getPath();
        File dirFile = new File(dirPath);
        File files[] = dirFile.listFiles();
        // Folders are emptied first. Stops at the first file that cannot be deleted, leaving the
        // files after it in place.
        for (File file : files) {
            if (delete(file) == true) {
                continue;
            } else {
                isSucess = false;
                break;
            }
        }
        return isSucess;
    }

    /**
     * Deletes children depth first. Their results are ignored, and the return value is only
     * whether this file itself was removed, which for a folder fails if any child is left.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static void clearCacheFromPath(String path) {
    }

    public static void clearExternalCache() {

    }

    /**
     * 以GB为单位
     */
    public float getAllCacheSize(String path) {
        return getCacheSizeFromPath(path) + this.getExternalCacheSize() + this.getInternalCacheSize();
    }


    /**
     * A checked exception used only inside getCacheSizeFromPath to report a path that is not a
     * folder.
     */
    static class FileIsNotDirectoryException extends Exception {
        public FileIsNotDirectoryException(String string) {
            super(string);
        }
    }
}
