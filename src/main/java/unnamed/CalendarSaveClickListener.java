package unnamed;

import android.app.Activity;
import android.widget.TableRow;

/**
 * The Save button of a meeting card that waits to be saved.
 */
public class CalendarSaveClickListener extends RowReplyClickListener {

    public CalendarSaveClickListener(Activity activity, TableRow buttonRow) {
        super(activity, buttonRow, "Save");
    }
}
