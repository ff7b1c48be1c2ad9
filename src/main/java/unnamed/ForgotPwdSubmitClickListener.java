package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.network.PortalManagerOAuth;

import java.io.IOException;

/**
 * Submit on the forgot-password modal: asks the portal to send a reset e-mail to the entered
 * address. The modal disables its buttons on every tap, so an invalid address re-enables them.
 */
public class ForgotPwdSubmitClickListener implements View.OnClickListener {

    public final EditText field;
    public final Drawable invalidIcon;
    public final GenericModal modal;
    public final Activity activity;

    public ForgotPwdSubmitClickListener(EditText field, Drawable invalidIcon, GenericModal modal, Activity activity) {
        this.field = field;
        this.invalidIcon = invalidIcon;
        this.modal = modal;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String email = field.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // As the login screen shows its field errors: the icon beside the field and in the popup.
            field.setCompoundDrawablesWithIntrinsicBounds(null, null, invalidIcon, null);
            field.setError("Please provide a valid email address", invalidIcon);
            modal.enableAllButtons();
            return;
        }

        GenericModalFactory.hideKeyboard(field);
        modal.dismiss();
        GenericModalFactory.unlock();
        try {
            PortalManagerOAuth.forgotPassword(email, new ForgotPwdResponseCallback(activity));
        } catch (IOException e) {
            ActionManager.getInstance().handleFailure(activity, e, null, "Connection error with the portal");
            app.loge("exception in forgot password: " + e);
        }
    }

}
