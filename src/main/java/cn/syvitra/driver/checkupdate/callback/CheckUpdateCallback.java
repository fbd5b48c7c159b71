package cn.syvitra.driver.checkupdate.callback;

/**
 * Receives results from the checkUpdate overload that takes a client type.
 */
public interface CheckUpdateCallback {

    /**
     * 检查更新成功回调函数
     * @param result 传递的服务器返回数据
     * @param isUpdate 是否有更新
     */
    void onCheckUpdateSuccess(String result, boolean isUpdate);

    /**
     * 检查更新失败回调函数
     * @param url 传递服务器的url
     * @param errType 错误类型
     */
    void onCheckUpdateFailure(String url, int errType);

}
