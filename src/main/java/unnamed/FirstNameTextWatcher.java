package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvolin.teneo.va.PortalRegisterActivity;

/**
 * Re-checks the first name while it is typed: an emptied field shows its error, a filled one
 * clears it (the check mark is left to the focus listener).
 */
public class FirstNameTextWatcher implements TextWatcher {

    public final PortalRegisterActivity activity;

    public FirstNameTextWatcher(PortalRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.validateFirstName(false, false);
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
