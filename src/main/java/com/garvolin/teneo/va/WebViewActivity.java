/*
 * In-app browser screen configured entirely from intent extras, which the getIntent factories
 * build. onCreate sets up a JavaScript-enabled WebView with a WebPageClient and a
 * WebChromeHandler, and loads the URL by GET, or by POST with the supplied bytes. It then stores
 * the share settings and sets an OK result that carries the payload extra back to the caller. The
 * page URL and title arrive through setPageInfo; share and the open-in-browser menu item read them
 * later. A mailto string passed to composeEmail is turned into an email send intent.
 */
package com.garvolin.teneo.va;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.utils.HackUtils;

import unnamed.WebChromeHandler;
import unnamed.WebPageClient;

public class WebViewActivity extends BaseActivity {

	/**
	 * Extra keys. The getIntent overloads write them and onCreate reads them, so both sides must
	 * use these constants.
	 */
	public static final String URL_TO_LOAD = "com.lyra.webview.url_to_load";
	public static final String POST_DATA   = "com.lyra.webview.post_data";
	public static final String USE_POST_METHOD   = "com.lyra.webview.use_post_method";
	public static final String SHARE_MESSAGE  = "com.lyra.webview.share_message";
	public static final String SHOW_SHARE_BUTTON  = "com.lyra.webview.show_share_button";
	public static final String PAYLOAD_ON_RESUME = "com.lyra.webview.payload_on_resume";

	/**
	 * Keep their initial values until setPageInfo runs.
	 */
	public String pageUrl = "";
	public String pageTitle = "";
	public String shareMessage = "";
	public boolean showShareButton = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		HackUtils.doNotSetThatThreadPolicy();

		// requestWindowFeature must be called before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.web_view_container);

		WebView webview = (WebView)findViewById(R.id.webview);
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);

		webview.setWebViewClient(new WebPageClient(this));

		setProgressBarIndeterminateVisibility(true);
		setProgressBarVisibility(true);

		webview.setWebChromeClient(new WebChromeHandler(this));

		// Requires the intent to carry extras; every getIntent overload ensures this by always
		// attaching a bundle.
		Bundle extras = getIntent().getExtras();
		String urlStr = extras.getString(WebViewActivity.URL_TO_LOAD);

		// POST is used only when USE_POST_METHOD is true, and the five-argument factory sets that
		// only together with non-null post data.
		boolean postMethod = extras.getBoolean(WebViewActivity.USE_POST_METHOD, false);
		
		if (postMethod) {
			byte[] postData = extras.getByteArray(WebViewActivity.POST_DATA);

			webview.postUrl(urlStr, postData);
		}
		else {
			webview.loadUrl(urlStr);
		}

		// shareMessage is null when the extra is absent; share checks for that.
		shareMessage = extras.getString(WebViewActivity.SHARE_MESSAGE);
		showShareButton = extras.getBoolean(WebViewActivity.SHOW_SHARE_BUTTON, false);
		
        Intent closingIntent = new Intent();
        // The payload key is copied into the result whether or not a value was given. Setting the
        // result here means it is delivered when the activity finishes, without waiting for any
        // particular action.
        String payloadOnReturn = extras.getString(WebViewActivity.PAYLOAD_ON_RESUME);
        closingIntent.putExtra(WebViewActivity.PAYLOAD_ON_RESUME, payloadOnReturn);

        setResult(Activity.RESULT_OK, closingIntent);
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalyticsHelper.sendScreenView(GoogleAnalyticsHelper.ScreenName.WEBVIEW_ACTIVITY);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Each overload forwards to the five-argument form, passing null for whatever it omits.
	 */
	public static Intent getIntent (Context ctx, String url) {
        return getIntent(ctx, url, null, null);
	}

	public static Intent getIntent (Context ctx, String url, byte[] postData) {
        return getIntent(ctx, url, postData, null, null);
	}
	
	public static Intent getIntent (Context ctx, String url, String shareMessage, String payloadOnResume) {
        return getIntent(ctx, url, null, shareMessage, payloadOnResume);
	}

	/**
	 * A non-null share message also turns on the share button, and non-null post data also turns
	 * on POST. The payload key is always written, even when its value is null.
	 */
	public static Intent getIntent (Context ctx, String url, byte[] postData, String shareMessage, String payloadOnResume) {
        Intent i = new Intent(ctx, WebViewActivity.class);
        Bundle extras = new Bundle();
        extras.putString(WebViewActivity.URL_TO_LOAD, url);
        if (shareMessage != null) {
        	extras.putString(WebViewActivity.SHARE_MESSAGE, shareMessage);
        	extras.putBoolean(WebViewActivity.SHOW_SHARE_BUTTON, true);
        }
        if (postData!= null) {
	        extras.putByteArray(WebViewActivity.POST_DATA, postData);
	        extras.putBoolean(WebViewActivity.USE_POST_METHOD, true);
        }
        extras.putString(WebViewActivity.PAYLOAD_ON_RESUME, payloadOnResume);
        i.putExtras(extras);
        
        return i;
	}

	/**
	 * Example: message "Look", title "T" and URL "u" give the body "Look\n\nT\n\nu\n\nShared by
	 * Lyra.". A null or whitespace-only message is left out. The chooser lets the user pick the
	 * app that receives the text.
	 */
	public final void share () {
		
		Intent mailIntent = new Intent();

		mailIntent.setAction(Intent.ACTION_SEND);

		String emailBody = "";
		if (shareMessage != null && !shareMessage.trim().isEmpty()) {
			emailBody = shareMessage + "\n\n";
		}

		emailBody += pageTitle + "\n\n" + pageUrl + "\n\n" + "Shared by Lyra.";

		mailIntent.putExtra(Intent.EXTRA_TEXT  , emailBody);
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, pageTitle);

		mailIntent.setType("text/plain");
		
		String shareProvider = "Share via...";
		
		startActivity(Intent.createChooser(mailIntent, shareProvider));
	}

	public static void startComposeEmail (WebViewActivity activity, String str) {
		activity.composeEmail(str);
	}
	
	public final void composeEmail (String str) {
		
		MailTo mailTo = MailTo.parse(str);
		
		Intent composeEmailIntent = new Intent(Intent.ACTION_SEND);
		
		composeEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
		composeEmailIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
		composeEmailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
		composeEmailIntent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
		composeEmailIntent.setType("message/rfc822");

		startActivity(composeEmailIntent);
	}

	public static void setPageInfoFrom (WebViewActivity activity, String pageUrl, String pageTitle) {
		activity.setPageInfo(pageUrl, pageTitle);
	}
	
	/**
	 * The URL is always replaced, but a null or blank title keeps the previous one.
	 */
	public final void setPageInfo (String pageUrl, String pageTitle) {
		this.pageUrl = pageUrl;

		if (pageTitle != null && !pageTitle.trim().isEmpty()) {
			this.pageTitle = pageTitle;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The share item comes from the menu resource only when sharing is enabled; the
		// open-in-browser item is added every time.
		if (showShareButton) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.webview_share, menu);
		}
		menu.add(0, R.id.menu_item_id_webview_open_on_web, 0, "Open in browser");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.menu_item_id_webview_open_on_web) {
			// Opens the URL last passed to setPageInfo in an external viewer.
			Intent launchWebBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
			startActivity(launchWebBrowser);
			return true;
		}
		else if (id == R.id.menu_item_share) {
			share();
			return true;
		}
		// Any other item falls through to the parent's handling.
		return super.onOptionsItemSelected(item);
	}
}
