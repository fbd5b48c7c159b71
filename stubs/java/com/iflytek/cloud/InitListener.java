// Stand-in for the iFlytek speech SDK (not the real SDK): init callback of the synthesizer.
package com.iflytek.cloud;

public interface InitListener {

    /** code 0 means the engine is ready. */
    void onInit(int code);
}
