// Stand-in for the iFlytek speech SDK (not the real SDK): speech synthesis handed on to the
// platform's android.speech.tts.TextToSpeech. The cloud engine, voice name, audio focus and wav
// file parameters have no platform counterpart here and are only kept.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Of the listener's callbacks only onSpeakBegin and onCompleted are ever called, both posted to
 * the main looper, whereas the iFlytek SDK also reports buffer and speaking progress while a text
 * is spoken.
 */
public class SpeechSynthesizer {

    private TextToSpeech tts;
    private final Bundle speakParams = new Bundle();
    private final Map<String, SynthesizerListener> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int utteranceCount;

    private SpeechSynthesizer(Context context, final InitListener initListener) {
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.CHINA);
                }
                // TextToSpeech.SUCCESS is 0, the same "ready" code the SDK's callers test.
                initListener.onInit(status);
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(final String utteranceId) {
                final SynthesizerListener listener = listeners.get(utteranceId);
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSpeakBegin();
                        }
                    });
                }
            }

            @Override
            public void onDone(String utteranceId) {
                complete(utteranceId, null);
            }

            @Override
            public void onError(String utteranceId) {
                complete(utteranceId, new SpeechError(TextToSpeech.ERROR, "synthesis failed"));
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                complete(utteranceId, new SpeechError(errorCode, "synthesis failed"));
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                listeners.remove(utteranceId);
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    /**
     * "params" clears all earlier settings; "speed" and "pitch" (0-100, 50 = normal), "volume"
     * (0-100) and "stream_type" are applied to the platform engine.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key)) {
            speakParams.clear();
            tts.setSpeechRate(1.0f);
            tts.setPitch(1.0f);
        } else if ("speed".equals(key)) {
            tts.setSpeechRate(Integer.parseInt(value) / 50f);
        } else if ("pitch".equals(key)) {
            tts.setPitch(Integer.parseInt(value) / 50f);
        } else if ("volume".equals(key)) {
            speakParams.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Integer.parseInt(value) / 100f);
        } else if ("stream_type".equals(key)) {
            speakParams.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, Integer.parseInt(value));
        }
        return true;
    }

    /** Stops what is being spoken and speaks text; returns 0 when the engine took it. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        String utteranceId = "utterance" + (++utteranceCount);
        if (listener != null) {
            listeners.put(utteranceId, listener);
        }
        // A text the engine refuses gives TextToSpeech.ERROR (-1) here, not one of the iFlytek
        // SDK's own error codes.
        int code = tts.speak(text, TextToSpeech.QUEUE_FLUSH, new Bundle(speakParams), utteranceId);
        if (code != TextToSpeech.SUCCESS) {
            listeners.remove(utteranceId);
        }
        return code;
    }

    private void complete(String utteranceId, final SpeechError error) {
        final SynthesizerListener listener = listeners.remove(utteranceId);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(error);
                }
            });
        }
    }
}
