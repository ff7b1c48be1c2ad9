package unnamed;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.actionmanager.user.ProfileRetriever;

/**
 * Fills the empty user name of Settings with the device owner's name; saveSettings() stores it
 * (under NAME) with the next commit.
 */
public class ProfileRetrievedCallback implements ProfileRetriever.Callback {

    public final SettingsActivity activity;

    public ProfileRetrievedCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProfileRetrieved(String displayName) {
        activity.portalUserName = displayName;
    }
}
