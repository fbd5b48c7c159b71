// Stand-in for the iFlytek speech SDK (not the real SDK): the speech recognizer dialog, handed on to
// the platform's android.speech.SpeechRecognizer in the language set ("zh_cn" asks for zh-CN; the
// accent has no platform counterpart and is only kept). The words heard reach the listener in the
// SDK's JSON form (ws[].cw[0].w, a segment per word) with isLast false, then an empty last result;
// the recognizer's errors, no speech heard among them, reach its onError.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The dialog shows only a prompt line and a caption instead of the iFlytek SDK's animated
 * listening panel, and each show() starts listening through a new platform recognizer, which
 * dismiss() or an error destroys.
 */
public class RecognizerDialog extends Dialog {

    /** Error code of a recognition in which no speech was heard. */
    private static final int ERROR_NO_SPEECH = 10118;

    private final Map<String, String> parameters = new HashMap<>();
    private final TextView state;
    private RecognizerDialogListener listener;
    private SpeechRecognizer recognizer;

    /**
     * initListener is never called here, while the iFlytek SDK reports through it when the
     * recognizer engine is ready.
     */
    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        state = new TextView(context);
        state.setText("请说话");
        layout.addView(state);
        TextView link = new TextView(context);
        link.setTag("textlink");
        link.setText("语音识别");
        layout.addView(link);
        setContentView(layout);
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        recognizer.setRecognitionListener(new Listening());
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        String language = parameters.get("language");
        if (language != null) {
            String[] parts = language.split("_");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, parts.length > 1 ? parts[0] + "-" + parts[1].toUpperCase(Locale.ROOT) : parts[0]);
        }
        recognizer.startListening(intent);
    }

    @Override
    public void dismiss() {
        stopListening();
        super.dismiss();
    }

    private void stopListening() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    /** The words in the SDK's result form: one segment per word, each with the word as its only candidate. */
    private static RecognizerResult result(String words, boolean isLast) {
        JsonArray ws = new JsonArray();
        for (String word : words.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                JsonObject w = new JsonObject();
                w.addProperty("w", word);
                JsonArray cw = new JsonArray();
                cw.add(w);
                JsonObject segment = new JsonObject();
                segment.add("cw", cw);
                ws.add(segment);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("ls", isLast);
        o.add("ws", ws);
        return new RecognizerResult(o.toString());
    }

    private class Listening implements RecognitionListener {

        @Override
        public void onResults(Bundle results) {
            List<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (heard == null || heard.isEmpty() || heard.get(0).trim().isEmpty()) {
                onError(SpeechRecognizer.ERROR_NO_MATCH);
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onResult(result(heard.get(0), false), false);
                listener.onResult(result("", true), true);
            }
        }

        @Override
        public void onError(int error) {
            boolean noSpeech = error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT;
            state.setText(noSpeech ? "没有听到声音" : "识别出错");
            stopListening();
            if (listener != null) {
                listener.onError(noSpeech ? new SpeechError(ERROR_NO_SPEECH, "没有听到声音") : new SpeechError(error, "识别出错"));
            }
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
