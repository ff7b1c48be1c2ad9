/*
 * Broadcast receiver that refreshes Lyra's media controls on every intent it receives, whatever
 * the intent's action or extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvolin.teneo.va.Lyra;

public class MediaControlsReceiver extends BroadcastReceiver {

    public final Lyra lyra;

    public MediaControlsReceiver(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Lyra.accessRefreshMediaControls(lyra);
    }
}
