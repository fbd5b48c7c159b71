package cn.syvitra.driver.checkupdate.callback;

/**
 * Untyped variant: no update flag on success, no error type on failure.
 */
public interface CheckUpdateCallback2 {

    /**
     * 检查更新成功回调函数
     * @param result 传递的服务器返回数据
     */
    void onCheckUpdateSuccess(String result);

    /**
     * 检查更新失败回调函数
     * @param url 传递服务器的url
     */
    void onCheckUpdateFailure(String url);

}
