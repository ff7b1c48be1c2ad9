/*
 * Flips the protocol button's label on each tap. PortalUrlSaveClickListener later reads this label
 * as the prefix of the stored endpoint.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.ui.LyraButton;

/**
 * Protocol button of the portal-URL modal: switches between https:// and http://.
 */
public class ProtocolButtonClickListener implements View.OnClickListener {

    public final LyraButton protocolButton;

    public ProtocolButtonClickListener(LyraButton protocolButton) {
        this.protocolButton = protocolButton;
    }

    @Override
    public void onClick(View v) {
        if ("https://".equals(protocolButton.getText().toString())) {
            protocolButton.setText("http://");
        } else {
            protocolButton.setText("https://");
        }
    }

}
