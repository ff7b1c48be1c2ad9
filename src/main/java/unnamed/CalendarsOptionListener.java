/*
 * Opens the calendar modal from the settings screen, but only once READ_CALENDAR is granted.
 * Without that permission, a tap only asks for it.
 */
package unnamed;

import android.Manifest;
import android.view.View;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public class CalendarsOptionListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public CalendarsOptionListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (app.isPermissionGranted(activity, Manifest.permission.READ_CALENDAR)) {
            GenericModal modal = GenericModalFactory.getCalendarModal(activity);
            // The factory may return null; in that case the tap shows nothing.
            if (modal != null) {
                modal.show(activity.getFragmentManager(), null);
            }
        } else {
            // SettingsActivity.onRequestPermissionsResult opens the modal once this is granted.
            app.requestAndroidPermission(activity, Manifest.permission.READ_CALENDAR, app.permissionCodeReadCalendar);
        }
    }
}
