/*
 * Callbacks for the driver news list request: one for success, one for a failed reply, and the
 * usual error, cancel and finish hooks from xUtils.
 */
package cn.syvitra.driver.agentToMonitor;

import org.xutils.common.Callback;

/**
 * 司机消息列表请求的回调 (SendParamsToServer.getDriverNewsFromServerAction)
 */
public interface DriverNewsMonitor {

    /** 请求成功, with the raw reply body */
    void getDriverNewsSuc(String result);

    void getDriverNewsFailed(String result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    void onFinished();
}
