/*
 * Represents a public tweet parsed from JSON. The parent constructor reads the shared fields, and
 * this class adds the tweet id and image URL.
 */
package com.garvolin.teneo.va.actionmanager;

import org.json.JSONObject;

public class TwitterPublicMessageData extends TwitterMessageData {

	public String tweetId;
	public String imageUrl;
	public JSONObject jsonRepresentation;

	/**
	 * Returns tweetId, which is read from the same "tweetid" key the parent uses for its dmId, so
	 * callers use one id accessor for both message kinds.
	 */
	@Override
	public String getDmId() {
		return tweetId;
	}
	
	@Override
	public String getImageUrl() {
		return imageUrl;
	}
	
	@Override
	public JSONObject getJsonRepresentation()
	{
		return jsonRepresentation;
	}
	@Override
	public void setJsonRepresentation(JSONObject jsonRepresentation)
	{
		this.jsonRepresentation = jsonRepresentation;
	}

	public TwitterPublicMessageData(JSONObject jsonRepresentation) {
		super(jsonRepresentation);
		setJsonRepresentation(jsonRepresentation);
		tweetId = getJsonString(jsonRepresentation, "tweetid");
		// The key is camel case "imageUrl", unlike the "imageurl" key read by
		// TwitterDirectMessageData.
		imageUrl = getJsonString(jsonRepresentation, "imageUrl");
	}

}
