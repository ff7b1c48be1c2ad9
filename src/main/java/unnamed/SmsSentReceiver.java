/*
 * Broadcast receiver for the outcome of sending an SMS. It reads the result code set for the
 * broadcast and shows a toast naming the outcome. On success it also records the message in the
 * sent-SMS content provider, using the contact number and text held by the ActionSMS. Result codes
 * other than the five handled leave the receiver silent.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionSMS;

import java.util.Date;

public class SmsSentReceiver extends BroadcastReceiver {
    public final Lyra lyra;
    public final ActionSMS sms;

    public SmsSentReceiver(Lyra lyra, ActionSMS sms) {
        this.lyra = lyra;
        this.sms = sms;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getResultCode is the code given to the broadcast by its sender, not a field of the
        // intent.
        int resultCode = this.getResultCode();
        switch(resultCode) {
            case Activity.RESULT_OK:
                Toast.makeText(lyra.getBaseContext(), "Message Sent", Toast.LENGTH_SHORT).show();
                // The row uses the columns of the sent-messages table: recipient address, body,
                // timestamp and read flag.
                ContentValues values = new ContentValues();
                values.put("address", sms.getContactNumber());
                values.put("body", sms.getMessageText());
                java.util.Date date = new Date();
                // Stored as milliseconds since the epoch, taken when the broadcast arrives rather
                // than when the send was requested.
                values.put("date", Long.valueOf(date.getTime()));
                // Marked unread as it is stored.
                values.put("read", Boolean.valueOf(false));
                context.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                Toast.makeText(lyra.getBaseContext(), "RESULT_ERROR_GENERIC_FAILURE", Toast.LENGTH_SHORT).show();
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                Toast.makeText(lyra.getBaseContext(), "RESULT_ERROR_RADIO_OFF", Toast.LENGTH_SHORT).show();
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                Toast.makeText(lyra.getBaseContext(), "RESULT_ERROR_NULL_PDU", Toast.LENGTH_SHORT).show();
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                // The last case has no break, but it ends the switch, so there is no fall-through.
                Toast.makeText(lyra.getBaseContext(), "RESULT_ERROR_NO_SERVICE", Toast.LENGTH_SHORT).show();
        }

    }
}
