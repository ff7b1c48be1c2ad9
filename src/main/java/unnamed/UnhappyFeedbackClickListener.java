/*
 * Moves the user from one feedback modal to the unhappy feedback modal, passing on the tag of the
 * modal being closed.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public final class UnhappyFeedbackClickListener implements View.OnClickListener {
    public final GenericModal modal;
    public final Activity activity;
    /**
     * Tag of the modal being closed; it is handed to getUnhappyFeedbackModal unchanged.
     */
    public final String modalTag;

    public UnhappyFeedbackClickListener(GenericModal modal, Activity activity, String theModalTag) {
        this.modal = modal;
        this.activity = activity;
        modalTag = theModalTag;
    }

    @Override
    public void onClick(View v) {
        // Unlocks only after dismissing and before asking for the unhappy feedback modal; a null
        // result shows nothing.
        modal.dismiss();
        GenericModalFactory.unlock();
        GenericModal nextModal = GenericModalFactory.getUnhappyFeedbackModal(activity, modalTag);
        if (nextModal != null) {
            // The next modal is shown through the activity's fragment manager, without a tag.
            nextModal.show(activity.getFragmentManager(), null);
        }
    }

}
