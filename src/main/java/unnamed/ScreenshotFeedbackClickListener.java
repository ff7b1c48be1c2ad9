/*
 * Sends user feedback from a modal dialog. The two checkboxes decide whether logs and a screenshot
 * go with the text, and the modal closes and the factory lock is released only after a send.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garvolin.teneo.va.debug.ScreenshotHandler;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.prod.R;

public final class ScreenshotFeedbackClickListener implements View.OnClickListener {

    /*
     * Instance Fields
     */
    public final EditText feedbackText;
    public final Activity activity;
    public final GenericModal modal;


    /*
     * Constructor
     */
    public ScreenshotFeedbackClickListener(final EditText feedbackText, final Activity activity, final GenericModal modal) {
        this.feedbackText = feedbackText;
        this.activity = activity;
        this.modal = modal;
    }


    /*
     * Overrides
     */
    @Override
    public void onClick(final View v) {
        // Blank or whitespace-only feedback does nothing, and the modal stays open so the user can
        // type.
        if (!feedbackText.getText().toString().trim().isEmpty()) {
            boolean attachLogs = ((CheckBox) modal.getContent().findViewById(R.id.checkBox1)).isChecked();
            boolean attachScreenshot = ((CheckBox) modal.getContent().findViewById(R.id.checkBox2)).isChecked();
            // The text is sent untrimmed; trimming is used only for the emptiness test above.
            ScreenshotHandler.sendScreenshot(activity, feedbackText.getText().toString(), attachLogs, attachScreenshot);
            // The dismiss and unlock run only on a send, so an empty submit keeps the lock held.
            modal.dismiss();
            GenericModalFactory.unlock();
        }
    }

}
