/*
 * Confirms a modal by closing it, releasing the modal factory's lock, and then passing the
 * activity to the beta report sender.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvolin.teneo.va.debug.ScreenshotHandler;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * "Yes" on the bug report modal: closes it and e-mails the application logs.
 */
public final class BugReportSendClickListener implements View.OnClickListener {
    public final Activity activity;
    public final GenericModal modal;

    public BugReportSendClickListener(Activity activity, GenericModal modal) {
        this.activity = activity;
        this.modal = modal;
    }

    @Override
    public void onClick(View v) {
        modal.dismiss();
        // Dismiss and unlock go together here, as in the other modal listeners, and both run
        // before the report is sent.
        GenericModalFactory.unlock();
        ScreenshotHandler.sendBetaReport(activity);
    }
}
