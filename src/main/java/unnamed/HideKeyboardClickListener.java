/*
 * Hides the soft keyboard on any click, using the given text field's window token to tell the
 * input method manager which window's keyboard to close.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class HideKeyboardClickListener implements View.OnClickListener {
    public final Activity activity;
    public final EditText textField;

    public HideKeyboardClickListener(Activity activity, EditText textField) {
        this.activity = activity;
        this.textField = textField;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity
                .INPUT_METHOD_SERVICE);
        // Flags 0 asks for no special hide behaviour; the token is null until the field is
        // attached to a window.
        inputMethodManager.hideSoftInputFromWindow(textField.getWindowToken(), 0);
    }

}
