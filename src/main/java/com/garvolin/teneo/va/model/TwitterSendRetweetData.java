/*
 * Adds a tweet ID read from the "tweetid" key. Its setJsonRepresentation override stores the JSON
 * in tweetJson, so the inherited jsonRepresentation stays null.
 */
package com.garvolin.teneo.va.model;

import org.json.JSONObject;

public class TwitterSendRetweetData extends TwitterSendMessageData
{
	public String tweetId;
	public JSONObject tweetJson;

	
	public TwitterSendRetweetData(JSONObject jsonData)
	{
		super(jsonData);
		setJsonRepresentation(jsonData);
		tweetId = getJsonString(jsonData, "tweetid");
	}


	@Override
	public JSONObject getJsonRepresentation()
	{
		return tweetJson;
	}


	public String getTweetId()
	{
		return tweetId;
	}


	@Override
	public void setJsonRepresentation(JSONObject jsonData)
	{
		this.tweetJson = jsonData;
	}

}
