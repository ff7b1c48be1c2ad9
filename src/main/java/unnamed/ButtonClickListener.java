/*
 * Click handler for a modal's button. It disables the button, then runs the listener stored in the
 * button's model.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.model.GenericModal$ButtonModel;
import com.garvolin.teneo.va.ui.LyraButton;

public class ButtonClickListener implements View.OnClickListener {

    public final GenericModal$ButtonModel model;
    public final LyraButton button;

    public ButtonClickListener(GenericModal$ButtonModel button, LyraButton lyraButton) {

        this.model = button;
        this.button = lyraButton;
    }

    @Override
    public void onClick(View view) {

        // Disabled before the model's listener runs, so a second tap cannot fire the action again
        // unless something re-enables the button.
        this.button.setEnabled(false);

        View.OnClickListener listener = GenericModal$ButtonModel.getListener(this.model);
        // The model's listener receives the LyraButton, not the view that was clicked.
        listener.onClick(this.button);
    }
}
