/*
 * Handles a Facebook action from a JSON message. parse reads extraData.action. For
 * previewFacebookStatus it turns the optional parameters into a FacebookStatusData and shows it
 * through ActionManager; when there are no parameters it uses built-in sample data instead. Any
 * other action name is answered at once with an ErrorResponse. sendResponse later replies with a
 * value under the action name stored by parse, so parse must run first.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.Context;
import android.util.Log;

import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionFacebook extends ActionText {
	private static Logger logger = Logger.getLogger(ActionFacebook.class);
	/**
	 * Null until parse reads it. sendResponse puts it into the reply.
	 */
	private String actionName;
	
	void logMessage(String text) {
		Log.e("debugtag", text);
	}
	
	public void parse(final Context context, final JSONObject jsonObj) {
		super.parse(jsonObj);
		logMessage("ACTIONFACEBOOK - parse");
		
		try {
			JSONObject extraData = jsonObj.getJSONObject("extraData");
			JSONObject action = extraData.getJSONObject("action");
			actionName = action.getString("name");
			// Parameters are optional. Any failure reading them leaves null, and showStatusPreview
			// then fills in sample data.
			JSONObject parameters = null;
			try {
				parameters = action.getJSONObject("parameters");
			} catch (Exception e) {
			}
			
			if ("previewFacebookStatus".equals(actionName)) {
				showStatusPreview(parameters);
			} else {
				// Unknown actions get an ErrorResponse. Here the second argument is an empty
				// string, while sendResponse passes a quoted empty string.
				ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", new ErrorResponse().toString(), context);
			}
			// Runs after either branch. It is skipped when extraData, action or name is missing,
			// because the outer catch is taken instead.
			ActionManager.getInstance().addActionToPreviousList(this);
		} catch (Exception e) {
			// The error text goes to ActionManager. It is logged only when debug is enabled.
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			if (DebugHelper.isDebugEnabled()) {
				logger.error(e.getMessage());
				Log.e("debugtag", "Facebook epic fail");
			}
		}
	}

	private void showStatusPreview(JSONObject statusObj) {
		try {
			if (statusObj == null) {
				// No parameters given: build sample status data
				statusObj = new JSONObject();
				statusObj.put("message", "testing the facebook thingy. Will it work? Let's see...");
				statusObj.put("displayControls", true);
				
				JSONObject facebookUser = new JSONObject();
				JSONObject picture = new JSONObject();
				JSONObject pictureData = new JSONObject();
				pictureData.put("url", "http://test.com");
				pictureData.put("is_silhouette", false);
				picture.put("data", pictureData);
				facebookUser.put("picture", picture);
				facebookUser.put("id", "123456789123456789");
				facebookUser.put("name", "John Doe");
				statusObj.put("facebookUser", facebookUser);
				
				logMessage("ACTIONFACEBOOK.previewFacebookStatus");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			logMessage("ACTIONFACEBOOK.previewFacebookStatus ERROR - " + e.toString());
		}
		
		// Also reached after a JSONException, so the status may hold only the fields put before
		// the failure.
		FacebookStatusData statusData = new FacebookStatusData(statusObj);
		ActionManager.getInstance().showFacebookStatus(statusData, this);
	}

	public void sendResponse(final Context context, String value) {
		final ActionResponse myResponse = new ActionResponse();
		myResponse.setActionName(actionName);
	    myResponse.setInnerContents("\"value\":\"" + value + "\"");
	    ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(),  "''", myResponse.toString(), context);
	}

}
