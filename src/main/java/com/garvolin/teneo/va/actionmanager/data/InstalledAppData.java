/*
 * Pairs an application's display name with its package name and converts both ways with a JSON
 * object using the "name" and "packageName" keys. Instances sort by app name through compareTo.
 */
package com.garvolin.teneo.va.actionmanager.data;

import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;

import org.json.JSONException;
import org.json.JSONObject;

public class InstalledAppData extends JsonRepresentedData implements Comparable {

	public String appName;
	public String packageName;
	public JSONObject jsonRepresentation;
	public InstalledAppData(String appName, String packageName)
	{
		super();
		this.appName = appName;
		this.packageName = packageName;
		
		// The JSON is built here so that getJsonRepresentation returns a matching object for
		// instances created from plain values.
		try {
			jsonRepresentation = new JSONObject();
			jsonRepresentation.put("name", appName);
			jsonRepresentation.put("packageName", packageName);
		} catch (JSONException e) {
		}
	}

	public String getAppName() {
		return appName;
	}

	public JSONObject getJsonRepresentation() {
		return jsonRepresentation;
	}
	public String getPackageName() {
		return packageName;
	}
	@Override
	public void setJsonRepresentation(JSONObject jsonRepresentation) {
		this.jsonRepresentation = jsonRepresentation;
		
	}
	/**
	 * Uses plain String ordering, which is case-sensitive ("Zoo" sorts before "apple"). appName
	 * must be non-null on both sides.
	 */
	public int compareTo(InstalledAppData other) {
		return appName.compareTo(other.getAppName());
	}
	@Override
	public int compareTo(Object arg0) {
		return compareTo((InstalledAppData)arg0);
	}
	
	public InstalledAppData(JSONObject jsonRepresentation)
	{
		setJsonRepresentation(jsonRepresentation);
		// Missing keys become empty strings here rather than null.
		appName = jsonRepresentation.optString("name");
		packageName = jsonRepresentation.optString("packageName");
	}
}
