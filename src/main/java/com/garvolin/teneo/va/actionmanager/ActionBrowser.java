/*
 * Reads a web address from extraData.url and asks ActionManager to display it as a browser link,
 * then records the action in the previous-action list.
 */
package com.garvolin.teneo.va.actionmanager;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionBrowser extends ActionText {

    private static Logger logger = Logger.getLogger(ActionBrowser.class);
    public String url = null;

    public ActionBrowser() {
        //
        // constructor
        //
    }

    public String getURL() {
        return url;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        
        try {
            JSONObject jObjExtraData = jsonObject.getJSONObject("extraData");
            String temp = jObjExtraData.getString("url");

            // Only a non-null url replaces the field and triggers the display; a missing url key
            // throws instead and is handled below.
            if(temp != null) {
                url = temp;
                ActionManager.getInstance().displayBrowserLink(this);
            }

        }
        catch (JSONException e) {
	    // The message is always recorded, but it is logged through app.loge only in debug mode.
	    ActionManager.getInstance().addExceptionMessage(e.getMessage());

            if (DebugHelper.isDebugEnabled())
                app.loge(e.getMessage());
        }
        ActionManager.getInstance().addActionToPreviousList(this);
    }
}
