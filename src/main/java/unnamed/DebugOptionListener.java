/*
 * Flips the settings screen's debug flag on each tap, mirrors the new value in the check box, and
 * saves the settings.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.garvolin.teneo.va.SettingsActivity;

public class DebugOptionListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final CheckBox checkBox;

    public DebugOptionListener(SettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        activity.debug = !activity.debug;
        checkBox.setChecked(activity.debug);

        // The save runs after the flip, so it stores the new value.
        SettingsActivity.saveSettingsFor(activity);
    }
}
