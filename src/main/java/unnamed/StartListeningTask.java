package unnamed;

import android.os.Handler;

import com.garvolin.teneo.va.Lyra;

import java.util.TimerTask;

/**
 * Runs on the Timer thread 500 ms after startListening and allows the next microphone tap, on the
 * thread of the given handler (the main thread).
 */
public class StartListeningTask extends TimerTask {

    public final Lyra lyra;
    public final Handler handler;

    public StartListeningTask(Lyra lyra, Handler handler) {
        this.lyra = lyra;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(() -> lyra.listeningAllowed = true);
    }
}
