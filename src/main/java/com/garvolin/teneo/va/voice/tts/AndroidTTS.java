/*
 * Implements the TTS engine on Android's TextToSpeech. ttsInitialize creates the engine with an
 * init listener that receives the delayed queue and clears initialized. While initialized is
 * false, speak re-posts itself every 100 ms. Each utterance is tagged with a millisecond timestamp
 * id, and pendingUtterances marks the id, if any, that should reopen the recognizer;
 * killAsrAutoStart clears that mark. Locale changes pass through resolveSupportedLocale, which
 * tries the exact locale, then the language alone, then a default, and finally Locale.UK.
 */
package com.garvolin.teneo.va.voice.tts;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;

import com.garvolin.teneo.va.media.LyraMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

import unnamed.AckDelayTimer;
import unnamed.SpeakRetryTask;
import unnamed.TtsInitListener;

public class AndroidTTS extends TTSInstance {
    public static final Locale DEFAULT_LOCALE = new Locale("en");
    private static Logger logger = Logger.getLogger(AndroidTTS.class);
    public Locale locale;
    public boolean initialized = false;
    /**
     * A bright-screen wake lock with ON_AFTER_RELEASE, acquired in speakInternal whenever it is
     * not already held.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Maps an utterance id to its auto-start flag. speakInternal clears the map before each put,
     * so it holds at most one entry.
     */
    public HashMap pendingUtterances = new HashMap();
    /**
     * A lazily built cache that is rebuilt whenever it is null or empty, which needs tts to be
     * set.
     */
    public List availableLocales;
    public TextToSpeech tts;
    public AckDelayTimer ackTimer;


    public AndroidTTS(Context context, Locale locale) {
        super(context);
        this.locale = locale;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Lyra");
    }

    @Override
    public List getAvailableTTSLocales() {
        if (availableLocales == null || availableLocales.isEmpty()) {
            availableLocales = new ArrayList();
            Locale[] systemLocales = Locale.getAvailableLocales();
            if (systemLocales != null) {
                for (Locale locale : systemLocales) {
                    // -2 is TextToSpeech.LANG_NOT_SUPPORTED, so a locale that throws
                    // IllegalArgumentException is treated as unsupported.
                    int result = -2;
                    try {
                        result = tts.isLanguageAvailable(locale);
                    } catch (IllegalArgumentException iae) {
                        // treated as not supported
                    }

                    // Any other result counts as available, including LANG_MISSING_DATA, so a
                    // locale whose voice data is not installed is still listed.
                    if (result != TextToSpeech.LANG_NOT_SUPPORTED) {
                        availableLocales.add(locale);
                    }
                }
            }
        }
        return availableLocales;
    }

    @Override
    public String getEnginePackageName() {
        String defaultEngine = tts.getDefaultEngine();
        return defaultEngine;
    }

    @Override
    public Locale getLocale() {
        Locale language = tts.getLanguage();
        return language;
    }

    @Override
    public AvailableTTS getTTSType() {
        return AvailableTTS.GOOGLE;
    }

    @Override
    public boolean isAvailableTTSLocale(Locale locale) {
        // Uses the same -2 rule as the cached list but skips the cache and does not catch
        // IllegalArgumentException.
        return (tts.isLanguageAvailable(locale) != -2);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isSpeaking() {
        return tts.isSpeaking();
    }

    public final TextToSpeech.OnInitListener createInitListener(List delayedQueue) {
        return new TtsInitListener(this, delayedQueue);
    }

    /**
     * The order is: desired locale exactly, desired language alone, default exactly, default
     * language alone, then Locale.UK. For example, with fr_CA unlisted and fr listed, fr is
     * returned. A null argument skips its step.
     */
    public final Locale resolveSupportedLocale(Locale desiredLocale, Locale defaultLocale, boolean callOnInit) {
        log("MESSAGE locale: " + (locale == null ? null : locale.toString()));
        if (desiredLocale != null) {
            if (getAvailableTTSLocales().contains(desiredLocale)) {
                log("return _locale: " + desiredLocale.toString());
                return desiredLocale;
            }
            Locale locWithoutCountry = new Locale(desiredLocale.getLanguage());
            if (getAvailableTTSLocales().contains(locWithoutCountry)) {
                log("return locWithoutCountry: " + locWithoutCountry.toString());
                return locWithoutCountry;
            }
        }
        if (defaultLocale != null) {
            if (getAvailableTTSLocales().contains(defaultLocale)) {
                log("return defaultLocale: " + defaultLocale.toString());
                return defaultLocale;
            }
            Locale locWithoutCountry = new Locale(defaultLocale.getLanguage());
            if (getAvailableTTSLocales().contains(locWithoutCountry)) {
                log("return locWithoutCountry: " + locWithoutCountry.toString());
                return locWithoutCountry;
            }
        }
        log("return Locale.UK" + Locale.UK.toString());
        return Locale.UK;
    }

    @Override
    public void killAsrAutoStart() {
        // With the map empty, no pending utterance is marked for starting the recognizer.
        if (pendingUtterances != null) pendingUtterances.clear();

    }

    public final void speakInternal(String textToSpeak, boolean autoStartASR, int s) {

        // ensure that any playing media is stopped.
        LyraMediaPlayer.mute();

        // wake screen
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        // The id is the current time in milliseconds, so two calls in the same millisecond get the
        // same id.
        String uid = String.valueOf(System.currentTimeMillis());
        // A positive s starts an AckDelayTimer for this id and clears any earlier auto-start
        // registration.
        if (s > 0) {
            ackTimer = new AckDelayTimer(this, uid, s);
            pendingUtterances.clear();
        }

        // Clearing before the put keeps only the latest utterance registered for auto-starting the
        // recognizer.
        if (autoStartASR) {
            // register this utterance for auto-starting the ASR
            pendingUtterances.clear();
            pendingUtterances.put(uid, autoStartASR);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, uid);
        // QUEUE_ADD appends to the engine's queue instead of interrupting what is already playing.
        tts.speak(textToSpeak, TextToSpeech.QUEUE_ADD, params);
    }

    @Override
    public void replaceLocaleTTS(Locale locale) {
        setLocaleToTTS(locale);
    }

    /**
     * The first call, when locale is still null, may fall back to DEFAULT_LOCALE. Later calls pass
     * no default, so an unsupported locale resolves straight to Locale.UK.
     */
    public void setLocaleToTTS(Locale newLocale) {
        Locale prevLocale = locale;
        if (prevLocale == null) {
            newLocale = this.resolveSupportedLocale(newLocale, DEFAULT_LOCALE, true);
        } else {
            newLocale = this.resolveSupportedLocale(newLocale, null, false);
        }
        // check that we are not setting the same locale
        if (newLocale != null && newLocale != locale) {
            locale = newLocale;
            tts.setLanguage(newLocale);
            log("tts.setLocaleToTTS(newLocale): " + newLocale.toString());
        }
    }

    @Override
    public void shutdownSpeaker() {
        if (tts != null) {
            tts.shutdown();
        }
    }

    @Override
    public void speak(String stringToPlay, boolean openAsr) {
        speak(stringToPlay, null, openAsr, -1);
    }

    @Override
    public void stopSpeaker() {
        if (tts != null) {
            tts.stop();
        }
    }

    @Override
    public void ttsInitialize() {
        ttsInitialize(null);
    }

    @Override
    public void speak(String stringToPlay, Locale locale, boolean openAsr) {
        log("AndroidTTS.speak");
        speak(stringToPlay, locale, openAsr, -1);
    }

    @Override
    public void ttsInitialize(List delayedQueue) {
        initialized = false;
        tts = new TextToSpeech(getContext(), createInitListener(delayedQueue));
    }
    @Override
    public void speak(String stringToPlay, Locale locale, boolean openAsr, int secondsAllowedBeforeASRStop) {
        log("AndroidTTS.speak with LOCALE");
        // new Handler() binds to the calling thread's Looper, so the caller must run on a thread
        // that has one. The retry goes through SpeakRetryTask after 100 ms.
        if (!initialized) {
            // not initialized yet: retry shortly
            Handler handler = new Handler();
            handler.postDelayed(new SpeakRetryTask(this, stringToPlay, locale, openAsr, secondsAllowedBeforeASRStop), 100);
        } else if (locale != null) {
            // The engine language is switched for this utterance only and restored right after it
            // is queued.
            Locale currentLocale = this.locale;
            setLocaleToTTS(locale);
            speakInternal(stringToPlay, openAsr, secondsAllowedBeforeASRStop);
            // If locale was null before, the field is now set, so this restore resolves null with
            // no default and ends at Locale.UK.
            setLocaleToTTS(currentLocale);
        } else {
            speakInternal(stringToPlay, openAsr, secondsAllowedBeforeASRStop);
        }
    }
}
