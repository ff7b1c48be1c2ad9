/*
 * Handles a displayClickableLocationsList action. parse reads the action name, turns each business
 * in the parameters into YelpData, and hands the list with its distance units to ActionManager for
 * display. sendResponse later sends the chosen business back to the server under that same stored
 * name, so parse must run first.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.Context;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is default Action implementation for Geographic Point data
 *
 */
public class ActionYelp extends ActionText {

	
	static {
		Logger.getLogger(ActionYelp.class);
	}
	
	/**
	 * Set by parse and echoed as the response name in sendResponse. It is null until parse runs.
	 */
	public String actionName;
	
	
	
	/**
	 * The constructor.
	 */
	public ActionYelp() {
		super();
	}
	
	
	
	/**
	 * Parse the local businesses data from JSON.
	 * @param jsonObj
	 * 			The data.
	 * @throws JSONException
	 * 			An error in the parsing.
	 */
	public final void parseBusinesses(JSONObject jsonObj) throws JSONException {
		
		// Both businesses and distanceUnits are required. If either is missing, the method throws
		// before anything is displayed.
		JSONArray businesses = jsonObj.getJSONArray("businesses");
		
		String units = jsonObj.getString("distanceUnits");
		
		List yelpDataList = new ArrayList<YelpData>();
		
		int numResults = businesses.length();
		
		for(int i=0; i<numResults; i++) {
			
			// One YelpData object is built for each business, kept in server order.
			YelpData yd = new YelpData(businesses.getJSONObject(i));
			
			yelpDataList.add(yd);
			
		}
		
		ActionManager.getInstance().displayYelpBusinesses(yelpDataList, units, this);
		
	}
	

	
	public void parse(Context ctx, JSONObject jsonObj) {

		super.parse(jsonObj);
		
		try {
			
			JSONObject extraData = jsonObj.getJSONObject("extraData").getJSONObject("action");
			
			actionName = extraData.getString("name");
			
			JSONObject params = null;
			
			try {
					
				// A missing parameters object is swallowed here. The branch below reads it again,
				// and only there does its absence cause a failure.
				params = extraData.getJSONObject("parameters");
				
			
			}catch(Exception e) {
				
				
				
			}
			
			
			if ("displayClickableLocationsList".equals(actionName)){
				
				parseBusinesses(extraData.getJSONObject("parameters"));
				
			}else {
				
				// Any other action name is answered with an ErrorResponse.
				ActionManager.getInstance().sendActionResponse(
						ASRInformationBuilder.createJSONWithInputInfoControlType(), 
						"",
						(new ErrorResponse()).toString(),
						ctx
						);
				
			}
			
			// This line is reached only without an exception, so a failure while parsing
			// businesses skips recording this action.
			ActionManager.getInstance().addActionToPreviousList(this);

			
			
		}catch(Exception e) {
			
			// Any exception is caught here, not only JSONException, and its message is stored.
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			
			if(DebugHelper.isDebugEnabled()) {
				
				app.loge(e.getMessage());
			
			}

		}	

		
	}
	
	
	
	
	/**
	 * Sends the chosen location back to the server as the action response.
	 * @param ctx
	 */
	public void sendResponse(Context ctx, YelpData locationData) {
		
		ActionResponse actionResponse = new ActionResponse();
		actionResponse.setActionName(actionName);
		
		// Wraps the chosen business in a one-element array, producing "value":[{...}] with the
		// business JSON inside the brackets.
		String contents = "\"value\":[" + locationData.getJsonRepresentation().toString();
		
		
		actionResponse.setInnerContents(contents + "]");
		
		ActionManager.getInstance().sendActionResponse(
				ASRInformationBuilder.createJSONWithInputInfoControlType(), 
				"",
				actionResponse.toString(),
				ctx
				);

	}
	
	
	
	
	
}
