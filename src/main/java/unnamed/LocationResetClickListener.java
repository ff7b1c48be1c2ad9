/*
 * Click handler that clears the hardcoded latitude and longitude settings and commits them. It
 * then dismisses the modal, unlocks GenericModalFactory and tells the factory that the settings
 * screen has resumed for the activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

public final class LocationResetClickListener implements View.OnClickListener
{

    public final GenericModal modal;
    public final Activity activity;

    public LocationResetClickListener(GenericModal modal, Activity activity)
    {
        this.modal = modal;
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        SettingsWriter writer = SettingsManager.getWriterInstance();
        writer.setHardcodedLattitude(null);
        writer.setHardcodedLongitude(null);
        // Both values are set to null before a single commit.
        writer.commit();
        // This modal is dismissed and the factory unlocked before the settings screen refreshes.
        modal.dismiss();
        GenericModalFactory.unlock();
        GenericModalFactory.notifySettingsResumed(activity);
    }
}
