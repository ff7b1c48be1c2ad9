/*
 * Runnable that hands one stored JSON action to ActionManager.processRequestOn, along with the
 * activity and listener of its ActionContext, when it runs, so the call can be deferred or posted
 * to another thread.
 */
package unnamed;

import com.garvolin.teneo.va.actionmanager.ActionManager;

import org.json.JSONObject;

public class ActionDispatchRunnable implements Runnable {

    public final ActionContext owner;
    public final JSONObject json;

    public ActionDispatchRunnable(ActionContext actionContext, JSONObject action_content) {

        this.owner = actionContext;
        this.json = action_content;
    }

    @Override
    public void run() {

        ActionContext context = this.owner;
        ActionManager.processRequestOn(context.activity, context.listener, this.json);
    }
}
