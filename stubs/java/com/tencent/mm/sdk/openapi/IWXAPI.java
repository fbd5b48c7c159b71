// Stand-in for the WeChat SDK (not the real SDK): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Returns false when WeChat did not take the registration. */
    boolean registerApp(String appId);

    /** Returns false when the request did not reach WeChat. */
    boolean sendReq(BaseReq req);
}
