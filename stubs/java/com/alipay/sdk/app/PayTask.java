// Stand-in for the Alipay SDK (not the real SDK). There is no Alipay here, so every payment ends
// unpaid, reported with the user-cancelled status 6001.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like a payment would (call it off the main thread); returns the result string. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
