package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvolin.teneo.va.Lyra;

/**
 * Ignores the context and intent; any broadcast received reloads the media queue.
 */
public class LyraBroadcastReceiver extends BroadcastReceiver {
    public final Lyra lyra;

    public LyraBroadcastReceiver(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Lyra.accessReloadMediaQueue(lyra);
    }
}
