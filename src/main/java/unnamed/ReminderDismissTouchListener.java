/*
 * Any touch on the reminder alarm screen stops its media player and closes the activity.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.garvolin.teneo.va.ReminderAlarmActivity;

public class ReminderDismissTouchListener implements View.OnTouchListener {

    public final ReminderAlarmActivity activity;

    public ReminderDismissTouchListener(ReminderAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ReminderAlarmActivity.getMediaPlayer(activity).stop();
        activity.finish();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
