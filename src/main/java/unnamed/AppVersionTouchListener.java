package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.garvolin.teneo.va.SettingsActivity;

public class AppVersionTouchListener implements View.OnTouchListener {

    public final SettingsActivity activity;

    public AppVersionTouchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Leaves the touch unconsumed, so the row's click listener still fires.
        return false;
    }
}
