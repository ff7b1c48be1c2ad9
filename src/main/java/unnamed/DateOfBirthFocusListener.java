/*
 * Runs the register screen's date-of-birth validation each time its field loses focus.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalRegisterActivity;

/**
 * Checks the date of birth when focus leaves its field.
 */
public class DateOfBirthFocusListener implements View.OnFocusChangeListener {

    public final PortalRegisterActivity activity;

    public DateOfBirthFocusListener(PortalRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus arriving at the field is ignored, so the check fires only once the user moves on.
        if (!hasFocus) {
            activity.validateDateOfBirth(true, false);
        }
    }

}
