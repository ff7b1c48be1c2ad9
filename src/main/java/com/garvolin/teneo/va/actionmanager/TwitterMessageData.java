/*
 * Base for tweets and direct messages built from JSON. One constructor pass reads every shared
 * field, and subclasses then add their own id and image keys. Subclasses must supply getImageUrl
 * and may override getDmId to return their own id.
 */
package com.garvolin.teneo.va.actionmanager;

import org.json.JSONObject;

public abstract class TwitterMessageData extends JsonRepresentedData {
	public Long timestamp;
	public String text;
	public String textToRead;
	public boolean lastMessage;

	public String userName;
	public String name;
	public String userId;
	public String dmId;
	public boolean returnConfirmation;
	
	public JSONObject jsonRepresentation;

	public abstract String getImageUrl();

	public String getDmId() {
		return dmId;
	}

	@Override
	public JSONObject getJsonRepresentation() {
		return jsonRepresentation;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public String getTextToRead() {
		return textToRead;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isLastMessage() {
		return lastMessage;
	}

	public boolean isReturnConfirmation() {
		return returnConfirmation;
	}

	@Override
	public void setJsonRepresentation(JSONObject jsonRepresentation) {
		this.jsonRepresentation = jsonRepresentation;
	}

	/**
	 * Key names are case-specific: "userId" and "returnConfirmation" are camel case while the rest
	 * are lower case. The tts and tweetid keys come from TwitterContactData's static getters, so
	 * those literals are kept in one place.
	 */
	public TwitterMessageData(JSONObject jsonRepresentation) {
		super();
		// setJsonRepresentation is overridable, so when a subclass is being built this call runs
		// the subclass version before the subclass constructor body runs.
		setJsonRepresentation(jsonRepresentation);
		timestamp = getJsonLong(jsonRepresentation, "timestamp");
		text = getJsonString(jsonRepresentation, "text");
		textToRead= getJsonString(jsonRepresentation, TwitterContactData.getJsonTts());
		lastMessage = getJsonBoolean(jsonRepresentation, "lastmessage");
		userName = getJsonString(jsonRepresentation, "username");
		name = getJsonString(jsonRepresentation, "name");
		userId = getJsonString(jsonRepresentation, "userId");
		// Despite the field name, dmId here is filled from the "tweetid" key.
		dmId = getJsonString(jsonRepresentation, TwitterContactData.getJsonTweetId());
		returnConfirmation = getJsonBoolean(jsonRepresentation, "returnConfirmation");
	}

}
