/*
 * Consumes only IME_ACTION_DONE, hiding the keyboard for the held field and returning true.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * The keyboard's Done key on the forgot-password e-mail field hides the keyboard.
 */
public class ForgotPwdEditorActionListener implements TextView.OnEditorActionListener {

    public final EditText field;

    public ForgotPwdEditorActionListener(EditText field) {
        this.field = field;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            GenericModalFactory.hideKeyboard(field);
            return true;
        }
        // Returning false for any other action, such as Next or Go, leaves it to the field's
        // default handling.
        return false;
    }

}
