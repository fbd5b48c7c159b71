// Stand-in for the CMB (China Merchants Bank) pay SDK (not the real SDK): the app's link to it.
package cmbapi;

import android.content.Intent;

public interface CMBApi {

    /** Delivers any result the intent carries to handler, which also gets later results. */
    void handleIntent(Intent intent, CMBEventHandler handler);

    void sendReq(CMBRequest request);
}
