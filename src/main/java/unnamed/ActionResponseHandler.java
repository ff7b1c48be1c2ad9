/*
 * Handles the network response to an action request by recording response timing, parsing the body
 * as JSON and posting an ActionRequestRunnable with the parsed object to the activity's UI thread.
 * If the body does not parse, the ActionManager's failure handler gets the exception and the raw
 * text instead.
 */
package unnamed;

import android.app.Activity;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.network.HttpsUrlConnectionResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionResponseHandler implements HttpsUrlConnectionResponse
{

    public final ActionManager actionManager;
    public final long requestTime;
    public final Activity activity;

    public ActionResponseHandler(ActionManager actionManager, long requestTime, Activity activity)
    {
        this.actionManager = actionManager;
        this.requestTime = requestTime;
        this.activity = activity;
    }

    @Override
    public String handleResponse(Boolean success, String response)
    {
        // Timing is recorded before parsing, so it is captured even when the body turns out not to
        // be JSON.
        ActionManager.recordResponseTiming(actionManager, requestTime);
        try
        {
            app.loge("NetworkManager.handleResponse 2, response: " + response);
            app.loge("SUCCESS 2 ?: " + success);
            // The success flag is only logged, so any body that parses as JSON goes on to the UI
            // runnable.
            final JSONObject dataJSON = new JSONObject(response);
            if (ActionManager.isManagerDebugging(actionManager))
            {
                // The parsed response is stored on the manager only while the manager is in
                // debugging mode.
                actionManager.addSuccessfulResponse(dataJSON);
                if (DebugHelper.isDebugEnabled())
                {
                    app.loge(dataJSON.toString());
                }
            }

            Runnable r = new ActionRequestRunnable(this, dataJSON);

            activity.runOnUiThread(r);

        }
        catch (JSONException e)
        {
            actionManager.handleFailure(activity, e, response, "\n\nError Retrieving Data\n");
        }
        // Always returns null, so the result reaches the app only through the posted runnable.
        return null;
    }
}
