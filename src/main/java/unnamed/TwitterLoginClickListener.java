/*
 * Starts a new Twitter login. It clears the OAuth access token in the integration and in settings,
 * opens HTMLTwitterActivity, dismisses the modal, unlocks GenericModalFactory, and then notifies
 * it that settings resumed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvolin.teneo.va.HTMLTwitterActivity;
import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.integrations.twitter.TwitterIntegration;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public final class TwitterLoginClickListener implements View.OnClickListener {
	public final Activity activity;
	public final GenericModal modal;

	public TwitterLoginClickListener(Activity activity, GenericModal genericModal) {
		this.activity = activity;
		this.modal = genericModal;
	}

	@Override
	public void onClick(View v) {
		// Both copies of the token are cleared before the login activity is started.
		TwitterIntegration.getSyncInstance().setOAuthAccessToken(null);
		SettingsActivity.storeAccessToken(null);
		Intent mStartActivity = new Intent(activity, HTMLTwitterActivity.class);
		activity.startActivity(mStartActivity);
		modal.dismiss();
		GenericModalFactory.unlock();
		GenericModalFactory.notifySettingsResumed(activity);
	}
}
