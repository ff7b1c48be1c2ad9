/*
 * Dismisses a generic modal on click and then releases the modal factory's lock.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public final class ModalDismissClickListener2 implements View.OnClickListener {
    public final GenericModal modal;

    public ModalDismissClickListener2(GenericModal modal) {
        this.modal = modal;
    }

    @Override
    public void onClick(View v) {
        // 通过解散模态来重置锁
        this.modal.dismiss();
        // The unlock comes after dismiss, so the lock is released only once the modal has been
        // dismissed.
        GenericModalFactory.unlock();
    }
}
