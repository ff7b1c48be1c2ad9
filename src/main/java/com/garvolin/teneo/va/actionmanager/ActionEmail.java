/*
 * Handles an email action as a browser link: after the ActionBrowser parse, it copies
 * extraData.mailtourl into url and asks ActionManager to display the link.
 */
package com.garvolin.teneo.va.actionmanager;

import com.garvolin.teneo.va.debug.DebugHelper;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionEmail extends ActionBrowser {
	
	public static Logger logger = Logger.getLogger(ActionEmail.class);

	@Override
	public void parse(JSONObject jsonQlair) {
		
		super.parse(jsonQlair);
		try {
			JSONObject extraData = jsonQlair.getJSONObject("extraData");
			// getString throws when the key is absent, so the display is skipped and the error is
			// reported instead.
			String mailtourl = extraData.getString("mailtourl");

			if ((mailtourl != null)) {
				this.url = mailtourl;
				ActionManager.getInstance().displayBrowserLink(this);
			}
			
		} catch (JSONException e) {
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			if(DebugHelper.isDebugEnabled()){
				logger.error(e.getMessage());
			}
		}
		
	    // Runs after the try block, so the action is recorded in the previous list even when
	    // parsing failed.
	    ActionManager.getInstance().addActionToPreviousList(this);
	}
	
}
