/*
 * Validates the first name on the registration activity when a watched field loses focus.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalRegisterActivity;

public class PortalFocusListener implements View.OnFocusChangeListener {

    public final PortalRegisterActivity activity;
    
    public PortalFocusListener(final PortalRegisterActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean focusOut) {
        // Android passes false here when the view has lost focus, so validation runs as focus
        // leaves.
        if (!focusOut) {
            activity.validateFirstName(true, false);
        }
    }
    
}
