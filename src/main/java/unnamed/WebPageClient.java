package unnamed;

import android.net.MailTo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvolin.teneo.va.WebViewActivity;

public class WebPageClient extends WebViewClient {

    public final WebViewActivity activity;

    public WebPageClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // mailto: links open an e-mail composer; others load in the web view.
        if (MailTo.isMailTo(url)) {
            WebViewActivity.startComposeEmail(activity, url);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Share and "Open in browser" use the page last reported here.
        WebViewActivity.setPageInfoFrom(activity, url, view.getTitle());
    }
}
