package unnamed;

import android.app.Activity;
import android.widget.TableRow;

import com.garvolin.teneo.va.ui.factory.CalendarViewFactory;

/**
 * The Cancel button of a reminder card that waits to be saved.
 */
public class ReminderCancelClickListener extends RowReplyClickListener {

    public ReminderCancelClickListener(Activity activity, TableRow buttonRow) {
        super(activity, buttonRow, CalendarViewFactory.LABEL_BUTTON_CANCEL);
    }
}
