package unnamed;

import com.garvolin.teneo.va.utils.AckDelayHelper;
import com.garvolin.teneo.va.voice.tts.AndroidTTS;

/**
 * The ack delay of a spoken answer: posted on the main thread by ListeningHost when the utterance
 * is done, it starts AckDelayHelper's timer with the delay in milliseconds.
 */
public class AckDelayTimer implements Runnable {

    public final AndroidTTS tts;
    public final String utteranceId;
    public final int delay;

    public AckDelayTimer(AndroidTTS tts, String utteranceId, int delay) {
        this.tts = tts;
        this.utteranceId = utteranceId;
        this.delay = delay;
    }

    @Override
    public void run() {
        AckDelayHelper.prepareTimer(tts.getContext());
        AckDelayHelper.startTimer(delay);
    }
}
