/*
 * Parses a Facebook status preview from JSON. It keeps the raw object alongside the message and
 * the displayControls flag. An optional nested FacebookData$FacebookUserData is built with this
 * status as its owner.
 */
package com.garvolin.teneo.va.actionmanager;

import org.json.JSONObject;

public class FacebookStatusData extends FacebookData {

	/**
	 * @return the facebookUserName
	 */
	public String getFacebookUserName() {
		// Null when the JSON had no facebookUser object.
		return this.facebookUser != null ? this.facebookUser.getName() : null;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return this.message;
	}

	/**
	 * @return the displayControls
	 */
	public boolean isDisplayControls() {
		return this.displayControls;
	}

	private FacebookData$FacebookUserData facebookUser;
	private String message;
	private boolean displayControls;
	/**
	 * The same JSONObject passed to the constructor, unless it is replaced later through the
	 * setter.
	 */
	private org.json.JSONObject jsonRepresentation;

	/**
	 * getJsonRepresentation
	 *
	 * @return the jsonRepresentation
	 */
	public org.json.JSONObject getJsonRepresentation() {
		return this.jsonRepresentation;
	}

	/**
	 * setJsonRepresentation
	 *
	 * @param jsonRepresentation
	 *            the jsonRepresentation to set
	 */
	public void setJsonRepresentation(org.json.JSONObject jsonRepresentation) {
		this.jsonRepresentation = jsonRepresentation;
	}

	public FacebookStatusData(JSONObject jsonData) {
		super();

		// Stored before any field is read, so getJsonRepresentation returns the raw input whatever
		// fields it lacks.
		this.setJsonRepresentation(jsonData);
		this.message = getJsonString(jsonData, "message");
		this.displayControls = getJsonBoolean(jsonData, "displayControls");
		
		JSONObject facebookUserJsonObject = getJsonObject(jsonData, "facebookUser");
		if (facebookUserJsonObject != null) {
			this.facebookUser = new FacebookData$FacebookUserData(this, facebookUserJsonObject);
		}

	}
}
