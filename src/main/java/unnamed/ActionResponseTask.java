/*
 * Carries an action string and a context so that, when run, it passes them to the ActionManager
 * singleton together with input-info JSON.
 */
package unnamed;

import android.content.Context;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.actionmanager.ActionTwitter;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

public class ActionResponseTask implements Runnable {
    public String action;
    public Context context;

    public ActionResponseTask(ActionTwitter twitter, Context context, String action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void run() {
        // The JSON is built when the task runs, not when it is constructed, and the second
        // argument is always an empty string.
        ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", this.action, this.context);
    }
}
