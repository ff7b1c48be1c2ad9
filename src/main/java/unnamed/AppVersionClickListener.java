package unnamed;

import android.view.View;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

/**
 * Tapping the app version row seven times unlocks the hidden developer section for good.
 */
public class AppVersionClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public int taps = 0;

    public AppVersionClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        taps++;

        if (taps == 7) {
            SettingsWriter writer = SettingsManager.getWriterInstance();
            writer.setShowDeveloperSection(true);
            writer.commit();

            // Shows the section and wires its options, as onCreate does when the flag is set.
            activity.showDevelopersSection = true;
            activity.setupOptions();
        }
    }
}
