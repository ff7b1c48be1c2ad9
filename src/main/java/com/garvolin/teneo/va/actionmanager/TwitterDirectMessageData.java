/*
 * Represents a direct message parsed from JSON. The parent constructor reads the shared message
 * fields first, then this class adds the "dmid" and "imageurl" values.
 */
package com.garvolin.teneo.va.actionmanager;

import org.json.JSONObject;

public class TwitterDirectMessageData extends TwitterMessageData {

	public String imageUrl;
	public String dmId;
	public JSONObject jsonRepresentation;
	
	@Override
	public String getDmId() {
		return dmId;
	}
	@Override
	public String getImageUrl() {
		return imageUrl;
	}
	@Override
	public JSONObject getJsonRepresentation() {
		return jsonRepresentation;
	}


	@Override
	public void setJsonRepresentation(JSONObject jsonRepresentation) {
		this.jsonRepresentation = jsonRepresentation;
	}
	public TwitterDirectMessageData(JSONObject jsonRepresentation)
	{
		super(jsonRepresentation);
		setJsonRepresentation(jsonRepresentation);
		// This class's own dmId field hides the parent's, which keeps the "tweetid" value; getDmId
		// returns this one.
		this.dmId = getJsonString(jsonRepresentation, "dmid");
		this.imageUrl = getJsonString(jsonRepresentation, "imageurl");
	}
	

}
