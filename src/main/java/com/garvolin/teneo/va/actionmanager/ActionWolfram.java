package com.garvolin.teneo.va.actionmanager;

import com.garvolin.teneo.va.debug.DebugHelper;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This action can be used with the voice Wolfram Alpha actions.
 *
 */
public class ActionWolfram extends ActionText {
	
	public static Logger log = Logger.getLogger(ActionWolfram.class);
	
	/**
	 * Never cleared, so parsing twice on one instance appends a second set of URLs.
	 */
	public ArrayList imageURLs;
	
	
	
	/**
	 * The action for WolframAlpha.
	 */
	public ActionWolfram(){
	
		imageURLs = new ArrayList();
		
	}
	

	
	/**
	 * Return a list of the Wolfram Alpha image URLs generated.
	 * @return Array of URLs made up of Strings.
	 */
	public ArrayList getImageURLs() {
		return imageURLs;
	}
	
	
	
	@Override
	public void parse(JSONObject jsonObj) {
		
		super.parse(jsonObj);

		JSONObject extraData = null;
		
		try {
		
			// Results are read from "outputs", not from extraData.
			extraData = jsonObj.getJSONObject("outputs");
			JSONArray resultsJson = extraData.getJSONArray("results");
		
			int jsonArraySize = resultsJson.length();
			
			for (int i = 0; i < jsonArraySize; i++) {
				String url = resultsJson.getJSONObject(i).getString("url");
				if(url != null) {
					imageURLs.add(url);
				}
			}
			
			// Displayed only when at least one URL was collected.
			if(imageURLs.size() > 0) {
				ActionManager.getInstance().displayWolfram(this);
			}
			
		}
		catch (JSONException je) {
			ActionManager.getInstance().addExceptionMessage(je.getMessage());
			if(DebugHelper.isDebugEnabled()) {
				log.error(je.getMessage());
			}			
		}
		
		ActionManager.getInstance().addActionToPreviousList(this);
		
	}
	
	
}
