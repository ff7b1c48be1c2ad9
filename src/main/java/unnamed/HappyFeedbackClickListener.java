/*
 * Replaces the feedback chooser with the happy feedback modal. The held modal is dismissed and the
 * factory unlocked before the factory builds the next modal from the activity and version code.
 * The new modal is shown through the activity's fragment manager.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * "Happy" on the feedback chooser: replaces it with the happy feedback modal.
 */
public final class HappyFeedbackClickListener implements View.OnClickListener {
    public final GenericModal modal;
    public final Activity activity;
    public final String versionCode;

    public HappyFeedbackClickListener(GenericModal modal, Activity activity, String versionCode) {
        this.modal = modal;
        this.activity = activity;
        this.versionCode = versionCode;
    }

    @Override
    public void onClick(View v) {
        modal.dismiss();
        // The unlock has to come before getHappyFeedbackModal is called.
        GenericModalFactory.unlock();
        GenericModal nextModal = GenericModalFactory.getHappyFeedbackModal(activity, versionCode);
        // If the factory returns null, the chooser is simply gone and nothing replaces it.
        if (nextModal != null) {
            nextModal.show(activity.getFragmentManager(), null);
        }
    }
}
