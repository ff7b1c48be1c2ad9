/*
 * On any touch event, stops the alarm sound and reads the reminder ID from the launching intent.
 * It then cancels that reminder's pending alarm, removes it from RemindersStore and closes the
 * activity.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.garvolin.teneo.va.ReminderAlarmActivity;
import com.garvolin.teneo.va.model.RemindersStore;

public class ReminderDismissListener implements View.OnTouchListener {

	public final ReminderAlarmActivity activity;
	
	public ReminderDismissListener(ReminderAlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ReminderAlarmActivity.getMediaPlayer(activity).stop();
    	
    	Bundle extras = activity.getIntent().getExtras();
        if (extras != null) { 
        	// If the extras lack "ID", getLong returns 0, and that ID is used.
        	long id = extras.getLong("ID");
        	
        	Intent myIntent = new Intent(activity, ReminderAlarmActivity.class);
        	myIntent.setData(Uri.parse("reminder://" + id));
        	PendingIntent pendingIntent = PendingIntent.getActivity(activity, 
        			12345, 
        			myIntent, 
        			PendingIntent.FLAG_CANCEL_CURRENT);
        	AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    		alarmManager.cancel(pendingIntent);
    		
    		RemindersStore.init(activity).removeReminder(activity, id);
        }
    	activity.finish();
		// Returning false leaves the touch event unconsumed.
		return false;
	}

}
