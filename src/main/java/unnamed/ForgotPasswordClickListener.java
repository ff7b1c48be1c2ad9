package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalLoginActivity;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * "Forgot your password?" on the login screen: opens the forgot-password modal with the typed
 * e-mail address.
 */
public class ForgotPasswordClickListener implements View.OnClickListener {

    public final PortalLoginActivity activity;

    public ForgotPasswordClickListener(PortalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GenericModal modal = GenericModalFactory.getForgotPwd(activity, activity.usernameField.getText().toString());
        if (modal != null) {
            modal.show(activity.getFragmentManager(), null);
        }
    }

}
