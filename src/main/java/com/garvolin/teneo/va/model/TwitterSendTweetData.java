/*
 * Adds nothing to TwitterSendMessageData; it parses the same four JSON fields.
 */
package com.garvolin.teneo.va.model;

import org.json.JSONObject;

public class TwitterSendTweetData extends TwitterSendMessageData
{

	public TwitterSendTweetData(JSONObject jsonData)
	{
		super(jsonData);
	}
}
