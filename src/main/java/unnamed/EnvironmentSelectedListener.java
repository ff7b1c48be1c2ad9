/*
 * Switches the backend environment when a spinner item is chosen. The item's text goes to a new
 * DefaultConfig. DefaultConfig's static endpoints and the environment name are then written
 * through the settings writer and committed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garvolin.teneo.va.PortalLoginActivity;
import com.garvolin.teneo.va.network.DefaultConfig;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

/**
 * Developer spinner of the login screen: switches to the chosen environment (an entry of
 * R.array.environments) and stores its portal and KB endpoints.
 */
public class EnvironmentSelectedListener implements AdapterView.OnItemSelectedListener {

    public final PortalLoginActivity activity;

    public EnvironmentSelectedListener(PortalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String environment = parent.getItemAtPosition(position).toString();
        // The instance itself is discarded. Only the constructor's effect matters, because the
        // lines below read DefaultConfig's static PORTAL_ENPOINT and KB_ENDPOINT after it runs.
        new DefaultConfig(environment);

        SettingsWriter writer = SettingsManager.getWriterInstance();
        // The portal and solution endpoints are taken from DefaultConfig rather than from the
        // selected text, so they follow whatever the constructor set.
        writer.setPortalUrl(DefaultConfig.PORTAL_ENPOINT);
        writer.setSolutionEndpoint(DefaultConfig.KB_ENDPOINT);
        writer.setEnvironment(environment);
        writer.commit();
    }

    /**
     * With nothing selected, the stored settings stay as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
