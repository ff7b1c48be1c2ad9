package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalRegisterActivity;

/**
 * Register button: when every field is valid the terms of use are shown; accepting them sends
 * the registration (TermsAcceptClickListener).
 */
public class SubmitRegisterClickListener implements View.OnClickListener {

    public final PortalRegisterActivity activity;

    public SubmitRegisterClickListener(PortalRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateAll()) {
            activity.hideKeyboard();
            activity.showTermsOfUse();
        }
    }

}
