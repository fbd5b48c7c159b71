package cn.syvitra.driver.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件与SD卡工具类
 */
public class FileUtils {

    /**
     * 检查是否存在SD卡 (external storage mounted and writable)
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * file: Uri of the file fileName inside the directory dir under external storage, e.g.
     * ("/ymzc_driver", "header.jpeg") gives file:///sdcard/ymzc_driver/header.jpeg. The directory
     * and an empty file are created when missing; IOException when either cannot be created.
     */
    public static Uri getUriByFileDirAndFileName(String dir, String fileName) throws IOException {
        File fileDir = new File(Environment.getExternalStorageDirectory() + dir);
        if (!fileDir.exists() && !fileDir.mkdirs()) {
            throw new IOException("无法创建目录: " + fileDir.getPath());
        }
        File file = new File(fileDir, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return Uri.fromFile(file);
    }
}
