/*
 * Watches page loads in the Twitter OAuth WebView and intercepts the callback redirect, handing
 * its URL and the request token to the activity instead of loading the page.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvolin.teneo.va.HTMLTwitterActivity;

import twitter4j.auth.RequestToken;

public class TwitterAuthWebViewClient extends WebViewClient {

    public final HTMLTwitterActivity activity;
    public final RequestToken requestToken;

    public TwitterAuthWebViewClient(HTMLTwitterActivity theActivity, RequestToken theRequestToken) {
        super();
        activity = theActivity;
        requestToken = theRequestToken;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only URLs with this callback prefix are handled here; returning false for every other
        // URL lets the WebView load it normally.
        if (url.startsWith("twittersdk://www.callback.example/")) {
            HTMLTwitterActivity.handleCallbackUrl(activity, requestToken, url);
            return true;
        } else {
            return false;
        }
    }
}
