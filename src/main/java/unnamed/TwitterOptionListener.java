package unnamed;

import android.view.View;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public class TwitterOptionListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public TwitterOptionListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The stored token stands for the user name: the modal shows "Log out" only when it is
        // set and Twitter also reports a screen name.
        GenericModal modal = GenericModalFactory.getTwitterModal(activity.twitter, activity.twitterToken, activity);

        if (modal != null) {
            modal.show(activity.getFragmentManager(), null);
        }
    }
}
