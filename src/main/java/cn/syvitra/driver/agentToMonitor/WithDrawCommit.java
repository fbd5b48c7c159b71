package cn.syvitra.driver.agentToMonitor;

import org.xutils.common.Callback;

/**
 * 提现相关请求的回调 (SendParamsToServer.getAccessToken, applyForWithdrawalWekChat,
 * applyForWithdrawalAlipay)
 */
public interface WithDrawCommit {

    /** 获取access_token成功, with the raw reply body */
    void getAccessTokenSuc(String result);

    /** 获取access_token失败, with the error's text (in place of onError) */
    void getAccessTokenFailed(String result);

    /** 微信提现请求成功 */
    void applyForWithdrawalSuc(String result);

    /** 支付宝提现请求成功 */
    void applyForWithDrawAlipaySuc(String result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    void onFinished();
}
