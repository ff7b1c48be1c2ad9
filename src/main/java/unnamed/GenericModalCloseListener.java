/*
 * Closes a GenericModal on click by dismissing it and then calling GenericModalFactory.unlock(),
 * in that order. The clicked view is not read.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public final class GenericModalCloseListener implements View.OnClickListener {
    public final GenericModal modal;
    
    public GenericModalCloseListener(final GenericModal modal) {
        this.modal = modal;
    }
    
    @Override
    public void onClick(final View view) {
        this.modal.dismiss();
        GenericModalFactory.unlock();
    }
}
