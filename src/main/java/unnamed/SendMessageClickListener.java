/*
 * Click handler for a modal's send button. It sends the trimmed text of an EditText through
 * NetworkManager.sendVAChange, then dismisses the modal and unlocks GenericModalFactory.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.network.NetworkManager;

public final class SendMessageClickListener implements View.OnClickListener {

    public final Activity activity;
    public final EditText text;
    public final GenericModal modal;

    public SendMessageClickListener(Activity activity, EditText messageText, GenericModal genericModal) {

        this.activity = activity;
        this.text = messageText;
        this.modal = genericModal;
    }

    @Override
    public void onClick(View view) {

        // The text is read before the modal is dismissed; text with only spaces is sent as an
        // empty string.
        String text = this.text.getText().toString().trim();
        NetworkManager.sendVAChange(this.activity, text, new VaChangeCallback(this));

        // Dismiss and unlock happen right away, not in VaChangeCallback, so the modal closes
        // before the network reply arrives.
        this.modal.dismiss();
        GenericModalFactory.unlock();
    }
}
