package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvolin.teneo.va.PortalRegisterActivity;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * "I accept" on the terms of use: closes the modal and sends the registration, which carries
 * the accepted terms.
 */
public class TermsAcceptClickListener implements View.OnClickListener {

    public final Activity activity;
    public final GenericModal modal;

    public TermsAcceptClickListener(Activity activity, GenericModal modal) {
        this.activity = activity;
        this.modal = modal;
    }

    @Override
    public void onClick(View v) {
        modal.dismiss();
        GenericModalFactory.unlock();
        if (activity instanceof PortalRegisterActivity) {
            ((PortalRegisterActivity) activity).registerUserToPortal();
        }
    }

}
