/*
 * Passes each long click to a DragStartHelper and returns its answer, which tells Android whether
 * the click was consumed.
 */
package unnamed;

import android.view.View;

import androidx.core.view.DragStartHelper;

public class DragStartListener implements View.OnLongClickListener {
    public final DragStartHelper helper;
    
    public DragStartListener( final DragStartHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public boolean onLongClick(final View view) {
        return this.helper.onLongClick(view);
    }
    
}
