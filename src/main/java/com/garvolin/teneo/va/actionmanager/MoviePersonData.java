/*
 * Builds a person record from one JSON object. The id and title go into the inherited fields,
 * while alias, biography, birth and death details, a list of movie entries and a poster fill its
 * own members and the inherited poster. The raw JSON is kept in personJsonRepresentation, because
 * both accessors are overridden to use that field instead of the one in MovieDataAbstract.
 */
package com.garvolin.teneo.va.actionmanager;

import java.util.List;

import org.json.JSONObject;

public class MoviePersonData extends MovieDataAbstract {
	
	/* MEMBERS */
	
	/* MovieDataAbstract */
	
	public JSONObject personJsonRepresentation = null;
	
	/* MoviePersonData */
	
	public String birthDate = null;
	public String birthPlace = null;
	public String biography = null;
	public List movies = null;
	public String alias = null;
	public String deathDate = null;
	public String deathPlace = null;
	
	
	/* CONSTRUCTOR */
	
	public MoviePersonData(final JSONObject ailCelebJSON) {
		
		// This dispatches to the override below. It runs after the field initializers, so the null
		// initializer of personJsonRepresentation does not wipe the stored object.
		setJsonRepresentation(ailCelebJSON);
		
		// MovieDataAbstract
		id = ailCelebJSON.optString(MovieDataAbstract.JSON_ID);
		title = ailCelebJSON.optString(MovieDataAbstract.JSON_TITLE);
		
		// MoviePersonData
		alias = ailCelebJSON.optString(MoviePersonData.JSON_ALIAS);
		final JSONObject birthJSON = ailCelebJSON.optJSONObject(MoviePersonData.JSON_BIRTH);
		// Birth date and place stay null when the birth object is absent, but become empty strings
		// when it exists and lacks a key. The death block below follows the same rule.
		if (birthJSON != null) {
			birthDate = birthJSON.optString(MoviePersonData.JSON_BIRTH_DATE);
			birthPlace = birthJSON.optString(MoviePersonData.JSON_BIRTH_PLACE);
		}
		final JSONObject deathJSON = ailCelebJSON.optJSONObject(MoviePersonData.JSON_DEATH);
		if (deathJSON != null) {
			deathDate = deathJSON.optString(MoviePersonData.JSON_DEATH_DATE);
			deathPlace = deathJSON.optString(MoviePersonData.JSON_DEATH_PLACE);
		}
		// Never null, since an absent movies array yields an empty list.
		movies = getListFromJSONArray(ailCelebJSON.optJSONArray(MoviePersonData.JSON_MOVIES));
		biography = ailCelebJSON.optString(MoviePersonData.JSON_BIOGRAPHY);
		// The poster key comes from MovieDataAbstract, and the result goes into the inherited
		// poster field, which the inherited getPoster returns.
		final JSONObject posterJSON = ailCelebJSON.optJSONObject(MoviePersonData.JSON_POSTER);
		if (posterJSON != null) {
			poster = new MoviePosterData();
			poster.setHeight(posterJSON.optString(MoviePosterData.JSON_POSTER_HEIGHT));
			poster.setWidth(posterJSON.optString(MoviePosterData.JSON_POSTER_WIDTH));
			poster.setFormatId(posterJSON.optString(MoviePosterData.JSON_POSTER_FORMAT_ID));
			poster.setUrl(posterJSON.optString(MoviePosterData.JSON_POSTER_URL));
			poster.setAuthor(posterJSON.optString(MoviePosterData.JSON_POSTER_AUTHOR));
			poster.setCopyrightOwner(posterJSON.optString(MoviePosterData.JSON_POSTER_COPYRIGHT_OWNER));
		}
		
	}
	
	/* GETTERS */
	
	public String getAlias() {
		return alias;
	}
	
	public String getBiography() {
		return biography;
	}
	
	public String getBirthDate() {
		return birthDate;
	}
	
	public String getBirthPlace() {
		return birthPlace;
	}
	
	public String getDeathDate() {
		return deathDate;
	}
	
	public String getDeathPlace() {
		return deathPlace;
	}
	
	/* MovieDataAbstract */
	
	@Override
	public JSONObject getJsonRepresentation() {
		return personJsonRepresentation;
	}
	
	public List<String> getMovies() {
		return movies;
	}
	
	/* SETTERS */
	
	/* MovieDataAbstract */
	
	@Override
	public void setJsonRepresentation(JSONObject ailJsonRepresentation) {
		personJsonRepresentation = ailJsonRepresentation;
	}
	
	
	
	
	/* CONSTANTS */
	
	private static final String JSON_ALIAS = "alias";
	private static final String JSON_BIOGRAPHY = "biography";
	private static final String JSON_BIRTH = "birth";
	/**
	 * The birth and death objects are read with the same date and place keys.
	 */
	private static final String JSON_BIRTH_DATE = "date";
	private static final String JSON_BIRTH_PLACE = "place";
	private static final String JSON_DEATH = "death";
	private static final String JSON_DEATH_DATE = "date";
	private static final String JSON_DEATH_PLACE = "place";
	private static final String JSON_MOVIES = "movies";
	


}
