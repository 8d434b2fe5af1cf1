/*
 * Reads text aloud through the iflytek SpeechSynthesizer, but only when SpUtil.isOpenSound allows
 * it. Each speak call creates a new synthesizer through initEngine and keeps it in the static
 * field. It then sets the voice, speed, volume, cloud engine and audio save path, and starts
 * speaking with the one shared listener. stopSpeaking gets a synthesizer from createSynthesizer
 * and stops it only if it reports that it is speaking.
 */
package com.obbelor.driver.speech;

import android.content.Context;
import android.os.Bundle;

import com.gxtc.commlibrary.utils.LogUtil;
import com.gxtc.commlibrary.utils.SpUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class SpeechUtil {

    private static final String TAG = "SpeechUtil";

    private static SpeechSynthesizer synthesizer;

    /**
     * Turns the resource id into text and hands it to speak, so the sound check and engine setup
     * apply here too.
     */
    public static void speakResId(Context context, int resId) {
        speak(context, context.getResources().getString(resId));
    }

    public static void stopSpeaking(Context context) {
        SpeechSynthesizer synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
    }

    /**
     * Returns silently when sound is off; otherwise it replaces the static synthesizer first, so
     * the parameters below always go to the engine that then speaks.
     */
    public static void speak(Context context, String content){

        if (!SpUtil.isOpenSound(context)) {
            return;
        }
        LogUtil.d(TAG, "dev--> SpeechUtil#speech(): ");

        initEngine(context);

        // 设置在线合成发音人
        synthesizer.setParameter("voice_name","xiaoyan");
        //设置合成语速
        synthesizer.setParameter("speed", "75");
        //设置合成音量
        synthesizer.setParameter("volume", "100");
        // 使用云端合成引擎
        synthesizer.setParameter("engine_type", "cloud");
        // 设置音频保存路径
        synthesizer.setParameter("tts_audio_path", "./sdcard/iflytek.pcm");
        // Playback runs asynchronously; progress, completion and any SpeechError reach only the
        // log through the shared listener.
        synthesizer.startSpeaking(content, listener);
    }

    /**
     * The onInit errorCode is only logged, and speak goes on to set parameters without waiting for
     * it.
     */
    private static void initEngine(Context context) {
        synthesizer = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
            @Override
            public void onInit(int errorCode) {
                LogUtil.d(TAG, "dev--> errorCode: " + errorCode);
            }
        });
    }

    /**
     * Shared by every speak call; it only logs, and the paused, resumed and event callbacks do
     * nothing.
     */
    private static SynthesizerListener listener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
            LogUtil.d(TAG, "dev--> SpeechUtil#onSpeakBegin(): ");
        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {
            LogUtil.d(TAG, "dev--> SpeechUtil#onSpeakProgress(): " + i);
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {
            LogUtil.d(TAG, "dev--> SpeechUtil#onBufferProgress(): " + s);
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            LogUtil.d(TAG, "dev--> SpeechUtil#onCompleted(): " + speechError);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };
}
