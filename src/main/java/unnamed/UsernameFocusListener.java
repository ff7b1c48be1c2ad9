/*
 * Focus listener on the registration e-mail field: it validates the address each time the field
 * loses focus.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalRegisterActivity;

/**
 * Checks the e-mail address when focus leaves its field.
 */
public class UsernameFocusListener implements View.OnFocusChangeListener {

    public final PortalRegisterActivity activity;

    public UsernameFocusListener(PortalRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus triggers the check; gaining focus does nothing.
        if (!hasFocus) {
            activity.validateEmail(true, false);
        }
    }

}
