/*
 * Holds one capability entry parsed from a JSON object. The constructor keeps the object itself
 * and copies out a label, light and dark icon URLs, an expanded flag and a list of example
 * strings. The getters hand those stored values back unchanged. The fields are public, so callers
 * can also read or overwrite them directly.
 */
package com.garvolin.teneo.va.model;

import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CapabilityData extends JsonRepresentedData
{
	public JSONObject jsonRepresentation;
	public String label;
	public String iconUrl;
	public String iconUrlDark;
	public boolean expanded;
	public List examples;

	public CapabilityData(final JSONObject json)
	{
		super();

		setJsonRepresentation(json);

		label = getJsonString(json, "label");
		iconUrl = getJsonString(json, "iconurl");
		iconUrlDark = getJsonString(json, "iconurl_dark");
		expanded = getJsonBoolean(json, "expanded");
		
		final JSONArray jsonExamples = getJsonArray(json, "examples");
		// examples stays null, not empty, when the array is absent or has no entries, so callers
		// of getExamples must handle null.
		if (jsonExamples != null && jsonExamples.length() > 0)
		{
			examples = new ArrayList();
			for (int i = 0; i < jsonExamples.length(); i++)
			{
				final String example = getJsonStringFromArray(jsonExamples, i);
				examples.add(example);
			}
		}
	}
	
	public List getExamples()
	{
		return examples;
	}
	
	public String getIconURL()
	{
		return iconUrl;
	}
	
	public String getIconURLDark()
	{
		return iconUrlDark;
	}
	
	@Override
	public JSONObject getJsonRepresentation()
	{
		return jsonRepresentation;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public boolean isExpanded()
	{
		return expanded;
	}
	
	@Override
	public void setJsonRepresentation(final JSONObject json)
	{
		jsonRepresentation = json;
	}	
}
