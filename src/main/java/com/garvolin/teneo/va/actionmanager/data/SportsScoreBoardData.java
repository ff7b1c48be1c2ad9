/*
 * Reads a scoreboard's intro text, subtext and a list of header/value columns from JSON, keeping
 * no reference to the JSON itself. Each column entry becomes a ScoreBoardColumn, in array order.
 */
package com.garvolin.teneo.va.actionmanager.data;

import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportsScoreBoardData extends JsonRepresentedData {

	public String introText;
	public String subText;
	/**
	 * Stays null when the "columns" array is missing or empty, so callers of getColumns must
	 * handle null as well as a filled list.
	 */
	public List columns;
	
	public SportsScoreBoardData(JSONObject jsonRepresentation)
	{
		setJsonRepresentation(jsonRepresentation);
		introText = jsonRepresentation.optString("introtext");
		subText = jsonRepresentation.optString("subtext");
		JSONArray columnsJA = jsonRepresentation.optJSONArray("columns");
		if(columnsJA != null) 
		{
			// The list is created only for a non-empty array. For an empty array the loop body
			// never runs, so no add is attempted on a null list.
			if(columnsJA.length() > 0) columns = new ArrayList();
			for(int i = 0; i < columnsJA.length(); i++)
			{
				JSONObject colobj = columnsJA.optJSONObject(i);
				// A missing header or value key gives an empty string.
				String header = colobj.optString("header");
				String value = colobj.optString("value");
				ScoreBoardColumn col = new ScoreBoardColumn(header, value);
				columns.add(col);
			}
		}					
		
	}
	public List getColumns() {
		return columns;
	}

	public String getIntrotext() {
		return introText;
	}
	
	public String getSubtext() {
		return subText;
	}
	
	@Override
	public void setJsonRepresentation(JSONObject jsonRepresentation) {
		// The JSON representation is not stored.
	}

	/**
	 * An inner, non-static class, so each instance needs an enclosing SportsScoreBoardData, which
	 * the constructor loop supplies.
	 */
	public class ScoreBoardColumn {
		public String header;
		public String value;
		public ScoreBoardColumn(String header, String value)
		{
			this.header = header;
			this.value = value;
		}
		public String getHeader() {
			return header;
		}
		
		public String getValue() {
			return value;
		}

	}

}
