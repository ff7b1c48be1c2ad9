/*
 * Flips conversation mode on the settings screen when the toggle is clicked, shows the new value
 * in the checkbox and saves the settings.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.prod.R;

public class SettingsToggleListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final CheckBox checkBox;

    public SettingsToggleListener(final SettingsActivity activity, final CheckBox checkBox) {

    	this.activity = activity;
    	this.checkBox = checkBox;
    }

    @Override
	public void onClick(View v) {
        final LinearLayout root = (LinearLayout) activity.findViewById(R.id.settings_root);
        final int count = root.getChildCount();
        // The first child of settings_root must be a ViewGroup, or the cast throws before the mode
        // changes.
        final ViewGroup option = (ViewGroup) root.getChildAt(0);
        final int optionLayoutChildCount = option.getChildCount();

        // Toggle conversation mode and reflect it in the checkbox
        activity.conversationMode = !activity.conversationMode;
        checkBox.setChecked(activity.conversationMode);

        // Saving comes after the flip, so the stored settings hold the new mode.
        SettingsActivity.saveSettingsFor(activity);
    }
}
