package unnamed;

import android.content.Context;

import com.garvolin.teneo.va.Lyra;

import java.util.TimerTask;

/**
 * Fires when the ack delay of an answer is over and opens the microphone for the reply. Focusing
 * the input, stopping the recognizer, leaving the conversation page or pausing kill it first
 * (AckDelayHelper.killTimer).
 */
public class AckDelayTimerTask extends TimerTask {

    public final Context context;

    public AckDelayTimerTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (context instanceof Lyra) {
            ((Lyra) context).startListening();
        }
    }
}
