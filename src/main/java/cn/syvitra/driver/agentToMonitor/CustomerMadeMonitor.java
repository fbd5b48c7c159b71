package cn.syvitra.driver.agentToMonitor;

import org.xutils.common.Callback;

/**
 * 司机钱包请求的回调 (SendParamsToServer.getDriverWalletFromServer)
 */
public interface CustomerMadeMonitor {

    /** 请求成功, with the raw reply body */
    void getDriverWalletSuccess(String result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    /** after success and after error */
    void onFinished();
}
