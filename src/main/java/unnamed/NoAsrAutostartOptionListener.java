/*
 * Settings option that flips disableAsrAutostart on each click, shows the new value in the check
 * box and saves the settings.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.garvolin.teneo.va.SettingsActivity;

public class NoAsrAutostartOptionListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final CheckBox checkBox;

    public NoAsrAutostartOptionListener(SettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        activity.disableAsrAutostart = !activity.disableAsrAutostart;
        // A checked box means disableAsrAutostart is true.
        checkBox.setChecked(activity.disableAsrAutostart);

        SettingsActivity.saveSettingsFor(activity);
    }
}
