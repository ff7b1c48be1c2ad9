package unnamed;

import android.app.Activity;
import android.widget.TableRow;

/**
 * The Save button of a reminder card that waits to be saved.
 */
public class ReminderSaveClickListener extends RowReplyClickListener {

    public ReminderSaveClickListener(Activity activity, TableRow buttonRow) {
        super(activity, buttonRow, "Save");
    }
}
