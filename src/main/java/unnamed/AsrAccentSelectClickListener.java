/*
 * Confirms the accent picker. It reads the checked radio id and stores it as the ASR accent, then
 * closes the modal, releases the factory and tells the settings screen to resume.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

public final class AsrAccentSelectClickListener implements View.OnClickListener {
    public final GenericModal modal;
    public final Activity activity;

    public AsrAccentSelectClickListener(GenericModal modal, Activity activity) {
        this.modal = modal;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The radio ids are the indexes of the accents array (getASRAccent).
        int accent = ((RadioGroup) modal.getContent().findViewById(R.id.radioOptionsGroup)).getCheckedRadioButtonId();
        // RadioGroup returns -1 when nothing is checked. The stored accent then stays as it was,
        // but the modal still closes.
        if (accent != -1) {
            SettingsWriter writer = SettingsManager.getWriterInstance();
            writer.setASRAccent(accent);
            writer.commit();
        }
        // These steps run on both paths, whether or not an accent was saved.
        modal.dismiss();
        GenericModalFactory.unlock();
        GenericModalFactory.notifySettingsResumed(activity);
    }
}
