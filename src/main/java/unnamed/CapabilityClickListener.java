/*
 * Expands or collapses one capability's example rows on each tap. The separator's visibility is
 * both the state and the output. The new value is the opposite of the separator's current one, and
 * it goes to the separator and to each example row's container view.
 */
package unnamed;

import android.view.View;
import android.widget.TableRow;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.CustomViewFlipper;

import java.util.List;

public class CapabilityClickListener implements View.OnClickListener {
    public final Lyra lyra;
    public final List<TableRow> exampleRows;
    public final CustomViewFlipper separator;

    public CapabilityClickListener(Lyra lyra, List<TableRow> exampleRows, CustomViewFlipper separator) {
        this.lyra = lyra;
        this.exampleRows = exampleRows;
        this.separator = separator;
    }

    @Override
    public void onClick(View view) {
        // The separator shows only while the capability is expanded, so it tells the current state.
        int visibility = separator.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        separator.setVisibility(visibility);
        for (TableRow row : exampleRows) {
            // Only the row's layout_container child is toggled, so the row itself stays visible; a
            // row lacking that child would throw a NullPointerException here.
            row.findViewById(R.id.layout_container).setVisibility(visibility);
        }
    }
}
