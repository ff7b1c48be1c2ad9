/*
 * On any click, hides the soft keyboard by finding the dictation result EditText in the Lyra
 * activity and asking the input method manager to close input for that field's window.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.prod.R;

public class HideKeyboardListener implements View.OnClickListener {
    public final Lyra activity;

    public HideKeyboardListener(Lyra activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The window token of this text field, not of the clicked view, picks which window's
        // keyboard is hidden; flag 0 passes no extra hide conditions.
        EditText text = (EditText) this.activity.findViewById(R.id.text_DictationResult);
        ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(text.getWindowToken(), 0);
    }
}
