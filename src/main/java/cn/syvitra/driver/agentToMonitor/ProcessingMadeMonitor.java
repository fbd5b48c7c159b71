package cn.syvitra.driver.agentToMonitor;

import org.xutils.common.Callback;

/**
 * 服务中订单各请求的回调; each parse method gets the raw reply body of its request in
 * SendParamsToServer.
 */
public interface ProcessingMadeMonitor {

    /** 订单详情 (getServiceOrderDetailAction) */
    void parseServiceOrderDetailResult(String result);

    /** 开始服务 (getEmployeeConfirmAboardAction) */
    void parseEmployeeConfirmAboardResult(String result);

    /** 结束计费 (stopCharging) */
    void parseEmployeeConfirmArriveResult(String result);

    /** 接到乘客 (passengeringToServer) */
    void parsePassengeringToServer(String result);

    /** 到达目的地 (arriveTargetFromServer) */
    void parseArriveTargetFromServer(String result);

    /** 取消订单 (cancelOrderInfo) */
    void parseCancelOrderInfo(String result);

    /** 修改订单信息 (updeOrderInfo) */
    void parseUpdeOrderInfo(String result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    /** after success and after error */
    void onFinished();
}
