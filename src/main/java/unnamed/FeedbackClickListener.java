/*
 * Swaps the current modal for a user feedback modal of the given type when its button is clicked.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * Feedback button listener.
 */
public final class FeedbackClickListener implements View.OnClickListener {

	public final GenericModal modal;
	public final Activity activity;
	public final String feedbackType;
	
	public FeedbackClickListener(final GenericModal modal, final Activity activity, final String feedbackType) {
        super();
        this.modal = modal;
        this.activity = activity;
        this.feedbackType = feedbackType;
    }

	@Override
    public void onClick(final View v) {
        modal.dismiss();
        // Dismiss and unlock come before the factory is asked for the feedback modal.
        GenericModalFactory.unlock();
        // This local shadows the field, so the field is the modal just dismissed and the local is
        // the new one. If the factory returns null, nothing is shown.
        GenericModal modal = GenericModalFactory.getUserFeedbackModal(activity, feedbackType);
        if (modal != null) {
            modal.show(activity.getFragmentManager(), null);
        }
    }

}
