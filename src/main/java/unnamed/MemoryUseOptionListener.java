/*
 * Settings option that flips the activity's showMemoryUse flag on each click, shows the new value
 * in the check box and saves the settings.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.garvolin.teneo.va.SettingsActivity;

public class MemoryUseOptionListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final CheckBox checkBox;

    public MemoryUseOptionListener(SettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        activity.showMemoryUse = !activity.showMemoryUse;
        // The box is set from the flag rather than toggled on its own, so the two always end up
        // equal.
        checkBox.setChecked(activity.showMemoryUse);

        SettingsActivity.saveSettingsFor(activity);
    }
}
