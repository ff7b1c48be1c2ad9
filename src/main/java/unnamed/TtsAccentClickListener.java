package unnamed;

import android.app.FragmentManager;
import android.view.View;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * Click handler that opens the TTS accent picker in SettingsActivity. It builds the modal from the
 * available accents and the activity's current accent, and shows it if one is built.
 */
public class TtsAccentClickListener implements View.OnClickListener {

    public final SettingsActivity activity;


    public TtsAccentClickListener(SettingsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {


        FragmentManager fragmentManager = activity.getFragmentManager();

        // The current ttsAccent is read at click time, so the picker reflects any change made
        // since the listener was created.
        GenericModal modal = GenericModalFactory.getTTSAccent(activity, SettingsActivity.getTtsAccents(), activity.ttsAccent);

        // The factory can return null; then the click does nothing.
        if (modal != null) {

            // Shown without a tag, so the modal cannot be looked up by tag later.
            modal.show(fragmentManager, null);
        }
    }
}
