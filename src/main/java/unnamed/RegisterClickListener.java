/*
 * Opens the registration screen from the login screen by starting PortalRegisterActivity for a
 * result. The outcome comes back to the login activity's onActivityResult under request code 1002.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvolin.teneo.va.PortalLoginActivity;
import com.garvolin.teneo.va.PortalRegisterActivity;

public class RegisterClickListener implements View.OnClickListener {
    public final PortalLoginActivity activity;

    public RegisterClickListener(PortalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), PortalRegisterActivity.class);
        activity.startActivityForResult(intent, 1002);
    }

}
