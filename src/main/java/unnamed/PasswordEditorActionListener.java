/*
 * Editor-action handler of the login password field. The Done action clicks the submit button, so
 * the same login path runs as for a tap on the button.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.garvolin.teneo.va.PortalLoginActivity;

/**
 * The keyboard's Done key on the password field acts as the Login button.
 */
public class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    public final PortalLoginActivity activity;
    public final Button submitButton;

    public PasswordEditorActionListener(PortalLoginActivity activity, Button submitButton) {
        this.activity = activity;
        this.submitButton = submitButton;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitButton.performClick();
            // Returning true marks the action as handled.
            return true;
        }
        // Every other action returns false, which leaves the keyboard's default handling in place.
        return false;
    }

}
