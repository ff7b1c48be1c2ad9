/*
 * Reads an id and a name from one JSON list entry and keeps the entry itself in a field of its own
 * that hides the inherited one; the overridden accessors use that field.
 */
package com.garvolin.teneo.va.actionmanager;

import org.json.JSONObject;

public class MovieListItemData extends JsonRepresentedData {
	
	/* CONSTANTS */
	
	public static final String JSON_ID = "id";
	public static final String JSON_NAME = "name";
	
	/* MEMBERS */
	
	public String id = null;
	public String name = null;
	public JSONObject jsonRepresentation = null;
	
	/* CONSTRUCTOR */
	
	public MovieListItemData(JSONObject ailJsonRepresentation) {
		
		setJsonRepresentation(ailJsonRepresentation);
		
		// A missing key gives an empty string here, not null.
		id = ailJsonRepresentation.optString(JSON_ID);
		name = ailJsonRepresentation.optString(JSON_NAME);
		
	}
	
	/* GETTERS */
	
	public String getId() {
		return id;
	}
	
	public JSONObject getJsonRepresentation() {
		return jsonRepresentation;
	}
	
	public String getName() {
		return name;
	}
	
	/* SETTERS */
	
	public void setJsonRepresentation(JSONObject ailJsonRepresentation) {
		jsonRepresentation = ailJsonRepresentation;
	}

}
