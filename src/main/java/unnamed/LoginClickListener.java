package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalLandingActivity;

/**
 * Login button of the landing screen: opens the login screen.
 */
public class LoginClickListener implements View.OnClickListener {

    public final PortalLandingActivity activity;

    public LoginClickListener(PortalLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PortalLandingActivity.onLoginClicked(activity);
    }

}
