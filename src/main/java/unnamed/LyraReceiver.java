/*
 * Calls Lyra.accessRefreshMediaQueue on the stored Lyra for each broadcast it receives. The
 * context and intent are never read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvolin.teneo.va.Lyra;

public class LyraReceiver extends BroadcastReceiver {

    public final Lyra lyra;
    
    public LyraReceiver(final Lyra lyra) {
    	this.lyra = lyra;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
		Lyra.accessRefreshMediaQueue(lyra);
	}
}
