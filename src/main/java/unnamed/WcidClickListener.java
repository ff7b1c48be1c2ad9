package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

/**
 * "What can I do" on the confused feedback modal, which offers it only from Lyra and Settings.
 */
public final class WcidClickListener implements View.OnClickListener {
    public final GenericModal modal;
    public final Activity activity;

    public WcidClickListener(GenericModal modal, Activity activity) {
        this.modal = modal;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        modal.dismiss();
        GenericModalFactory.unlock();
        if (activity instanceof Lyra) {
            // Sent as the menu item sends it.
            ((Lyra) activity).sendData("what can you do", ASRInformationBuilder.createJSONWithInputInfoFixedNAType(), false);
        } else if (activity instanceof SettingsActivity) {
            // Settings closes and Lyra sends the text on its activity result.
            ((SettingsActivity) activity).closeAndSendData("what can you do");
        }
    }
}
