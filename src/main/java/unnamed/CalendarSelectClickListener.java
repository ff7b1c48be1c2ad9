/*
 * Handles the confirm button of a calendar-choice modal. It saves the selected calendar as the
 * default through the settings writer, then always closes the modal, releases the modal factory
 * lock and tells the activity that settings resumed.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.garvolin.teneo.va.actionmanager.CalendarModel;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

import java.util.ArrayList;

public final class CalendarSelectClickListener implements View.OnClickListener {

    /*
     * Instance Fields
     */
    public final GenericModal modal;
    public final ArrayList calendars;
    public final Activity activity;


    /*
     * Constructor
     */
    public CalendarSelectClickListener(final GenericModal modal, final ArrayList calendars, final Activity activity) {
        this.modal = modal;
        this.calendars = calendars;
        this.activity = activity;
    }


    /*
     * Overrides
     */
    @Override
    public void onClick(final View v) {
        // getCheckedRadioButtonId returns -1 when no option is checked.
        int optionId = ((RadioGroup) modal.getContent().findViewById(R.id.radioOptionsGroup)).getCheckedRadioButtonId();
         if (optionId != -1) {
             // The checked button's view id doubles as the list index, so the buttons must carry
             // ids 0..n-1 in the calendars' order; id 2 picks the third calendar.
             CalendarModel calendar = (CalendarModel) calendars.get(optionId);
             SettingsWriter writer = SettingsManager.getWriterInstance();            
             // A calendar ID that is not numeric makes parseInt throw NumberFormatException before
             // anything is committed.
             writer.setDefaultCalendar(Integer.parseInt(calendar.getID()));
             writer.commit();
        }
        // This runs whether or not a choice was saved, so confirming with nothing checked still
        // closes the modal.
        modal.dismiss();
        GenericModalFactory.unlock();
        GenericModalFactory.notifySettingsResumed(activity);
    }

}
