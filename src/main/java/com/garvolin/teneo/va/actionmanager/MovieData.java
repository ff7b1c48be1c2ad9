/*
 * Builds a movie record from one JSON object, copying its id and title into the inherited fields
 * and its own text fields, string lists, poster and trailers into public members. Each read uses
 * the opt accessors, so a missing key leaves an empty string or null instead of throwing. The
 * poster is built from the nested poster object with the key constants of MoviePosterData.
 * Trailers are filtered to YouTube entries, and each is held in a non-static inner class that
 * carries its video id and one thumbnail.
 */
package com.garvolin.teneo.va.actionmanager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieData extends MovieDataAbstract {

	/* CONSTANTS */

	private static final String JSON_DIRECTORS = "directors";
	private static final String JSON_DURATION = "duration";
	private static final String JSON_GENRES = "genres";
	private static final String JSON_MPAA = "mpaa";
	private static final String JSON_RATING = "rating";
	private static final String JSON_RELEASE_YEAR = "releaseYear";
	private static final String JSON_STARRING = "starring";
	private static final String JSON_SYNOPSIS = "synopsis";
	private static final String JSON_TRAILERS = "trailers";

	/* MEMBERS */

	public List directors = null;
	public String duration;
	public List cast = null;
	public String mpaa;
	public String synopsis;
	public List genres = null;
	public MoviePosterData moviePoster;
	public List trailers = null; // MovieTrailerData
	public String rating;
	public String releaseYear;

	/* CONSTRUCTOR */

	public MovieData(final JSONObject ailMovieJSON) {

		// The JSON is stored through the setter in MovieDataAbstract, which keeps it in that
		// class's own field, so getJsonRepresentation returns it.
		setJsonRepresentation(ailMovieJSON);

		// MovieDataAbstract
		id = ailMovieJSON.optString(MovieDataAbstract.JSON_ID);
		title = ailMovieJSON.optString(MovieDataAbstract.JSON_TITLE);

		// MovieData
		rating = ailMovieJSON.optString(JSON_RATING);
		releaseYear = ailMovieJSON.optString(JSON_RELEASE_YEAR);
		// getListFromJSONArray gives an empty list for a missing or empty array, so genres, cast
		// and directors are never null after construction, unlike trailers.
		genres = getListFromJSONArray(ailMovieJSON.optJSONArray(JSON_GENRES));
		duration = ailMovieJSON.optString(JSON_DURATION);
		// The cast is read from the starring key.
		cast = getListFromJSONArray(ailMovieJSON.optJSONArray(JSON_STARRING));
		directors = getListFromJSONArray(ailMovieJSON.optJSONArray(JSON_DIRECTORS));
		mpaa = ailMovieJSON.optString(JSON_MPAA);
		synopsis = ailMovieJSON.optString(JSON_SYNOPSIS);
		final JSONObject posterJSON = ailMovieJSON
				.optJSONObject(MovieDataAbstract.JSON_POSTER);
		// Without a poster object moviePoster stays null. The inherited poster field is never set
		// here; getPoster is overridden to return moviePoster instead.
		if (posterJSON != null) {
			moviePoster = new MoviePosterData();
			moviePoster.setHeight(posterJSON
					.optString(MoviePosterData.JSON_POSTER_HEIGHT));
			moviePoster.setWidth(posterJSON.optString(MoviePosterData.JSON_POSTER_WIDTH));
			moviePoster.setFormatId(posterJSON
					.optString(MoviePosterData.JSON_POSTER_FORMAT_ID));

			moviePoster.setUrl(posterJSON.optString(MoviePosterData.JSON_POSTER_URL));
			moviePoster.setAuthor(posterJSON.optString(MoviePosterData.JSON_POSTER_AUTHOR));
			moviePoster.setCopyrightOwner(posterJSON
					.optString(MoviePosterData.JSON_POSTER_COPYRIGHT_OWNER));
		}
		final JSONArray trailersArray = ailMovieJSON.optJSONArray(JSON_TRAILERS);
		// trailers stays null when the array is absent or empty. It becomes an empty list when
		// entries exist but none is from YouTube.
		if (trailersArray != null && trailersArray.length() > 0) {

			trailers = new ArrayList();

			for (int t = 0; t < trailersArray.length(); t++) {

				// Entries that are not JSON objects are skipped.
				JSONObject trailerJSON = trailersArray.optJSONObject(t);
				if (trailerJSON != null) {
					final String trailerProvider = trailerJSON
							.optString(MovieTrailerData.JSON_TRAILER_PROVIDER);
					final JSONObject trailerVideoDetailsJSON = trailerJSON
							.optJSONObject(MovieTrailerData.JSON_TRAILER_VIDEO_DETAILS);
					// Only YouTube trailers are supported
					if ("youtube".equalsIgnoreCase(trailerProvider)) {
						// The provider match ignores case, so YouTube or YOUTUBE also qualify, and
						// the inner-class instance is created bound to this MovieData.
						final MovieTrailerYoutubeData trailerYoutubeData = new MovieTrailerYoutubeData();
						// Adding to the list before the fields are filled changes nothing, since
						// the list holds the same reference that the following setters fill in.
						trailers.add(trailerYoutubeData);
						trailerYoutubeData.setProvider(trailerProvider);
						trailerYoutubeData
								.setId(trailerVideoDetailsJSON
										.optString(MovieTrailerYoutubeData.JSON_TRAILER_VIDEO_DETAILS_ID));
						final JSONObject thumbnailJSON = trailerVideoDetailsJSON
								.optJSONObject(MovieTrailerYoutubeData.JSON_TRAILER_VIDEO_DETAILS_THUMBNAIL);
						// A missing thumbnail object leaves the trailer's thumbnail null.
						// Otherwise addThumbnail creates a new one, so each trailer keeps a single
						// thumbnail.
						if (thumbnailJSON != null) {
							trailerYoutubeData
									.addThumbnail(
											thumbnailJSON
													.optString(MovieTrailerYoutubeData.MovieTrailerYoutubeThumbnailData.JSON_TRAILER_VIDEO_DETAILS_THUMBNAIL_URL),
											thumbnailJSON
													.optString(MovieTrailerYoutubeData.MovieTrailerYoutubeThumbnailData.JSON_TRAILER_VIDEO_DETAILS_THUMBNAIL_HEIGHT),
											thumbnailJSON
													.optString(MovieTrailerYoutubeData.MovieTrailerYoutubeThumbnailData.JSON_TRAILER_VIDEO_DETAILS_THUMBNAIL_WIDTH));
						}

					}

				}

			}

		}

	}

	/* GETTERS */

	public List<String> getCast() {
		// The list is raw but typed here as strings; its entries are the values read with
		// getString from the starring array.
		return cast;
	}

	public List getDirectors() {
		return directors;
	}

	public String getDuration() {
		return duration;
	}

	public List<String> getGenres() {
		return genres;
	}

	public String getMpaa() {
		return mpaa;
	}

	@Override
	public MoviePosterData getPoster() {
		return moviePoster;
	}

	public String getRating() {
		return rating;
	}

	public String getReleaseYear() {
		return releaseYear;
	}

	public String getSynopsis() {
		return synopsis;
	}

	/**
	 * Every element added is a MovieTrailerYoutubeData, so callers can cast to reach the video id
	 * and thumbnail. The result is null when no trailer array was present or it was empty.
	 */
	public List<MovieTrailerData> getTrailers() {
		return trailers;
	}

	/* NESTED CLASS FOR TRAILERS */

	public abstract class MovieTrailerData {

		/* CONSTANTS */

		private static final String JSON_TRAILER_PROVIDER = "provider";
		private static final String JSON_TRAILER_VIDEO_DETAILS = "videoDetails";

		/* MEMBERS */

		public String provider = null;

		public String getProvider() {
			return provider;
		}

		public void setProvider(String ailProvider) {
			provider = ailProvider;
		}

	}

	/**
	 * As an inner class, each instance exists only bound to an enclosing MovieData.
	 */
	public class MovieTrailerYoutubeData extends MovieTrailerData {

		/* CONSTANTS */

		private static final String JSON_TRAILER_VIDEO_DETAILS_ID = "id";
		private static final String JSON_TRAILER_VIDEO_DETAILS_THUMBNAIL = "thumbnail";

		/* MEMBERS */

		public String videoId = null;
		public MovieTrailerYoutubeThumbnailData thumbnail = null;

		/**
		 * Replaces the current thumbnail with a fresh object built from the three strings, keeping
		 * height and width as text.
		 */
		public void addThumbnail(String ailUrl, String ailHeight,
				String ailWidth) {

			thumbnail = new MovieTrailerYoutubeThumbnailData();
			thumbnail.setUrl(ailUrl);
			thumbnail.setHeight(ailHeight);
			thumbnail.setWidth(ailWidth);

		}

		/* GETTERS */

		public String getId() {
			return videoId;
		}

		public MovieTrailerYoutubeThumbnailData getThumbnail() {
			return thumbnail;
		}

		/* SETTERS */

		public void setId(String ailId) {
			videoId = ailId;
		}

		/* NESTED CLASS FOR TRAILER THUMBNAILS */

		public class MovieTrailerYoutubeThumbnailData {

			/* CONSTANTS */

			private static final String JSON_TRAILER_VIDEO_DETAILS_THUMBNAIL_HEIGHT = "height";
			private static final String JSON_TRAILER_VIDEO_DETAILS_THUMBNAIL_URL = "url";
			private static final String JSON_TRAILER_VIDEO_DETAILS_THUMBNAIL_WIDTH = "width";

			/* MEMBERS */

			public String url = null;
			public String height = null;
			public String width = null;

			/* GETTERS */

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

	}

}
