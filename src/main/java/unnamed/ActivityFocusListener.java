/*
 * Runs last-name validation on the registration activity each time the watched view loses focus.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalRegisterActivity;

public class ActivityFocusListener implements View.OnFocusChangeListener {
    public final PortalRegisterActivity activity;

    public ActivityFocusListener(PortalRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing; only moving focus away triggers validateLastName(true,
        // false).
        if (!hasFocus) {
            this.activity.validateLastName(true, false);
        }

    }
}
