/*
 * Deletes a reminder on a tap. It cancels the reminder's pending alarm, removes the reminder from
 * the RemindersStore, and then finishes the detail screen.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvolin.teneo.va.ReminderAlarmActivity;
import com.garvolin.teneo.va.ReminderDetailActivity;
import com.garvolin.teneo.va.actionmanager.CalendarData;
import com.garvolin.teneo.va.model.RemindersStore;

public class DeleteReminderClickListener implements View.OnClickListener {

    public final ReminderDetailActivity activity;
    public final long reminderID;
    public final CalendarData reminderInfo;

    public DeleteReminderClickListener(ReminderDetailActivity activity, long reminderID, CalendarData reminderInfo) {
        this.activity = activity;
        this.reminderID = reminderID;
        this.reminderInfo = reminderInfo;
    }

    @Override
    public void onClick(View view) {
        // Cancel matches on request code and Intent data, so both must equal those used when the
        // alarm was set.
        Intent alarmIntent = new Intent(activity, ReminderAlarmActivity.class);
        // All reminders share request code 12345, so this URI with the id is what tells one
        // reminder's alarm from another's.
        alarmIntent.setData(Uri.parse("reminder://" + reminderID));
        // FLAG_CANCEL_CURRENT cancels any matching PendingIntent and returns a new one.
        // AlarmManager.cancel still removes alarms whose intent matches the new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 12345, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);

        // The store removal uses the CalendarData while the alarm used the id, so both fields must
        // name the same reminder.
        RemindersStore.init(activity).removeReminder(activity, reminderInfo);
        activity.finish();
    }
}
