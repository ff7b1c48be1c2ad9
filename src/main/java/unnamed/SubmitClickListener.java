/*
 * Hides the keyboard first, then logs in only if both the email check and the password check pass;
 * each step is a static helper of the login activity.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalLoginActivity;

/**
 * Login button of the login screen: checks both fields, then logs in.
 */
public class SubmitClickListener implements View.OnClickListener {

    public final PortalLoginActivity activity;

    public SubmitClickListener(PortalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PortalLoginActivity.callHideKeyboard(activity);
        // && short-circuits, so the password check does not run when the email check fails.
        if (PortalLoginActivity.callIsEmailValid(activity) && PortalLoginActivity.callIsPasswordValid(activity)) {
            PortalLoginActivity.callPerformLogin(activity);
        }
    }

}
