/*
 * Turns a displayVideoPlayer action from the server JSON into VideoPlayerData and asks
 * ActionManager to show the player; any other action name is ignored.
 */
package com.garvolin.teneo.va.actionmanager;

import com.garvolin.teneo.va.actionmanager.data.VideoPlayerData;
import com.garvolin.teneo.va.debug.DebugHelper;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionVideo extends ActionText {

	public static Logger log = Logger.getLogger(ActionVideo.class);
	
	@Override
	public void parse(JSONObject jsonObj) {

		super.parse(jsonObj);
		
		JSONObject extraData = null;
		
		try {
			
			String actionName = null;
			extraData = jsonObj.getJSONObject("extraData").getJSONObject("action");
			actionName = extraData.getString("name");
			// optJSONObject yields null when parameters is absent, and that null is passed on to
			// VideoPlayerData as is.
			JSONObject videoParams = extraData.optJSONObject("parameters");
		
			if ("displayVideoPlayer".equals(actionName)) {
			
				VideoPlayerData videoPlayerData = new VideoPlayerData(videoParams);
				ActionManager.getInstance().displayVideoPlayer(videoPlayerData);
			
			}
			
		}
		catch (JSONException je) {
			// A missing extraData, action or name is stored as an exception message, and it is
			// logged only in debug mode.
			ActionManager.getInstance().addExceptionMessage(je.getMessage());
			if(DebugHelper.isDebugEnabled()) {
				log.error(je.getMessage());
			}	
		}
	
		// This runs after the try, so the action is recorded even when parsing failed.
		ActionManager.getInstance().addActionToPreviousList(this);
		
	}
	
}
