/*
 * Handles a map action: parse reads outputs.url into mapUrl, asks ActionManager to display the
 * map, and records the action in the previous list.
 */
package com.garvolin.teneo.va.actionmanager;

import com.garvolin.teneo.va.debug.DebugHelper;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionMap extends ActionText {
	
	/**
	 * Stays null until parse succeeds; getMapURL returns it as is.
	 */
	public String mapUrl = null;
	
	static {
		Logger.getLogger(ActionMap.class);
	}
	
	public String getMapURL() {
		return this.mapUrl;
	}
	
	public ActionMap(){}
	
	@Override
	public void parse(JSONObject jsonQlair) {
		super.parse(jsonQlair);
		try {
			JSONObject outputs = jsonQlair.getJSONObject("outputs");
			this.mapUrl = outputs.getString("url");
			
			// Called only after mapUrl is set, so the display sees the new URL; a missing outputs
			// or url skips this call.
			ActionManager.getInstance().displayMap(this);
		} catch (JSONException e) {
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			if(DebugHelper.isDebugEnabled()){
				
			}
		}
		
		// Sits outside the try, so failed parses are recorded too.
		ActionManager.getInstance().addActionToPreviousList(this);
		
	}
	
}
