package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garvolin.teneo.va.WebViewActivity;

public class WebChromeHandler extends WebChromeClient {

    public final WebViewActivity activity;

    public WebChromeHandler(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The window progress bar runs from 0 to 10000; it hides itself at the end.
        activity.setProgress(newProgress * 100);
        if (newProgress == 100) {
            activity.setProgressBarIndeterminateVisibility(false);
        }
    }
}
