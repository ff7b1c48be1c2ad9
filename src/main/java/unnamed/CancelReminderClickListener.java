/*
 * Closes the reminder detail screen on a tap by finishing it, leaving the stored reminder and its
 * alarm untouched.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.ReminderDetailActivity;

public class CancelReminderClickListener implements View.OnClickListener {

    public final ReminderDetailActivity activity;

    public CancelReminderClickListener(ReminderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
