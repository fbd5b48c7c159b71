/*
 * Wraps asynchronous HTTP calls so that each monitor receives callbacks named after the request it
 * made. Every method hands the caller-built Context and RequestParams to HttpUtil.send, together
 * with an anonymous xUtils CommonCallback that passes the raw response string to a success method
 * specific to that request. Errors and completion go to the monitor's generic onError and
 * onFinished, except that getAccessToken reports errors through its own method. A monitor shared
 * by several requests, such as ProcessingMadeMonitor with seven of them, learns which call
 * succeeded only from the success method invoked. Only the wallet and access-token methods pass
 * cancellation on, and the class holds no state of its own.
 */
package cn.syvitra.driver.net;

import android.content.Context;

import cn.syvitra.driver.agentToMonitor.CustomerMadeMonitor;
import cn.syvitra.driver.agentToMonitor.DriverNewsMonitor;
import cn.syvitra.driver.agentToMonitor.ProcessingMadeMonitor;
import cn.syvitra.driver.agentToMonitor.ReassignMentReasonMonitor;
import cn.syvitra.driver.agentToMonitor.WithDrawCommit;
import cn.syvitra.driver.utils.HttpUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 统一发送参数到服务器，此处统一返回监听
 */

public class SendParamsToServer {

    /**
     * 获取司机钱包
     *
     * @param context
     * @param reParams
     * @param customerMadeMonitor
     */
    public static void getDriverWalletFromServer(Context context, RequestParams reParams, final CustomerMadeMonitor customerMadeMonitor) {
        // The response body goes to getDriverWalletSuccess unparsed, so parsing and any bad-JSON
        // handling belong to the monitor; this is one of only two methods here that also forward
        // cancellation.
        HttpUtil.send(context, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                customerMadeMonitor.getDriverWalletSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The throwable and the isOnCallback flag are passed through untouched, so the
                // monitor decides for itself how to treat each kind of failure.
                customerMadeMonitor.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                customerMadeMonitor.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                customerMadeMonitor.onFinished();
            }
        });
    }

    /**
     * @param mContext
     * @param reParams
     * @param withDrawCommit
     */
    public static void getAccessToken(Context mContext, RequestParams reParams, final WithDrawCommit withDrawCommit) {
        // WithDrawCommit is shared with the two withdrawal methods below; each of the three
        // reports success through a different method, which is how the monitor tells them apart.
        HttpUtil.send(mContext, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                withDrawCommit.getAccessTokenSuc(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike every other method here, the failure is flattened to ex.toString() and
                // sent to getAccessTokenFailed, so the monitor gets text but neither the exception
                // object nor the isOnCallback flag.
                withDrawCommit.getAccessTokenFailed(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation is forwarded here, as it is in getDriverWalletFromServer above.
                withDrawCommit.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                withDrawCommit.onFinished();
            }
        });
    }

    /**
     * Success goes to parseServiceOrderDetailResult, while failure and completion land in the same
     * onError and onFinished used by six other ProcessingMadeMonitor requests, so those two
     * handlers cannot tell which request they belong to.
     */
    public static void getServiceOrderDetailAction(Context mContext, RequestParams reParams, final ProcessingMadeMonitor processingMadeMonitor) {
        HttpUtil.send(mContext, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                processingMadeMonitor.parseServiceOrderDetailResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                processingMadeMonitor.onError(ex, isOnCallback);
            }

            // Cancellation is swallowed here and in every method below, so the monitor's
            // onCancelled is never called for these requests.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                processingMadeMonitor.onFinished();
            }
        });
    }

    /**
     * In this class DriverNewsMonitor is used only by this method, so its onError and onFinished
     * refer to this request alone.
     */
    public static void getDriverNewsFromServerAction(Context mContext, RequestParams reParams, final DriverNewsMonitor driverNewsMonitor) {
        HttpUtil.send(mContext, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                driverNewsMonitor.getDriverNewsSuc(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                driverNewsMonitor.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                driverNewsMonitor.onFinished();
            }
        });
    }

    /**
     * reParams is passed on without any change here, so whatever the server needs must already be
     * set by the caller; success is parsed by parseEmployeeConfirmAboardResult.
     */
    public static void getEmployeeConfirmAboardAction(Context mContext, RequestParams reParams, final ProcessingMadeMonitor processingMadeMonitor) {
        HttpUtil.send(mContext, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                processingMadeMonitor.parseEmployeeConfirmAboardResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                processingMadeMonitor.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                processingMadeMonitor.onFinished();
            }
        });
    }

    /**
     * The success body is handled by parseEmployeeConfirmArriveResult, so renaming or splitting
     * that monitor method changes what this request triggers.
     */
    public static void stopCharging(Context mContext, RequestParams reParams, final ProcessingMadeMonitor processingMadeMonitor) {
        HttpUtil.send(mContext, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                processingMadeMonitor.parseEmployeeConfirmArriveResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                processingMadeMonitor.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                processingMadeMonitor.onFinished();
            }
        });
    }

    /**
     * The success body goes to parsePassengeringToServer; because onError is shared, a monitor
     * that needs to know which step failed must track the pending request itself.
     */
    public static void passengeringToServer(Context mContext, RequestParams reParams, final ProcessingMadeMonitor processingMadeMonitor) {
        HttpUtil.send(mContext, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                processingMadeMonitor.parsePassengeringToServer(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                processingMadeMonitor.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                processingMadeMonitor.onFinished();
            }
        });
    }

    /**
     * The success body goes to parseArriveTargetFromServer; the monitor is dereferenced only
     * inside the callbacks, so a null monitor fails when a callback fires, not when this method is
     * called.
     */
    public static void arriveTargetFromServer(Context mContext, RequestParams reParams, final ProcessingMadeMonitor processingMadeMonitor) {
        HttpUtil.send(mContext, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                processingMadeMonitor.parseArriveTargetFromServer(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                processingMadeMonitor.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                processingMadeMonitor.onFinished();
            }
        });
    }

    /**
     * The success body goes to parseCancelOrderInfo; the cancellation in this method's name is the
     * order action, unrelated to the xUtils onCancelled below, which stays empty.
     */
    public static void cancelOrderInfo(Context mContext, RequestParams reParams, final ProcessingMadeMonitor processingMadeMonitor) {
        HttpUtil.send(mContext, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                processingMadeMonitor.parseCancelOrderInfo(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                processingMadeMonitor.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                processingMadeMonitor.onFinished();
            }
        });
    }

    /**
     * The success body goes to parseUpdeOrderInfo; the order fields to change must already be in
     * requestParams, because this method adds none.
     */
    public static void updeOrderInfo(Context context, RequestParams requestParams, final ProcessingMadeMonitor processingMadeMonitor) {
        HttpUtil.send(context, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                processingMadeMonitor.parseUpdeOrderInfo(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                processingMadeMonitor.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                processingMadeMonitor.onFinished();
            }
        });
    }

    /**
     * @param mContext
     * @param reParams
     * @param withDrawCommit
     */
    public static void applyForWithdrawalWekChat(Context mContext, RequestParams reParams, final WithDrawCommit withDrawCommit) {
        // Success goes to applyForWithdrawalSuc, while errors take the generic onError path rather
        // than a dedicated failure method like getAccessTokenFailed.
        HttpUtil.send(mContext, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                withDrawCommit.applyForWithdrawalSuc(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                withDrawCommit.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                withDrawCommit.onFinished();
            }
        });
    }

    /**
     * @param mContext
     * @param reParams
     * @param withDrawCommit
     */
    public static void applyForWithdrawalAlipay(Context mContext, RequestParams reParams, final WithDrawCommit withDrawCommit) {
        // Shares WithDrawCommit with applyForWithdrawalWekChat but reports success through
        // applyForWithDrawAlipaySuc, so one monitor can tell the two withdrawal routes apart.
        HttpUtil.send(mContext, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                withDrawCommit.applyForWithDrawAlipaySuc(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                withDrawCommit.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                withDrawCommit.onFinished();
            }
        });
    }

    /**
     * Success goes to getReassionmentReasonSuc, and errors and completion go to the monitor's
     * generic handlers.
     */
    public static void getReassignMentReason(Context mContext, RequestParams reParams, final ReassignMentReasonMonitor reassignMentReasonMonitor) {
        HttpUtil.send(mContext, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reassignMentReasonMonitor.getReassionmentReasonSuc(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                reassignMentReasonMonitor.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                reassignMentReasonMonitor.onFinished();
            }
        });
    }

    /**
     * Success goes to applyForReassignmentSuc; errors and completion reuse the same two monitor
     * methods as getReassignMentReason above, so a caller running both must record which one is
     * pending.
     */
    public static void applyForReassignment(Context mContext, RequestParams reParams, final ReassignMentReasonMonitor reassignMentReasonMonitor) {
        HttpUtil.send(mContext, reParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reassignMentReasonMonitor.applyForReassignmentSuc(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                reassignMentReasonMonitor.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                reassignMentReasonMonitor.onFinished();
            }
        });
    }
}
