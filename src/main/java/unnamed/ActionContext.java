package unnamed;

import android.app.Activity;

import com.garvolin.teneo.va.actionmanager.ActionManagerHandler;

/**
 * What ActionManager hands with each action of an answer: the activity the answer came to and the
 * screen that shows it.
 */
public class ActionContext {

    public Activity activity;
    public ActionManagerHandler listener;

    public ActionContext(Activity activity, ActionManagerHandler listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
