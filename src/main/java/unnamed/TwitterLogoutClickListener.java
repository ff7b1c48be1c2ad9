package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

import twitter4j.Twitter;

/**
 * "Log out" of the Settings Twitter modal: the counterpart of TwitterLoginClickListener.
 */
public final class TwitterLogoutClickListener implements View.OnClickListener {
	public final Twitter twitter;
	public final GenericModal modal;
	public final Activity activity;

	public TwitterLogoutClickListener(Twitter twitter, GenericModal genericModal, Activity activity) {
		this.twitter = twitter;
		this.modal = genericModal;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clears the token of the screen's client and the stored Twitter settings, then refreshes
		// the Settings rows.
		twitter.setOAuthAccessToken(null);
		SettingsActivity.storeAccessToken(null);
		modal.dismiss();
		GenericModalFactory.unlock();
		GenericModalFactory.notifySettingsResumed(activity);
	}
}
