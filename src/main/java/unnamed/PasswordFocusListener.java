/*
 * Runs the activity's password validation with the flags (true, false) each time the registration
 * password field loses focus.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalRegisterActivity;

/**
 * Checks the password when focus leaves its field.
 */
public class PasswordFocusListener implements View.OnFocusChangeListener {

    public final PortalRegisterActivity activity;

    public PasswordFocusListener(PortalRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing.
        if (!hasFocus) {
            activity.validatePassword(true, false);
        }
    }

}
