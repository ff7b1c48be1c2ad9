/*
 * Holds one contact's id, display name, handle, image URL and follower flag, set either from plain
 * values or by wrapping a JSON object. The two static key getters supply the "tweetid" and "tts"
 * key names that TwitterMessageData uses when parsing messages.
 */
package com.garvolin.teneo.va.actionmanager;

import org.json.JSONObject;

public class TwitterContactData extends JsonRepresentedData {
	
	public long userId;
	public String twitterName;
	public String twitterHandle;
	public String imageUrl;
	public boolean follower;
	public JSONObject jsonRepresentation;
	
	public TwitterContactData(long userId, String twitterName, String twitterHandle, String imageUrl, boolean follower) {
		super();
		this.userId = userId;
		this.twitterName = twitterName;
		this.twitterHandle = twitterHandle;
		this.imageUrl = imageUrl;
		this.follower=follower;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	@Override
	public JSONObject getJsonRepresentation() {
		return jsonRepresentation;
	}
	public String getTwitterHandle() {
		return twitterHandle;
	}
	public String getTwitterName() {
		return twitterName;
	}
	public long getUserId() {
		return userId;
	}
	
	public boolean isFollower() {
		return follower;
	}
	@Override
	public void setJsonRepresentation(JSONObject jsonRepresentation) {
		this.jsonRepresentation = jsonRepresentation;
	}

	/**
	 * TwitterMessageData fills its dmId from this key, and TwitterPublicMessageData reads tweetId
	 * from the same literal.
	 */
	public static String getJsonTweetId() {
		return "tweetid";
	}
	
	public static String getJsonTts() {
		return "tts";
	}

	/**
	 * No field is read from the JSON here, so getUserId gives 0, isFollower gives false and the
	 * string getters give null for objects built this way.
	 */
	public TwitterContactData(JSONObject jsonRepresentation)
	{
		super();
		setJsonRepresentation(jsonRepresentation);
	}
	
	
}
