/*
 * Holds the six string attributes of a poster image, kept as text exactly as read, together with
 * the JSON keys that MovieData and MoviePersonData use to fill it through the setters.
 */
package com.garvolin.teneo.va.actionmanager;

public class MoviePosterData {

	/* CONSTANTS */

	public static final String JSON_POSTER_AUTHOR = "author";
	public static final String JSON_POSTER_COPYRIGHT_OWNER = "copyrightOwner";
	public static final String JSON_POSTER_FORMAT_ID = "formatid";
	public static final String JSON_POSTER_HEIGHT = "height";
	public static final String JSON_POSTER_URL = "url";
	public static final String JSON_POSTER_WIDTH = "width";

	/* MEMBERS */

	public String height = null; // Height
	public String width = null; // Width
	public String formatId = null; // Format id
	public String url = null; // Url
	public String author = null; // Author
	public String copyrightOwner = null; // Copyright owner

	/* CONSTRUCTOR */

	public MoviePosterData() {
	}

	/* GETTERS */

	public String getAuthor() {
		return author;
	}

	public String getCopyrightOwner() {
		return copyrightOwner;
	}

	public String getFormatId() {
		return formatId;
	}

	public String getHeight() {
		return height;
	}

	public String getUrl() {
		return url;
	}

	public String getWidth() {
		return width;
	}

	/* SETTERS */

	public void setAuthor(String ailAuthor) {
		author = ailAuthor;
	}

	public void setCopyrightOwner(String ailCopyrightOwner) {
		copyrightOwner = ailCopyrightOwner;
	}

	public void setFormatId(String ailFormatId) {
		formatId = ailFormatId;
	}

	public void setHeight(String ailHeight) {
		height = ailHeight;
	}

	public void setUrl(String ailUrl) {
		url = ailUrl;
	}

	public void setWidth(String ailWidth) {
		width = ailWidth;
	}

}
