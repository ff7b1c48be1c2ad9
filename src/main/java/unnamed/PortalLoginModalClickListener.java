/*
 * Click handler that asks GenericModalFactory for the portal login modal and shows it with the
 * settings activity's fragment manager.
 */
package unnamed;

import android.app.FragmentManager;
import android.view.View;

import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public class PortalLoginModalClickListener implements View.OnClickListener
{

    public final SettingsActivity activity;

    public PortalLoginModalClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View item)
    {
        FragmentManager fragmentManager = activity.getFragmentManager();
        GenericModal modal = GenericModalFactory.getPortalLoginModal(activity);
        // If the factory returns null, nothing is shown and the click is ignored.
        if (modal == null) return;
        modal.show(fragmentManager, null);
    }
}
