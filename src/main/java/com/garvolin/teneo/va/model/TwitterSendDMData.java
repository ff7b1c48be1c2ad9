/*
 * Adds nothing to TwitterSendMessageData; it parses the same four JSON fields.
 */
package com.garvolin.teneo.va.model;

import org.json.JSONObject;

public class TwitterSendDMData extends TwitterSendMessageData
{

	public TwitterSendDMData(JSONObject jsonData)
	{
		super(jsonData);
	}
}
