/*
 * Settings option that switches the predefined-GPS setting between "yes" and "no", updates its
 * check box and saves the settings.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.garvolin.teneo.va.SettingsActivity;

public class PredefinedGpsOptionListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final CheckBox checkBox;

    public PredefinedGpsOptionListener(SettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Stored as the text "yes" or "no".
        String value = SettingsActivity.getPredefinedGps(activity).equalsIgnoreCase("yes") ? "no" : "yes";
        // The comparison ignores case, so "YES" becomes "no", while any value other than "yes" in
        // some case becomes "yes".
        SettingsActivity.setPredefinedGps(activity, value);
        // The check box compares case-sensitively, but value is always one of the two literals.
        checkBox.setChecked(value.equals("yes"));

        SettingsActivity.saveSettingsFor(activity);
    }
}
