/*
 * Click handler that stops the portal login on its PortalLoginActivity through
 * PortalLoginActivity.callStopLogin, ignoring the clicked view.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalLoginActivity;

public class PortalLoginClickListener implements View.OnClickListener
{

    public final PortalLoginActivity activity;

    public PortalLoginClickListener(PortalLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0)
    {
        PortalLoginActivity.callStopLogin(activity);
    }
}
