/*
 * Wraps a modal button's own listener. A tap first runs the listener stored in the button model,
 * passing the button as the view, then disables the button so it cannot fire again.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.model.GenericModal$ButtonModel;
import com.garvolin.teneo.va.ui.LyraButton;

/**
 * Per-choice DISABLE_AFTER_LISTENER_EXECUTION: runs the choice's listener, then disables the button.
 */
public final class DisableAfterClickListener implements View.OnClickListener {
    public final GenericModal$ButtonModel model;
    public final LyraButton button;

    public DisableAfterClickListener(GenericModal$ButtonModel model, LyraButton button) {
        this.model = model;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        GenericModal$ButtonModel.getListener(model).onClick(button);
        // Disabling comes after the listener, so an exception thrown by the listener leaves the
        // button enabled.
        button.setEnabled(false);
    }
}
