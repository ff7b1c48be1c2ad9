/*
 * OK handler of the portal URL modal. It joins the protocol button's label and the typed address
 * into one endpoint string, stores it with PortalManagerOAuth, then closes the modal and unlocks
 * the modal factory.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.network.PortalManagerOAuth;
import com.garvolin.teneo.va.ui.LyraButton;

/**
 * OK on the portal-URL modal: stores protocol + address as the portal endpoint.
 */
public class PortalUrlSaveClickListener implements View.OnClickListener {

    public final LyraButton protocolButton;
    public final EditText urlEditor;
    public final GenericModal modal;

    public PortalUrlSaveClickListener(LyraButton protocolButton, EditText urlEditor, GenericModal modal) {
        this.protocolButton = protocolButton;
        this.urlEditor = urlEditor;
        this.modal = modal;
    }

    @Override
    public void onClick(View v) {
        // The two texts are joined exactly as typed, with no trimming, so an empty address field
        // stores the protocol alone.
        PortalManagerOAuth.setPortalEndPoint(protocolButton.getText().toString() + urlEditor.getText().toString());
        modal.dismiss();
        // unlock follows dismiss, in the same order as the other modal buttons.
        GenericModalFactory.unlock();
    }

}
