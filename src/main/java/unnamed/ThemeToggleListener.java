/*
 * On click, flips the dark theme setting, saves it, applies the theme and stops media playback. It
 * then restarts the app from its launch intent in a new task.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.media.LyraMediaPlayer;
import com.garvolin.teneo.va.ui.ThemeHelper;

public class ThemeToggleListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final CheckBox checkBox;

    public ThemeToggleListener(SettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        activity.darkTheme = !activity.darkTheme;
        checkBox.setChecked(activity.darkTheme);
        SettingsActivity.saveSettingsFor(activity);
        ThemeHelper.setTheme(!activity.darkTheme);
        LyraMediaPlayer.stop(activity);
        Intent mStartActivity = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // NEW_TASK combined with CLEAR_TASK removes the existing activities of the task, so the
        // relaunched app starts from a fresh stack.
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The lyra_controlled_restart extra marks this launch for whichever activity reads it.
        mStartActivity.putExtra("lyra_controlled_restart", true);
        activity.startActivity(mStartActivity);
    }
}
