/*
 * Settings row that opens the terms of use page in the app's own web view screen, using the intent
 * WebViewActivity builds for a URL.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.WebViewActivity;

public class TermsOfUseOptionListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public TermsOfUseOptionListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same page as the link in GenericModalFactory.TERMS_TEXT.
        activity.startActivity(WebViewActivity.getIntent(activity, "http://www.vendor.example/terms-of-use/"));
    }
}
