package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.UtteranceProgressListener;

import com.garvolin.teneo.va.media.LyraMediaPlayer;
import com.garvolin.teneo.va.voice.tts.AndroidTTS;

/**
 * Ends each utterance: releases the wake lock and restores the music that speakInternal took, and
 * on the main thread starts listening again or starts the ack delay timer when the utterance asked
 * for it. Called on the engine's thread.
 */
public class ListeningHost extends UtteranceProgressListener {

    public final TtsInitListener holder;

    public ListeningHost(TtsInitListener holder) {
        this.holder = holder;
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
        AndroidTTS tts = holder.tts;
        if (tts.wakeLock != null && tts.wakeLock.isHeld()) {
            tts.wakeLock.release();
        }
        LyraMediaPlayer.unmute();

        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (tts.pendingUtterances.remove(utteranceId) != null) {
            mainHandler.post(new AutostartRunnable(this));
        }
        if (tts.ackTimer != null && tts.ackTimer.utteranceId.equals(utteranceId)) {
            mainHandler.post(tts.ackTimer);
        }
    }

    @Override
    public void onError(String utteranceId) {
        onDone(utteranceId);
    }
}
