package unnamed;

import android.view.View;

import com.garvolin.teneo.va.PortalRegisterActivity;

/**
 * A tap on the date-of-birth field opens the date picker.
 */
public class DateOfBirthClickListener implements View.OnClickListener {

    public final PortalRegisterActivity activity;

    public DateOfBirthClickListener(PortalRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePickerDialog();
    }

}
