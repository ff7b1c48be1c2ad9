/*
 * Closes the given modal on click and unlocks GenericModalFactory. FeedbackClickListener takes the
 * same two steps before opening its feedback modal.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * Dismiss listener for generic modal.
 */
public final class ModalDismissListener implements View.OnClickListener {

	public final GenericModal modal;
	
	public ModalDismissListener(GenericModal modal) {
		super();
		this.modal = modal;
	}
	
	@Override
    public void onClick(final View v) {
        modal.dismiss();
        GenericModalFactory.unlock();
    }

}
