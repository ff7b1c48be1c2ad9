package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalRegisterActivity;

/**
 * Cancel button of the register screen: closes it without a result.
 */
public class CancelRegisterClickListener implements View.OnClickListener {

    public final PortalRegisterActivity activity;

    public CancelRegisterClickListener(PortalRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity();
    }

}
