/*
 * Holds every argument of one speak call and replays them on the engine when run, so the caller
 * can post the request for later.
 */
package unnamed;

import com.garvolin.teneo.va.voice.tts.AndroidTTS;

import java.util.Locale;

/**
 * Repeats a speak request that arrived before the engine was initialized.
 */
public class SpeakRetryTask implements Runnable {

    public final AndroidTTS tts;
    public final String text;
    public final Locale locale;
    public final boolean openAsr;
    public final int ackDelay;

    public SpeakRetryTask(AndroidTTS tts, String text, Locale locale, boolean openAsr, int ackDelay) {
        this.tts = tts;
        this.text = text;
        this.locale = locale;
        this.openAsr = openAsr;
        this.ackDelay = ackDelay;
    }

    @Override
    public void run() {
        // The fields are final, so the retry repeats exactly the original text, locale, ASR flag
        // and acknowledgement delay.
        tts.speak(text, locale, openAsr, ackDelay);
    }
}
