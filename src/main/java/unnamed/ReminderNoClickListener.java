package unnamed;

import android.app.Activity;
import android.widget.TableRow;

/**
 * The No button of a reminder card that waits for a yes.
 */
public class ReminderNoClickListener extends RowReplyClickListener {

    public ReminderNoClickListener(Activity activity, TableRow buttonRow) {
        super(activity, buttonRow, "No");
    }
}
