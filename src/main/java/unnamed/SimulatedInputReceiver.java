/*
 * Receives broadcasts and forwards their "payload" string extra to the given instance as simulated
 * user input.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvolin.teneo.va.Lyra;

public class SimulatedInputReceiver extends BroadcastReceiver {

    /*
     * Instance Fields
     */
    public final Lyra lyra;


    /*
     * Constructor
     */
    public SimulatedInputReceiver(Lyra lyra) {
        this.lyra = lyra;
    }

    /*
     * Overrides
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("payload");
        // A missing or empty payload is not forwarded.
        if (message != null && !message.isEmpty()) {
            lyra.sendSimulatedInputFromUser(message);
        }
        
        // The log lines run for every broadcast, so a skipped broadcast logs "null" or an empty
        // message.
        Lyra.loge("*********************");
        Lyra.loge("*** BC simulated user input ****: " + message);
        Lyra.loge("*********************");

    }

}
