package com.garvolin.teneo.va.actionmanager.data;

import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;

import org.json.JSONObject;

/**
 * A video card: "title", "description" and "video", shaped like a movie trailer:
 * {"provider":"youtube","videoDetails":{"id":..,"thumbnail":{"url":..}}}. Only YouTube videos
 * are supported; other providers leave the video null. A null JSON gives an empty card.
 */
public class VideoPlayerData extends JsonRepresentedData {

	private static final String JSON_TITLE = "title";
	private static final String JSON_DESCRIPTION = "description";
	private static final String JSON_VIDEO = "video";
	private static final String JSON_VIDEO_PROVIDER = "provider";
	private static final String JSON_VIDEO_DETAILS = "videoDetails";
	private static final String JSON_VIDEO_DETAILS_ID = "id";
	private static final String JSON_VIDEO_DETAILS_THUMBNAIL = "thumbnail";
	private static final String JSON_VIDEO_DETAILS_THUMBNAIL_URL = "url";

	public String title;
	public String description;
	public VideoData data;

	public VideoPlayerData(final JSONObject jsonData) {
		super();
		setJsonRepresentation(jsonData);
		title = getJsonString(jsonData, JSON_TITLE);
		description = getJsonString(jsonData, JSON_DESCRIPTION);
		final JSONObject videoJSON = getJsonObject(jsonData, JSON_VIDEO);
		if (videoJSON != null && "youtube".equalsIgnoreCase(getJsonString(videoJSON, JSON_VIDEO_PROVIDER))) {
			final JSONObject detailsJSON = getJsonObject(videoJSON, JSON_VIDEO_DETAILS);
			final YoutubeVideoData youtubeData = new YoutubeVideoData();
			youtubeData.videoId = getJsonString(detailsJSON, JSON_VIDEO_DETAILS_ID);
			final JSONObject thumbnailJSON = getJsonObject(detailsJSON, JSON_VIDEO_DETAILS_THUMBNAIL);
			// a video without a thumbnail object keeps thumbnail null
			if (thumbnailJSON != null) {
				youtubeData.thumbnail = new YoutubeVideoData.YoutubeVideoThumbnailData(
						getJsonString(thumbnailJSON, JSON_VIDEO_DETAILS_THUMBNAIL_URL));
			}
			data = youtubeData;
		}
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * @return the video to play, or null when there is none
	 */
	public VideoData getData() {
		return data;
	}

	public abstract static class VideoData {
	}

	public static class YoutubeVideoData extends VideoData {

		public String videoId;
		public YoutubeVideoThumbnailData thumbnail;

		public String getId() {
			return videoId;
		}

		public YoutubeVideoThumbnailData getThumbnail() {
			return thumbnail;
		}

		public static class YoutubeVideoThumbnailData {

			public String url;

			public YoutubeVideoThumbnailData(final String url) {
				this.url = url;
			}

			public String getUrl() {
				return url;
			}
		}
	}
}
