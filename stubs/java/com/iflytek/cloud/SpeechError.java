// Stand-in for the iFlytek speech SDK (not the real SDK): an error reported to the listeners.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(int errorCode, String description) {
        super(errorCode + ": " + description);
    }
}
