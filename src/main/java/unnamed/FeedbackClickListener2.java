/*
 * Click handler that closes a modal, releases GenericModalFactory's lock, and then shows a
 * user-feedback modal. The factory builds that modal from the stored activity and message.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public final class FeedbackClickListener2 implements View.OnClickListener
{

    public final GenericModal modal;
    public final Activity activity;
    public final String message;

    public FeedbackClickListener2(GenericModal modal, Activity activity, String message)
    {
        this.modal = modal;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View view)
    {
        modal.dismiss();
        // The unlock happens before the factory is asked for the feedback modal.
        GenericModalFactory.unlock();

        GenericModal feedbackModal = GenericModalFactory.getUserFeedbackModal(
                activity,
                message);

        // The factory may return null, in which case nothing is shown. Otherwise the modal is
        // shown through the platform fragment manager with no tag.
        if (feedbackModal != null)
            feedbackModal.show(activity.getFragmentManager(), null);
    }
}
