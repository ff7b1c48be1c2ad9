/*
 * Describes one media track, built either from JSON or from plain values: title, id, album,
 * artist, playlist, track number, match score, duration, source and album art. Natural ordering is
 * by match score, while equals and hashCode compare the descriptive fields and leave the score
 * out. The JSON form is transient, so after Java deserialization it is null and
 * getJsonRepresentation rebuilds it from the fields on first use.
 */
package com.garvolin.teneo.va.actionmanager.data;

import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaFileData extends  JsonRepresentedData implements Comparable, Serializable 
{
	/**
	 * Fixed so that serialized instances stay readable when the class is recompiled with
	 * compatible changes.
	 */
	private static final long serialVersionUID = -4140274413010562574L;
	/**
	 * Transient, so it is not written during serialization; getJsonRepresentation rebuilds it
	 * whenever it is null.
	 */
	public transient JSONObject jsonRepresentation;
	public String track;
	public long trackId;
	public String album;
	public String artist;
	public String playlist;
	public long trackNumber;
	public double matchvalue;
	public long duration;
	public String dataSource;
	public String albumArt;

	/**
	 * The stored JSON is returned unchanged by getJsonRepresentation, and no JSON is rebuilt from
	 * the fields unless the object was deserialized. dataSource and albumArt stay null.
	 */
	public MediaFileData(JSONObject jsonRepresentation)
	{
		setJsonRepresentation(jsonRepresentation);
		track = jsonRepresentation.optString("track");
		// The key is "trackID" with a capital ID, and the track number below comes from
		// "trackNumber_album"; getJsonRepresentation writes the same keys back.
		trackId = jsonRepresentation.optLong("trackID");
	
		album = jsonRepresentation.optString("album");
		artist = jsonRepresentation.optString("artist");
		playlist = jsonRepresentation.optString("playlist");
		trackNumber = jsonRepresentation.optLong("trackNumber_album");
		try
		{
			// matchvalue is read as a string and then parsed: "0.85" gives 0.85. A missing key
			// gives "", which fails to parse and leaves 0.0.
			matchvalue = Double.parseDouble(jsonRepresentation.optString("matchvalue"));

		} catch(NumberFormatException nfe) {}
		// Duration is taken from the "trackLength" key.
		duration = jsonRepresentation.optLong("trackLength");
		
		
	}

	public MediaFileData(String track, long trackId, String album, String artist, String playlist, long trackNumber, double matchvalue, long duration, String dataSource)
	{
		// Chains to the seven-argument constructor, which leaves duration at 0 and dataSource at
		// null, and then sets both.
		this(track, trackId, album, artist, playlist, trackNumber, matchvalue );
		this.duration = duration;
		this.dataSource = dataSource;
	}
	
	/**
	 * No JSON is stored, so the first getJsonRepresentation call builds one. albumArt stays null
	 * until setAlbumArt is called.
	 */
	public MediaFileData(String track, long trackId, String album, String artist, String playlist, long trackNumber, double matchvalue )
	{
		this.track = track;
		this.trackId = trackId;
		this.album = album;
		this.artist = artist;
		this.playlist = playlist;
		this.trackNumber = trackNumber;
		this.matchvalue = matchvalue;
	}

	/**
	 * Sorts ascending by matchvalue, so 0.4 comes before 0.9; Double.compareTo places NaN after
	 * every other value. This ordering uses only matchvalue, which equals does not look at.
	 */
	public int compareTo(MediaFileData other) {
		return  Double.valueOf(matchvalue).compareTo(other.getMatchvalue());
	}
	@Override
	public int compareTo(Object o) {
		return compareTo ((MediaFileData) o);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MediaFileData other = (MediaFileData) obj;
		if (album == null) {
			if (other.album != null)
				return false;
		} else if (!album.equals(other.album))
			return false;
		if (albumArt == null) {
			if (other.albumArt != null)
				return false;
		} else if (!albumArt.equals(other.albumArt))
			return false;
		if (artist == null) {
			if (other.artist != null)
				return false;
		} else if (!artist.equals(other.artist))
			return false;
		if (dataSource == null) {
			if (other.dataSource != null)
				return false;
		} else if (!dataSource.equals(other.dataSource))
			return false;
		if (duration != other.duration)
			return false;
		if (playlist == null) {
			if (other.playlist != null)
				return false;
		} else if (!playlist.equals(other.playlist))
			return false;
		if (track == null) {
			if (other.track != null)
				return false;
		} else if (!track.equals(other.track))
			return false;
		if (trackId != other.trackId)
			return false;
		if (trackNumber != other.trackNumber)
			return false;
		return true;
	}

	public String getAlbum() {
		return album;
	}

	public String getAlbumArt() {
		return albumArt;
	}

	public String getArtist() {
		return artist;
	}

	public String getDataSource() {
		return dataSource;
	}

	public long getDuration() {
		return duration;
	}

	public JSONObject getJsonRepresentation() {
		
		// Builds the JSON only when none is held, i.e. after deserialization or for value-built
		// objects. The result is cached, so later field changes do not show up in it. dataSource
		// and albumArt are not written. A non-finite matchvalue makes put throw, which leaves out
		// matchvalue and trackLength.
		if(jsonRepresentation==null)
		{
			jsonRepresentation = new JSONObject();
			try
			{
				jsonRepresentation.put("track", track);
				jsonRepresentation.put("trackID", trackId);
				jsonRepresentation.put("album", album);
				jsonRepresentation.put("artist",  artist);
				jsonRepresentation.put("playlist", playlist);
				jsonRepresentation.put("trackNumber_album", trackNumber);
				jsonRepresentation.put("matchvalue", matchvalue);
				jsonRepresentation.put("trackLength", duration);
			} catch(JSONException e)
			{
				
			}

		}
		return jsonRepresentation;
	}

	public double getMatchvalue() {
		return matchvalue;
	}

	public String getPlaylist() {
		return playlist;
	}
	public String getTrack() {
		return track;
	}
	public long getTrackID() {
		return trackId;
	}

	public long getTrackNumber() {
		return trackNumber;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((album == null) ? 0 : album.hashCode());
		result = prime * result
				+ ((albumArt == null) ? 0 : albumArt.hashCode());
		result = prime * result + ((artist == null) ? 0 : artist.hashCode());
		result = prime * result
				+ ((dataSource == null) ? 0 : dataSource.hashCode());
		result = prime * result + (int) (duration ^ (duration >>> 32));
		result = prime * result
				+ ((playlist == null) ? 0 : playlist.hashCode());
		result = prime * result + ((track == null) ? 0 : track.hashCode());
		result = prime * result + (int) (trackId ^ (trackId >>> 32));
		result = prime * result + (int) (trackNumber ^ (trackNumber >>> 32));
		return result;
	}

	/**
	 * albumArt is part of equals and hashCode, so changing it while the object is held in a
	 * hash-based collection changes its hash.
	 */
	public void setAlbumArt(String albumArt) {
		this.albumArt = albumArt;
	}

	/**
	 * Passing null makes the next getJsonRepresentation call rebuild the JSON from the fields.
	 */
	public void setJsonRepresentation(JSONObject jsonRepresentation)
	{
		this.jsonRepresentation = jsonRepresentation;
	}
	
	@Override
	public String toString() {
		return "MediaFileData [track=" + track + ", trackID=" + trackId
				+ ", album=" + album + ", artist=" + artist + ", playlist="
				+ playlist + ", trackNumber=" + trackNumber + ", matchvalue="
				+ matchvalue + ", duration=" + duration + ", dataSource="
				+ dataSource + ", albumArt=" + albumArt + "]";
	}
}
