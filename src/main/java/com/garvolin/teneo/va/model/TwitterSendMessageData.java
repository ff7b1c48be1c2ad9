/*
 * Base class for message payloads built from a JSONObject. The constructor keeps the JSON through
 * setJsonRepresentation, then reads message, twitterName, twitterHandle and imageUrl with
 * getJsonString. setJsonRepresentation can be overridden and runs inside this constructor, so a
 * subclass override runs before that subclass's own field initializers.
 */
package com.garvolin.teneo.va.model;

import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;

import org.json.JSONObject;

public abstract class TwitterSendMessageData extends JsonRepresentedData
{
	public String message;
	public String twitterName;
	public String twitterHandle;
	public String imageUrl;
	public JSONObject jsonRepresentation;
	
	public TwitterSendMessageData(JSONObject jsonData)
	{
		setJsonRepresentation(jsonData);
		message = getJsonString(jsonData, "message");
		twitterName = getJsonString(jsonData, "twitterName");
		twitterHandle = getJsonString(jsonData, "twitterHandle");
		imageUrl = getJsonString(jsonData, "imageUrl");
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public JSONObject getJsonRepresentation()
	{
		return jsonRepresentation;
	}

	public String getMessage()
	{
		return message;
	}

	public String getTwitterHandle()
	{
		return twitterHandle;
	}

	public String getTwitterName()
	{
		return twitterName;
	}

	public void setJsonRepresentation(JSONObject jsonRepresentation)
	{
		this.jsonRepresentation = jsonRepresentation;
	}

	/**
	 * Replaces the three user fields parsed from the JSON; message is untouched.
	 */
	public void setUserInfo(String name, String handle, String imgURL)
	{
		this.twitterName = name;
		this.twitterHandle = handle;
		this.imageUrl = imgURL;		
	}

}
