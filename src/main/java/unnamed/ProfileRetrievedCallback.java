package unnamed;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.actionmanager.user.ProfileRetriever;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

/**
 * Stores the device owner's name as the user's name (NAME, sent to the assistant with the startup
 * info). It is not the portal user name: Settings shows that one as the logged-in account.
 */
public class ProfileRetrievedCallback implements ProfileRetriever.Callback {

    public final SettingsActivity activity;

    public ProfileRetrievedCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProfileRetrieved(String displayName) {
        SettingsWriter writer = SettingsManager.getWriterInstance();
        writer.setName(displayName);
        writer.commit();
    }
}
