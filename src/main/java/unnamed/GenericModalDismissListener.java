/*
 * On a click, dismisses the held GenericModal first and then calls GenericModalFactory.unlock().
 * The view argument plays no part.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public final class GenericModalDismissListener implements View.OnClickListener {
    public final GenericModal modal;
    
    public GenericModalDismissListener(final GenericModal modal) {
        this.modal = modal;
    }
    
    @Override
    public void onClick(final View view) {
        this.modal.dismiss();
        GenericModalFactory.unlock();
    }
}
