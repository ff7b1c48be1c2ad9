package unnamed;

import android.app.Activity;
import android.widget.TableRow;

/**
 * The No button of a meeting card that waits for a yes.
 */
public class CalendarNoClickListener extends RowReplyClickListener {

    public CalendarNoClickListener(Activity activity, TableRow buttonRow) {
        super(activity, buttonRow, "No");
    }
}
