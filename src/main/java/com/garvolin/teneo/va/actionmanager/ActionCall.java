/*
 * Reads the dial string from extraData.action.parameters.callString and passes this action to
 * ActionManager.callContact. Failures while reading the JSON are recorded with ActionManager
 * rather than thrown.
 */
package com.garvolin.teneo.va.actionmanager;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings ("unused")
public class ActionCall extends ActionText {

    public static Logger	logger	= Logger.getLogger(ActionCall.class);

    // This stays null until parse reads callString, and it remains null if any key on that path is
    // missing.
    public String	callString	= null;

    public ActionCall() {
        //
        // constructor
        //
    }

    public String getCallString() {
        return callString;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        try {
            JSONObject extraDataObject = jsonObject.getJSONObject("extraData");
            JSONObject actionObject = extraDataObject.getJSONObject("action");
            JSONObject jObjParams = actionObject.getJSONObject("parameters");
            callString = jObjParams.getString("callString");

            // This is called only after callString is set, since callContact receives the whole
            // action.
            ActionManager.getInstance().callContact(this);
            // This log line is written on every successful parse, whatever the debug setting.
            app.loge("LYRA2018 ActionManager.getInstance().callContact");
        }
        catch (JSONException e) {
            // Unlike ActionAlarm, ActionApps and ActionBrowser, this parse never calls
            // addActionToPreviousList. The exception text goes to log4j only in debug mode.
            ActionManager.getInstance().addExceptionMessage(e.getMessage());
            app.loge("LYRA2018 ActionCall.e.getMessage()");
            if (DebugHelper.isDebugEnabled())
                logger.error(e.getMessage());

        }

    }

}
