/*
 * Turns an openUrl action from the server JSON into WebViewData and asks ActionManager to open a
 * web view; other action names are ignored.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.Context;

import com.garvolin.teneo.va.actionmanager.data.WebViewData;
import com.garvolin.teneo.va.debug.DebugHelper;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionWebView extends ActionText {

	public static Logger log = Logger.getLogger(ActionWebView.class);
	
	public void parse(Context ctx, JSONObject jsonObj) {

		super.parse(jsonObj);
		
		JSONObject extraData = null;
		
		try {
			
			extraData = jsonObj.getJSONObject("extraData");
			
			String actionName = null;
			extraData = extraData.getJSONObject("action");
			actionName = extraData.getString("name");		
			// A missing parameters object becomes null, and it is passed to WebViewData unchanged.
			JSONObject webParams = extraData.optJSONObject("parameters");
		
			if ("openUrl".equals(actionName)) {
			
				WebViewData webData = new WebViewData(webParams);
				ActionManager.getInstance().openWebView(webData);
			
			}
			
		}
		catch (JSONException je) {
			// JSON errors are stored as exception messages, and they are logged only when
			// debugging is enabled.
			ActionManager.getInstance().addExceptionMessage(je.getMessage());
			if(DebugHelper.isDebugEnabled()) {
				log.error(je.getMessage());
			}	
		}
	
		// The action is recorded even when parsing failed, because this runs after the try.
		ActionManager.getInstance().addActionToPreviousList(this);
		
	}
	
}
