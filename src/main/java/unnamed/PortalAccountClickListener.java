package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvolin.teneo.va.PortalLoginActivity;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

/**
 * Login / Log out button of the Settings account modal. The modal labels it by the stored portal
 * user name, and so does this: logged in, it logs out (clears the portal user and token) and
 * refreshes Settings; otherwise it opens the login screen.
 */
public class PortalAccountClickListener implements View.OnClickListener {

    public final Activity activity;
    public final GenericModal modal;

    public PortalAccountClickListener(Activity activity, GenericModal modal) {
        this.activity = activity;
        this.modal = modal;
    }

    @Override
    public void onClick(View v) {
        modal.dismiss();
        GenericModalFactory.unlock();

        String username = SettingsManager.getReaderInstance().getPortalUserName();
        if (username != null && !username.trim().isEmpty()) {
            SettingsWriter writer = SettingsManager.getWriterInstance();
            writer.resetPortalSettings();
            writer.commit();
            GenericModalFactory.notifySettingsResumed(activity);
        } else {
            // 1000: Settings closes with RESULT_OK afterwards, and Lyra then re-sends its startup data.
            activity.startActivityForResult(new Intent(activity, PortalLoginActivity.class), 1000);
        }
    }

}
