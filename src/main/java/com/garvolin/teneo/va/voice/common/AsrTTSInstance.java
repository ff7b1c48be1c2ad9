/*
 * Pairs one speech recognizer and one text-to-speech engine behind a single object, so callers can
 * listen, speak and swap either engine in one place. updateAsrConfiguration and
 * updateTtsConfiguration create or reconfigure the two engines. Until they run, asrInstance and
 * ttsInstance are null, and the methods that call them without a null check need them set first.
 * Speech is dropped while the recognizer is recording, and starting recognition stops any speech
 * in progress, so the two never overlap through this class. Text queued with speakWhenReady goes
 * into one list that is handed to every TTS engine this object initializes.
 */
package com.garvolin.teneo.va.voice.common;

import android.os.Handler;
import android.util.Log;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.network.DefaultConfig;
import com.garvolin.teneo.va.voice.asr.ASRInstance;
import com.garvolin.teneo.va.voice.asr.AvailableASRs;
import com.garvolin.teneo.va.voice.tts.AvailableTTS;
import com.garvolin.teneo.va.voice.tts.TTSInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AsrTTSInstance {

    public ASRInstance asrInstance;
    public TTSInstance ttsInstance;
    public Handler handler;
    /**
     * Holds DelayedTTSData entries added by speakWhenReady. The same list object is passed to
     * every ttsInitialize call in updateTtsConfiguration, so entries made before and after an
     * engine swap share one list.
     */
    public List delayedTtsQueue = new ArrayList<>();

    public AsrTTSInstance(Handler handler) {
        this.handler = handler;
    }

    /**
     * Builds a new object on every call rather than returning a shared one, and both engines start
     * out null.
     */
    public static AsrTTSInstance getInstance(Handler handler) {
        return new AsrTTSInstance(handler);
    }

    public void log(String message) {
        if (DefaultConfig.isDEV()) Log.e("devtag", "ATi - " + message);
    }

    public void cancelRecordingRecognizer() {
        log("CancelRecording ASRinstance");
        asrInstance.cancelRecordingRecognizer();
    }

    public Set getASRAvailableLocales() {
        Set ASRAvailableLocales = asrInstance.getASRAvailableLocales();
        return ASRAvailableLocales;
    }

    public Locale getASRLocale() {
        return asrInstance.getASRLocale();
    }

    public AvailableASRs getASRType() {
        return asrInstance.getASRType();
    }

    public ASRInstance getAsrInstance() {
        return asrInstance;
    }

    public List getLastResultsListAndResetList() {
        return asrInstance.getLastResultsListAndResetList();
    }

    public String getTTSEnginePackageName() {
        return ttsInstance.getEnginePackageName();
    }

    public Locale getTTSLocale() {
        return ttsInstance.getLocale();
    }

    /**
     * Ready means only that a recognizer object exists; unlike isTTSReady, it does not check
     * initialization.
     */
    public boolean isASRReady() {
        return asrInstance != null ;
    }

    public boolean isTTSLocaleAvailable(Locale locale) {
        return ttsInstance != null && ttsInstance.isAvailableTTSLocale(locale);
    }

    public boolean isTTSReady() {
        return (ttsInstance != null && ttsInstance.isInitialized());
    }

    public void killAsrAutoStart() {
        if (ttsInstance != null) {
            ttsInstance.killAsrAutoStart();
            log("killAutopStart");
        }
    }

    public void shutdownCurrentRecognizer() {
        asrInstance.shutdownCurrentRecognizer();
    }

    public void shutdownSpeaker() {
        if (ttsInstance != null) {
            ttsInstance.shutdownSpeaker();
            log("TTS shut down");
        }
    }

    public void speak(String stringToPlay, boolean openAsr) {
        // The condition reduces to "no recognizer, or recognizer not recording". While recording,
        // the text is silently dropped. ttsInstance must already be set.
        if ((!isASRReady()) || ((isASRReady()) && !asrInstance.isRecording())) {
            ttsInstance.speak(stringToPlay, openAsr);
        }
    }

    /**
     * Only queues the request, storing s as its ackDelay. Nothing here plays it; it waits in the
     * list handed to the TTS engine at initialization.
     */
    public void speakWhenReady(String stringToPlay, Locale locale, boolean openAsr, int s) {
        delayedTtsQueue.add(new DelayedTTSData(stringToPlay, locale, openAsr, s));
        log("ADD to speak QUEUE, s=" + s);
    }

    /**
     * Starts the recognizing. Interrupts any TTS playing.
     */
    public boolean startVoiceRecognition() {
        // Stays false when no recognizer exists; otherwise it carries the recognizer's own result.
        boolean rightListener = false;
        if (ttsInstance != null) {
            // Any speech is stopped before recognition starts, so the engine is not talking while
            // the recognizer listens.
            if (ttsInstance.isSpeaking()) {
                ttsInstance.stopSpeaker();
                log("ASR interrupted TTS");
            }
        }
        if (asrInstance != null) {
            log("Starting ASR");
            rightListener = asrInstance.startVoiceRecognition();
        }
        return rightListener;
    }

    public void stopRecordingRecognizer() {
        asrInstance.stopRecordingRecognizer();
        log("stoprecording ASRinstance");
    }

    public void stopSpeaker() {
        if (ttsInstance != null) {
            ttsInstance.stopSpeaker();
            log("TTS stoppped");
        }
    }

    public void updateAsrConfiguration(Lyra lyra, AvailableASRs availableASR, Locale locale, boolean autoSend) {
        // With the same engine type, the existing recognizer is kept and only autoSend and locale
        // change. For example, a locale switch does not rebuild it. A different type, or no
        // recognizer yet, takes the rebuild branch.
        if (asrInstance != null && asrInstance.getASRType() == availableASR) {
            asrInstance.setAutoSend(autoSend);
            asrInstance.setASRLocale(locale);
            log("updateASR, updating autoSend and Locale");
        } else {
            if (asrInstance != null) {
                asrInstance.shutdownCurrentRecognizer();
                log("updateASR, shutdown -> initialize");
            }else {
                log("updateASR,shutdown ->, asr is Null");
            }
            // The replacement is initialized immediately, and the old one was shut down just
            // before.
            asrInstance = ASRInstance.getInstance(availableASR, handler, lyra, locale, autoSend);
            asrInstance.asrInitialize();
        }
    }

    public void updateTtsConfiguration(Lyra lyra, AvailableTTS availableTTS, Locale locale) {
        // With the same engine type, only the locale is replaced. Otherwise the old engine is shut
        // down and a new one is built.
        if (ttsInstance != null && ttsInstance.getTTSType() == availableTTS) {
            ttsInstance.replaceLocaleTTS(locale);
            log("updateTTS, Locale");
        } else {
            if (ttsInstance != null) {
                ttsInstance.shutdownSpeaker();
                log("updateTTS, shutdown -> initialize");
            }else {
                log("updateTTS,shutdown -> initialize");
            }
            ttsInstance = TTSInstance.getInstance(availableTTS, lyra, locale, handler);
            // The new engine receives the shared delayed queue so it can see requests made through
            // speakWhenReady.
            ttsInstance.ttsInitialize(delayedTtsQueue);
        }
    }


    // locale methods
    public void speak(String stringToPlay, Locale locale, boolean openAsr) {
        // Passes s = -1. AndroidTTS starts an ack timer only for s > 0, so this means no timer.
        // The log runs even when the speech was dropped.
        speak(stringToPlay, locale, openAsr, -1);
        log("Speak, openASR=" + openAsr);
    }

    public void speak(String stringToPlay, Locale locale, boolean openAsr, int s) {
        // The recording check matches the two-argument speak: nothing is spoken while the
        // recognizer records.
        if ((!isASRReady()) || ((isASRReady()) && !asrInstance.isRecording())) {
            ttsInstance.speak(stringToPlay, locale, openAsr, s);
            log("Speak with DELAY, s=" + s);
        }
    }

}
