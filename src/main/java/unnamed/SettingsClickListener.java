/*
 * Opens the portal preferences page through the portal's login endpoint in WebViewActivity. The
 * bytes passed along are a form-style string made of the stored portal token and a redirect to the
 * my-preferences address.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.WebViewActivity;
import com.garvolin.teneo.va.network.PortalManagerOAuth;
import com.garvolin.teneo.va.settings.SettingsManager;

import java.net.URLEncoder;

public class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String portalAddress = PortalManagerOAuth.getPortalEndPoint() + "account/login/";
        String preferencesAddress = PortalManagerOAuth.getPortalEndPoint() + "my-preferences";
        String token = "token=" + SettingsManager.getReaderInstance().getPortalToken();
        // Encoding the redirect keeps its ':' and '/' characters from mixing with the outer query.
        // For example, the result looks like token=T&redirect= followed by the encoded endpoint
        // plus my-preferences.
        String redirect = "&redirect=" + URLEncoder.encode(preferencesAddress);
        activity.startActivity(WebViewActivity.getIntent(activity, portalAddress, (token + redirect).getBytes()));
    }

}
