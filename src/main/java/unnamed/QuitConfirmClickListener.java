package unnamed;

import android.app.Activity;
import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * "Yes" on the quit prompt, which Lyra shows instead of going back.
 */
public final class QuitConfirmClickListener implements View.OnClickListener {
    public final GenericModal modal;
    public final Activity activity;

    public QuitConfirmClickListener(GenericModal modal, Activity activity) {
        this.modal = modal;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        modal.dismiss();
        GenericModalFactory.unlock();
        // exit() performs the real back that onBackPressed withholds.
        ((Lyra) activity).exit();
    }
}
