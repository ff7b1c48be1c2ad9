/*
 * Renders an optional action name and JSON value as a JSON error object, with result always set to
 * error.
 */
package com.garvolin.teneo.va.actionmanager;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponse {

	public String actionName;
	public JSONObject value;

	public void setActionName(final String ailActionName) {
		actionName = ailActionName;
	}

	public void setValue(final JSONObject ailValue) {
		value = ailValue;
	}

	@Override
	public String toString() {
		final JSONObject obj = new JSONObject();
		try {
			obj.put("result", "error");
			// Null fields are left out rather than written as JSON null.
			if (actionName != null) {
				obj.put("action", actionName);
			}
			if (value != null) {
				obj.put("value", value);
			}
		} catch (final JSONException e) {
		}
		return obj.toString();
	}

}
