package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvolin.teneo.va.PortalRegisterActivity;

/**
 * Re-checks the last name while it is typed: an emptied field shows its error, a filled one
 * clears it (the check mark is left to the focus listener).
 */
public class LastNameTextWatcher implements TextWatcher {

    public final PortalRegisterActivity activity;

    public LastNameTextWatcher(PortalRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.validateLastName(false, false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //empty
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //empty
    }

}
