/*
 * Swaps one modal for another. A tap dismisses the held modal and unlocks the modal factory. It
 * then asks the factory for the confused feedback modal, built with the activity and version code,
 * and shows it through the activity's fragment manager.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * "Confused" on the feedback chooser: replaces it with the confused feedback modal.
 */
public final class ConfusedFeedbackClickListener implements View.OnClickListener {
    public final GenericModal modal;
    public final Activity activity;
    public final String versionCode;

    public ConfusedFeedbackClickListener(GenericModal modal, Activity activity, String versionCode) {
        this.modal = modal;
        this.activity = activity;
        this.versionCode = versionCode;
    }

    @Override
    public void onClick(View v) {
        modal.dismiss();
        // Unlocking comes before the factory call that builds the next modal.
        GenericModalFactory.unlock();
        GenericModal nextModal = GenericModalFactory.getConfusedFeedbackModal(activity, versionCode);
        // If the factory returns null, no modal is left showing.
        if (nextModal != null) {
            nextModal.show(activity.getFragmentManager(), null);
        }
    }
}
