package com.garvolin.teneo.va.actionmanager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that contains static methods for retrieving elements of a JSON object
 * or JSONArray, and returns default values when the value isn't present or
 * convertible to the specified type.
 */

public abstract class JsonRepresentedData {

	/**
	 * The JSON this data was read from; subclasses that keep their own copy override the accessors.
	 */
	protected JSONObject jsonRepresentation;

	public JSONObject getJsonRepresentation() {
		return jsonRepresentation;
	}

	public void setJsonRepresentation(final JSONObject jsonRepresentation) {
		this.jsonRepresentation = jsonRepresentation;
	}

	/**
	 * Every static getter catches any exception, including a null object or array, and returns a
	 * default instead of throwing.
	 */
	public static JSONArray getJsonArray(final JSONObject ailJSON,
			final String ailKey) {

		try {
			return ailJSON.getJSONArray(ailKey);
		} catch (final Exception e) {

			return null;

		}

	}

	public static boolean getJsonBoolean(final JSONObject ailJSON,
			final String ailKey) {

		// A missing key and a stored false both give false.
		try {
			return ailJSON.getBoolean(ailKey);
		} catch (final Exception e) {

			return false;

		}

	}

	/**
	 * Boxed Long, so a missing or unconvertible value comes back as null, distinct from 0.
	 */
	public static Long getJsonLong(final JSONObject ailJSON,
			final String ailKey) {

		try {
			return Long.valueOf(ailJSON.getLong(ailKey));
		} catch (final Exception e) {

			return null;

		}

	}

	public static JSONObject getJsonObject(final JSONObject ailJSON,
			final String ailKey) {

		try {
			return ailJSON.getJSONObject(ailKey);
		} catch (final Exception e) {

			return null;

		}

	}

	public static JSONObject getJsonObjectFromArray(final JSONArray ailJSONArray,
			final int ailIndex) {

		try {
			return ailJSONArray.getJSONObject(ailIndex);
		} catch (final Exception e) {

			return null;

		}

	}

	public static String getJsonString(final JSONObject ailJSON,
			final String ailKey) {

		try {
			return ailJSON.getString(ailKey);
		} catch (final Exception e) {

			return null;

		}

	}

	public static String getJsonStringFromArray(final JSONArray ailJSONArray,
			final int ailIndex) {

		try {
			return ailJSONArray.getString(ailIndex);
		} catch (final Exception e) {

			return null;

		}

	}

	/**
	 * Never returns null: a null or empty array gives an empty list.
	 */
	public List getListFromJSONArray(final JSONArray ailJSONArray) {

		final List returnList = new ArrayList();

		if (ailJSONArray != null && ailJSONArray.length() > 0) {

			for (int i = 0; i < ailJSONArray.length(); i++) {

				try {

					returnList.add(ailJSONArray.getString(i));

				} catch (final JSONException e) {
					// Skip entries that cannot be read as strings
				}

			}

		}

		return returnList;

	}

}
