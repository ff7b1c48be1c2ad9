/*
 * Toggles each child of the held layout between GONE and VISIBLE on every click, so a tap hides
 * the shown rows and shows the hidden ones.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Tapping the attendee header shows or hides every attendee row.
 */
public final class AttendeeToggleClickListener implements View.OnClickListener {
    public final LinearLayout options;

    public AttendeeToggleClickListener(LinearLayout options) {
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            // Only GONE counts as hidden, so an INVISIBLE row becomes GONE.
            row.setVisibility(row.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }
    }
}
