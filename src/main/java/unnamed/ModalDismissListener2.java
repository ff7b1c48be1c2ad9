/*
 * Click handler that dismisses the given modal and then unlocks GenericModalFactory. Unlike
 * FeedbackClickListener2, it shows no follow-up modal.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public final class ModalDismissListener2 implements View.OnClickListener
{

    public final GenericModal modal;

    public ModalDismissListener2(GenericModal modal)
    {
        this.modal=modal;
    }

    @Override
    public void onClick(View view)
    {
        modal.dismiss();
        GenericModalFactory.unlock();
    }
}
