/*
 * Abstract base for TTS engines that holds the Android Context, a development-only log and error
 * reporting. Its static factory picks the concrete class by AvailableTTS. Subclasses supply
 * speaking, locale handling, initialization and shutdown. After getInstance, callers run
 * ttsInitialize, as AsrTTSInstance does with its delayed queue.
 */
package com.garvolin.teneo.va.voice.tts;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.network.DefaultConfig;

import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public abstract class TTSInstance {
    public Context context;
    public static Logger logger = Logger.getLogger(TTSInstance.class);

    public TTSInstance(Context context){
        this.context = context;
    }

    public static TTSInstance getGoogleInstance(Context context,Locale locale,Handler handler){
        return getInstance(AvailableTTS.GOOGLE,context,locale,handler);
    }

    public static TTSInstance getGoogleInstance(Context context, Handler handler){
        return getInstance(AvailableTTS.GOOGLE,context,null,handler);
    }

    /**
     * Each path returns an AndroidTTS. The return after the switch is needed because the compiler
     * does not treat a switch over an enum as exhaustive, and it also covers any value without a
     * case.
     */
    public static TTSInstance getInstance(AvailableTTS type, Context context, Locale locale,Handler handler) {
        switch (type){
            case GOOGLE:
                return new AndroidTTS(context, locale);
        }
        return new AndroidTTS(context, locale);
    }

    public void log(String s){
        if (DefaultConfig.isDEV()) Log.e("devtag","TTi - "+s);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Shows a short Toast and records the text with ActionManager, logging it only when debugging
     * is enabled. Toast needs a thread with a Looper.
     */
    public void showError(String text) {
        Toast.makeText(getContext(),text,Toast.LENGTH_SHORT).show();
        ActionManager.getInstance().addExceptionMessage(text);
        if (DebugHelper.isDebugEnabled()){
            logger.error(text);
        }
    }

    public abstract List getAvailableTTSLocales();

    public abstract String getEnginePackageName();

    public abstract Locale getLocale();

    public abstract AvailableTTS getTTSType();

    public abstract boolean isAvailableTTSLocale(Locale locale);

    public abstract boolean isInitialized();

    public abstract boolean isSpeaking();

    public abstract void killAsrAutoStart();

    public abstract void replaceLocaleTTS(Locale locale);

    public abstract void shutdownSpeaker();


    public abstract void speak(String stringToPlay, Locale locale, boolean openAsr);

    /**
     * In AndroidTTS, s is the ack delay: a positive value starts an AckDelayTimer, and -1 is used
     * for none.
     */
    public abstract void speak(String stringToPlay, Locale locale, boolean openAsr, int s);
    
    public abstract void speak(String stringToPlay, boolean openAsr);

    public abstract void stopSpeaker();

    public abstract void ttsInitialize();

    /**
     * delayedQueue is the DelayedTTSData list owned by AsrTTSInstance. AndroidTTS passes it to its
     * init listener, and the no-argument overload passes null.
     */
    public abstract void ttsInitialize(List delayedQueue);
}
