package com.garvolin.teneo.va;

import android.app.Activity;

import com.garvolin.teneo.va.integrations.twitter.TwitterIntegration;

import twitter4j.AsyncTwitter;
import twitter4j.auth.AccessToken;

/**
 * Base of the screens that work on the signed-in user's Twitter contacts: holds the async client
 * built from the stored token.
 */
public class ContactsTwitterActivity extends Activity {

	public AsyncTwitter asyncTwitter;

	/**
	 * The signed-in user's id, which twitter4j reads from the token's "<id>-" prefix.
	 */
	public long b;

	/**
	 * Builds asyncTwitter for the stored token, then lets the subclass add its listener.
	 */
	public void processTwitterToken(String token, String secret) {
		AccessToken accessToken = new AccessToken(token, secret);
		b = accessToken.getUserId();
		asyncTwitter = TwitterIntegration.getAsyncInstance();
		asyncTwitter.setOAuthAccessToken(accessToken);
		setupTwitterDelegate();
	}

	public void setupTwitterDelegate() {
	}

}
