/*
 * A HighlightData built from the same JSON, with no extra fields or behavior.
 */
package com.garvolin.teneo.va.actionmanager.data;

import org.json.JSONObject;

public class MediaInfo extends HighlightData
{
	public MediaInfo(JSONObject jsonRepresentation)
	{
		super(jsonRepresentation);
	}

}
