/*
 * Click handler for a modal button that forwards the click to the listener stored in the button
 * model, passing the LyraButton, and then disables all of the modal's buttons.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.model.GenericModal$ButtonModel;
import com.garvolin.teneo.va.ui.LyraButton;

public class ModalButtonClickListener2 implements View.OnClickListener
{

    public final GenericModal$ButtonModel model;
    public final LyraButton button;

    public ModalButtonClickListener2(GenericModal$ButtonModel model, LyraButton button)
    {
        this.model = model;
        this.button = button;
    }

    @Override
    public void onClick(View arg0)
    {
        // The model's listener runs before the buttons are disabled.
        GenericModal$ButtonModel.getListener(model).onClick(button);
        // block further clicks on the modal's buttons
        model.modal.disableAllButtons();
    }
}
