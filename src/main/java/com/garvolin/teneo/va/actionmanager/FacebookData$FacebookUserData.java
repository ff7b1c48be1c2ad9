/*
 * Builds a Facebook user from JSON. id and name are read directly, and picture.data supplies url
 * and is_silhouette for a FacebookPictureData. When getJsonObject yields null for picture or data,
 * picture stays null, so callers of getPicture must allow for null.
 */
package com.garvolin.teneo.va.actionmanager;

import org.json.JSONObject;

import unnamed.FacebookPictureData;

/**
 * Facebook user data.
 */
public class FacebookData$FacebookUserData extends JsonRepresentedData {
	/**
	 * The owning FacebookData given to the constructor. FacebookStatusData passes itself here.
	 */
	final FacebookData facebookData;

	private String id;
	private String name;

	private FacebookPictureData picture;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the picture
	 */
	public FacebookPictureData getPicture() {
		return picture;
	}

	public FacebookData$FacebookUserData(FacebookData facebookData,
			JSONObject jsonData) {
		super();

		this.facebookData = facebookData;
		this.id = getJsonString(jsonData, "id");
		this.name = getJsonString(jsonData, "name");
		
		JSONObject pictureJsonObject = getJsonObject(jsonData, "picture");
		if (pictureJsonObject != null) {
			JSONObject pictureDataJsonObject = getJsonObject(pictureJsonObject, "data");
			if (pictureDataJsonObject != null) {
				String url = getJsonString(pictureDataJsonObject, "url");
				boolean isSilhouette = getJsonBoolean(pictureDataJsonObject, "is_silhouette");
				// The picture receives this user as its owner.
				this.picture = new FacebookPictureData(this, url, isSilhouette);
			}
		}
	}
}
