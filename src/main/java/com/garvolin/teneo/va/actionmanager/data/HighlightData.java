/*
 * Wraps a JSON object carrying a highlight text and a caption, both read once at construction;
 * MediaInfo reuses it unchanged.
 */
package com.garvolin.teneo.va.actionmanager.data;

import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;

import org.json.JSONObject;

public class HighlightData extends JsonRepresentedData {

	public JSONObject jsonRepresentation;
	
	public String highlightText;
	public String captionText;
	
	
	@Override
	public void setJsonRepresentation(JSONObject jsonRepresentation) {
		this.jsonRepresentation = jsonRepresentation;
		
	}
	
	public String getHighlightText() {
		return highlightText;
	}

	public String getCaptionText() {
		return captionText;
	}

	public JSONObject getJsonRepresentation() {
		return jsonRepresentation;
	}
	
	public HighlightData(JSONObject jsonRepresentation)
	{
		super();
		setJsonRepresentation(jsonRepresentation);
		// optString gives an empty string rather than null for a missing key, so absent values
		// come back from the getters as "".
		captionText = jsonRepresentation.optString("captionText");
		highlightText = jsonRepresentation.optString("highlightText");
	}

}
