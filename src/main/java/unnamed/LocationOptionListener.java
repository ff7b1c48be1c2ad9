/*
 * Click handler for the location option in Settings. It reads the stored fixed latitude and
 * longitude from the settings reader and shows the hardcoded-location modal built from them, on
 * the activity's fragment manager.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsReader;

public class LocationOptionListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public LocationOptionListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SettingsReader reader = SettingsManager.getReaderInstance();
        GenericModal modal = GenericModalFactory.getHardcodedLocation(activity, reader.getHardcodedLattitude(), reader.getHardcodedLongitude());

        // When the factory returns null, the click shows nothing.
        if (modal != null) {
            modal.show(activity.getFragmentManager(), null);
        }
    }
}
