// Stand-in for the CMB (China Merchants Bank) pay SDK (not the real SDK). There is no bank app
// or payment page here, so every payment request is answered as not paid.
package cmbapi;

import android.app.Activity;
import android.content.Intent;

public final class CMBApiFactory {

    /** Result code of a payment that was not made. */
    private static final int RESP_NOT_PAID = -1;

    private CMBApiFactory() {
    }

    public static CMBApi createCMBAPI(Activity activity, String appId) {
        return new CMBApi() {
            private CMBEventHandler handler;

            @Override
            public void handleIntent(Intent intent, CMBEventHandler handler) {
                // No result ever comes back in an intent here; only the handler is kept.
                this.handler = handler;
            }

            @Override
            public void sendReq(CMBRequest request) {
                if (handler != null) {
                    CMBResponse resp = new CMBResponse();
                    resp.respCode = RESP_NOT_PAID;
                    resp.respMsg = "未支付";
                    handler.onResp(resp);
                }
            }
        };
    }

    public static void destroyCMBAPI() {
        // The factory holds nothing that needs freeing.
    }
}
