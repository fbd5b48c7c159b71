package cn.syvitra.driver.checkupdate.callback;

import java.io.File;

/**
 * Length and progress are long, so sizes past 2 GB fit without overflow.
 */
public interface DownloadCallback {
    /**
     * 下载成功的回调，返回下载成功的文件
     * @param targetFile 下载成功的文件
     */
    void onDownloadSuccess(File targetFile);

    /**
     * 下载进度回调
     * @param length 文件大小
     * @param progress 下载进度
     */
    void onProgress(long length, long progress);

    /**
     * 下载失败回调
     * @param message 失败信息
     */
    void onDownloadFailure(String message);
}
