package unnamed;

import android.app.Activity;
import android.widget.TableRow;

/**
 * The Yes button of a meeting card that waits for a yes.
 */
public class CalendarYesClickListener extends RowReplyClickListener {

    public CalendarYesClickListener(Activity activity, TableRow buttonRow) {
        super(activity, buttonRow, "Yes");
    }
}
