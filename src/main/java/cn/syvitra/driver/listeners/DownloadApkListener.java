package cn.syvitra.driver.listeners;

public interface DownloadApkListener {
    void onFinish(String path);

    /**
     * 更新下载进度
     *
     * @param progress
     */
    void onProgress(int progress);

    /**
     * 下载失败
     *
     * @param result
     */
    void onError(String result);

    void onStart();
}
