package cn.syvitra.driver.agentToMonitor;

import org.xutils.common.Callback;

/**
 * 改派相关请求的回调 (SendParamsToServer.getReassignMentReason, applyForReassignment)
 */
public interface ReassignMentReasonMonitor {

    /** 改派原因列表, with the raw reply body */
    void getReassionmentReasonSuc(String result);

    /** 申请改派成功, with the raw reply body */
    void applyForReassignmentSuc(String result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    void onFinished();
}
