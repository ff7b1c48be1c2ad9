/*
 * Base for movie records, holding shared JSON key constants, an id, a title and a poster. It
 * declares its own jsonRepresentation field, which hides the inherited one and is what its
 * overriding getter and setter read and write.
 */
package com.garvolin.teneo.va.actionmanager;

import org.json.JSONObject;

public abstract class MovieDataAbstract extends JsonRepresentedData {
	
	/* CONSTANTS */
	
	public static final String JSON_ID = "id";
	public static final String JSON_POSTER = "poster";
	public static final String JSON_TITLE = "title";
	
	/* MEMBERS */
	
	public String id = null;
	public JSONObject jsonRepresentation = null;
	public MoviePosterData poster = null;
	public String title = null;

	
	/* GETTERS */
	
	public String getId() {
		return id;
	}
	
	public JSONObject getJsonRepresentation() {
		return jsonRepresentation;
	}
	
	public MoviePosterData getPoster() {
		return poster;
	}
	
	public String getTitle() {
		return title;
	}
	
	/* SETTERS */
	
	public void setJsonRepresentation(JSONObject ailJsonRepresentation) {
		jsonRepresentation = ailJsonRepresentation;
	}

}
