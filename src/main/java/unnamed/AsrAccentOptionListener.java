/*
 * Opens the ASR accent picker from the settings row. It builds the modal from the full accent list
 * and the activity's current accent, which is preselected. It shows the modal only when the
 * factory returns one.
 */
package unnamed;

import android.app.FragmentManager;
import android.view.View;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public class AsrAccentOptionListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public AsrAccentOptionListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = activity.getFragmentManager();

        GenericModal modal = GenericModalFactory.getASRAccent(activity, SettingsActivity.getAsrAccents(), activity.asrAccent);

        if (modal != null) {
            modal.show(fragmentManager, null);
        }
    }
}
