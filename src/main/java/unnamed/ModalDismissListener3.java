/*
 * On click, dismisses the held modal and then calls GenericModalFactory.unlock, in that order and
 * with no other step.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public final class ModalDismissListener3 implements View.OnClickListener {
    public final GenericModal modal;

    public ModalDismissListener3(GenericModal modal) {
        this.modal = modal;
    }

    @Override
    public void onClick(View view) {
        this.modal.dismiss();
        GenericModalFactory.unlock();
    }
}
