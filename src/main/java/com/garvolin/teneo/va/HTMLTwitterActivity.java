package com.garvolin.teneo.va;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.garvolin.teneo.va.integrations.twitter.TwitterIntegration;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.utils.HackUtils;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

import unnamed.TwitterAuthWebViewClient;

/**
 * Twitter sign-in: shows Twitter's authorisation page for a new request token; when Twitter sends
 * the browser back to the callback URL, trades the verifier for an access token, stores it and
 * closes.
 */
public class HTMLTwitterActivity extends Activity {

	public Twitter twitter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The twitter4j sign-in calls are synchronous and run on this thread.
		HackUtils.doNotSetThatThreadPolicy();

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);

		twitter = TwitterIntegration.getSyncInstance();
		try {
			RequestToken requestToken = twitter.getOAuthRequestToken("twittersdk://www.callback.example/");
			webView.setWebViewClient(new TwitterAuthWebViewClient(this, requestToken));
			webView.loadUrl(requestToken.getAuthorizationURL());
		} catch (TwitterException e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * A callback without a verifier (the user refused) stores nothing.
	 */
	public static void handleCallbackUrl(HTMLTwitterActivity activity, RequestToken requestToken, String url) {
		String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
		if (verifier != null) {
			try {
				AccessToken accessToken = activity.twitter.getOAuthAccessToken(requestToken, verifier);
				SettingsActivity.storeAccessToken(accessToken);
				// ActionTwitter reads the user id for its list and follower requests.
				SettingsWriter settingsWriter = SettingsManager.getWriterInstance();
				settingsWriter.setTwitterUserId(accessToken.getUserId());
				settingsWriter.commit();
			} catch (TwitterException e) {
				e.printStackTrace();
			}
		}
		activity.finish();
	}

}
