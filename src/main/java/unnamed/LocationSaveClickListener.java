/*
 * Saves a manually entered location. On click, the raw text of the latitude and longitude fields
 * is written to settings through one writer and committed. The modal is then closed and the
 * settings screen is notified that it resumed. Nothing here parses or range-checks the input, so
 * whatever was typed, even an empty field, is stored as text.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

public final class LocationSaveClickListener
implements View.OnClickListener {
    public final EditText latitudeField;
    public final EditText longitudeField;
    public final GenericModal modal;
    public final Activity activity;

    public LocationSaveClickListener(EditText latitudeField, EditText longitudeField, GenericModal modal, Activity activity) {
        this.latitudeField = latitudeField;
        this.longitudeField = longitudeField;
        this.modal = modal;
        this.activity = activity;
    }

    public void onClick(View view) {
        SettingsWriter setWriter = SettingsManager.getWriterInstance();
        String latitude = this.latitudeField.getText().toString();
        String longitude = this.longitudeField.getText().toString();
        // The values are passed as typed strings such as "52.23", not as numbers.
        setWriter.setHardcodedLattitude(latitude);
        setWriter.setHardcodedLongitude(longitude);
        setWriter.commit();
        // The modal is dismissed and unlocked before the settings screen refreshes.
        this.modal.dismiss();
        GenericModalFactory.unlock();
        GenericModalFactory.notifySettingsResumed(this.activity);
    }
}
