/*
 * Broadcast receiver for an SMS delivery report: it reads the result code set for the broadcast
 * and shows a short toast for success or for cancellation.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garvolin.teneo.va.Lyra;

/**
 * Handles the delivery report of an SMS, the sibling of SmsSentReceiver.
 */
public class SmsDeliveredReceiver extends BroadcastReceiver {
    public final Lyra lyra;

    public SmsDeliveredReceiver(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Result codes other than RESULT_OK and RESULT_CANCELED match no case, so nothing is shown
        // for them.
        switch (this.getResultCode()) {
            case Activity.RESULT_OK:
                // The toast uses the activity's base context rather than the context argument.
                Toast.makeText(lyra.getBaseContext(), "Message Delivered", Toast.LENGTH_SHORT).show();
                break;
            case Activity.RESULT_CANCELED:
                Toast.makeText(lyra.getBaseContext(), "Message not delivered", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
