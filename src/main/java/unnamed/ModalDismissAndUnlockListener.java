package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

public final class ModalDismissAndUnlockListener implements View.OnClickListener {
    public final Activity activity;
    public final GenericModal modal;

    public ModalDismissAndUnlockListener(GenericModal modal, Activity activity) {
        this.modal = modal;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.modal.dismiss();
        GenericModalFactory.unlock();
        // This runs after unlock, so the settings refresh sees the factory already unlocked.
        // That extra step is what sets this apart from ModalDismissListener3.
        GenericModalFactory.notifySettingsResumed(this.activity);
    }
}
