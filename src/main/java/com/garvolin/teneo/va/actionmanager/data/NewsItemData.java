package com.garvolin.teneo.va.actionmanager.data;

import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;

import org.json.JSONObject;

/**
 * A news item: title, description, the link to the article and an optional image, read from the
 * keys "title", "description", "url" and "image" {"url"}. A null JSON gives an empty item.
 */
public class NewsItemData extends JsonRepresentedData {

	private static final String JSON_TITLE = "title";
	private static final String JSON_DESCRIPTION = "description";
	private static final String JSON_URL = "url";
	private static final String JSON_IMAGE = "image";

	public String title;
	public String description;
	public String url;
	public NewsItemImageData image;

	public NewsItemData(final JSONObject jsonData) {
		super();
		setJsonRepresentation(jsonData);
		title = getJsonString(jsonData, JSON_TITLE);
		description = getJsonString(jsonData, JSON_DESCRIPTION);
		url = getJsonString(jsonData, JSON_URL);
		final JSONObject imageJSON = getJsonObject(jsonData, JSON_IMAGE);
		// image stays null, and the card shows none, when no image object is present
		if (imageJSON != null) {
			image = new NewsItemImageData(getJsonString(imageJSON, NewsItemImageData.JSON_IMAGE_URL));
		}
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * @return the article's address, or null
	 */
	public String getUrl() {
		return url;
	}

	public NewsItemImageData getImage() {
		return image;
	}

	public static class NewsItemImageData {

		private static final String JSON_IMAGE_URL = "url";

		public String url;

		public NewsItemImageData(final String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
