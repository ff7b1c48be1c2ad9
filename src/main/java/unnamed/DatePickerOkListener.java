package unnamed;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * OK on the date-of-birth picker: writes the date as d/M/yyyy, the form the register screen
 * parses, into the field.
 */
public class DatePickerOkListener implements View.OnClickListener {

    public final EditText textField;
    public final DatePicker datePicker;
    public final GenericModal modal;

    public DatePickerOkListener(EditText textField, DatePicker datePicker, GenericModal modal) {
        this.textField = textField;
        this.datePicker = datePicker;
        this.modal = modal;
    }

    @Override
    public void onClick(View v) {
        // DatePicker months run from 0.
        textField.setText(datePicker.getDayOfMonth() + "/" + (datePicker.getMonth() + 1) + "/" + datePicker.getYear());
        modal.dismiss();
        GenericModalFactory.unlock();
    }

}
