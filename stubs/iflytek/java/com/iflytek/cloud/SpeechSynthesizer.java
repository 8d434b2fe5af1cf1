// Stand-in for iFlytek's SpeechSynthesizer (com.iflytek.cloud): the real engine is a native SDK that calls iFlytek's cloud, which cannot be had here; this one plays nothing, calls the listener back and keeps the last text.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** One engine per process, as with iFlytek's; callbacks arrive on the main looper. */
public class SpeechSynthesizer {

    private static SpeechSynthesizer instance;

    private String lastText;
    private boolean speaking;
    /** Counts starts and stops, so that the callbacks of a stopped text are dropped. */
    private int session;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (listener != null) {
            // Init always reports 0, the SDK's success code, while iFlytek's engine can report an
            // error code here.
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(0));
        }
        return instance;
    }

    /** Voice, speed, volume and the like change nothing when no sound is made. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Speaks the text: begin, buffer and speak progress to 100 %, then completion without error. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        lastText = text;
        speaking = true;
        int current = ++session;
        int end = text == null ? 0 : text.length();
        // Every callback fires in one posted batch, with progress jumping straight to 100, while
        // iFlytek's callbacks arrive as the audio plays.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current != session) {
                return;
            }
            if (listener != null) {
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, end, null);
                listener.onSpeakProgress(100, 0, end);
            }
            speaking = false;
            if (listener != null) {
                listener.onCompleted(null);
            }
        });
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stopSpeaking() {
        session++;
        speaking = false;
    }

    /** The last text given to startSpeaking, for a run or a test to see what was said. */
    public String getLastText() {
        return lastText;
    }
}
