// Stand-in for the WeChat SDK (not the real SDK): common type of the requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
