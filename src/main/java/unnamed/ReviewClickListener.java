/*
 * Dismisses the modal, releases the modal factory's lock, then starts a view intent for a market
 * URI built from the running app's package name.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * "Review" on the happy feedback modal: opens this app's page in the app store.
 */
public final class ReviewClickListener implements View.OnClickListener {
    public final GenericModal modal;
    public final Activity activity;

    public ReviewClickListener(GenericModal modal, Activity activity) {
        this.modal = modal;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        modal.dismiss();
        GenericModalFactory.unlock();
        // The package name is read at click time, so the store page matches whichever package is
        // installed.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
