/*
 * Handles media actions that arrive as JSON: parse reads extraData.action.name and dispatches to
 * player control, playback of a chosen track or artist/album, reports on the current track, or a
 * library search, answering each through ActionManager.sendActionResponse with an ActionResponse
 * or an ErrorResponse. Every library read goes through queryMedia, which limits MediaStore audio
 * rows to music and appends optional LIKE filters. findByArtist, findByAlbum and findByTitle score
 * each row with computeMatchValue and keep the best-scoring copy of equal MediaFileData items.
 * cursorToMediaList turns rows into MediaFileData, with album art fetched by getAlbumArtPath and
 * cached per album id.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garvolin.teneo.va.actionmanager.data.MediaFileData;
import com.garvolin.teneo.va.actionmanager.data.MediaInfo;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.media.LyraMediaPlayer;
import com.garvolin.teneo.va.media.exceptions.QueueIndexOutOfBondsException;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MediaCommand;
import unnamed.MediaSearchQuery;

public class ActionMedia extends ActionText {

	/**
	 * Used by parse to log a caught JSONException message, and only when DebugHelper reports debug
	 * enabled.
	 */
	public static Logger _log = Logger.getLogger(ActionMedia.class);

	/**
	 * executes a media player control command
	 */
	public final void controlMedia(Context context, String aCommand){

		 MediaCommand mediaCommand = MediaCommand.fromString(aCommand);

		 switch( mediaCommand ) {

			 case PLAY:
				 LyraMediaPlayer.play(context);
				 break;

			 case NEXT:
				 LyraMediaPlayer.playNext(context);
				 break;

			 case PREVIOUS:
				 LyraMediaPlayer.playPrevious(context);
				 break;

			 case STOP:
				 LyraMediaPlayer.stop(context);
				 break;

			 case PAUSE:
				 LyraMediaPlayer.pause(context);
				 break;

			 case SHUFFLE:
				 LyraMediaPlayer.toggleShuffle(context);
				 break;

			 case REPEAT:
				 LyraMediaPlayer.toggleRepeat(context);
				 break;

			 // UNDEFINED and any command without a case both throw IllegalArgumentException; parse
			 // catches it and replies with an ErrorResponse instead of an ActionResponse.
			 case UNDEFINED:
				 throw new IllegalArgumentException("controlMedia[" + aCommand + "] is undefined");

			 default:
				 throw new IllegalArgumentException("controlMedia[" + mediaCommand.getName() + "] is not implemented yet");
		 }
	}

	/**
	 * Runs one case-insensitive substring query on the album column per search term and merges the
	 * rows. Items that MediaFileData treats as equal share one map slot, so across terms only the
	 * copy with the highest matchValue survives.
	 */
	public final Set findByAlbum(Context context, List<String> searchTerms, String query, MediaSearchQuery searchQuery){

		HashMap<MediaFileData, MediaFileData> albumItems = new HashMap<MediaFileData, MediaFileData>();

		Cursor cursor;
		for(String term : searchTerms) {
			// Each term is wrapped in % wildcards, so an empty term gives "%%" and matches every
			// album that passes the music filter.
			cursor = queryMedia(context, "lower(album) LIKE ?",
				new String[] {"%" + term + "%"},
				searchQuery
			);
			if (cursor != null && cursor.moveToFirst()) {
				int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
				int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);

				do {
					String album = cursor.getString(albumColumn);
					String artist = cursor.getString(artistColumn);
					// The score uses the whole term list and the joined query, not only the
					// current term, so a row found by two terms gets the same score each time.
					double matchValue = computeMatchValue(album, searchTerms, query);

					// update the match details, override if match value is bigger and create
					// a media file image
					MediaFileData mediaItem = new MediaFileData("", 0, album, artist, null, 0, matchValue);
					MediaFileData match = albumItems.get(mediaItem);
					// Replaces only on a strictly higher score; an equal score keeps the entry
					// already stored.
					if ( match == null || match.getMatchvalue() < mediaItem.getMatchvalue()) {
						albumItems.put(mediaItem, mediaItem);
					}

				} while (cursor.moveToNext());
			}
			// Closed whether or not the cursor had rows, before the next term opens a new one.
			if (cursor != null) {
				cursor.close();
			}

		}

		HashSet<MediaFileData> resultSet = new HashSet<MediaFileData>( albumItems.values() );
		return resultSet;
	}

	/**
	 * Same flow as findByAlbum, but queries and scores the artist column and keeps only the artist
	 * in each item.
	 */
	public final Set findByArtist(Context context, List<String> searchTerms, String query, MediaSearchQuery searchQuery){

		HashMap<MediaFileData, MediaFileData> artistItems = new HashMap<MediaFileData, MediaFileData>();

		Cursor cursor;
		for(String term : searchTerms) {

			cursor = queryMedia(context, "lower(artist) LIKE ?",
					new String[] {"%" + term + "%"},
					searchQuery
			);

			if (cursor != null && cursor.moveToFirst()) {
				int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);

				do {
					String artist = cursor.getString(artistColumn);
					double matchValue = computeMatchValue(artist, searchTerms, query);

					// update the match details, override if match value is bigger and create
					// a media file image
					MediaFileData mediaItem = new MediaFileData("", 0, "", artist, null, 0, matchValue);
					MediaFileData match = artistItems.get(mediaItem);
					if ( match == null || match.getMatchvalue() < mediaItem.getMatchvalue()) {
						artistItems.put(mediaItem, mediaItem);
					}

				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}

		}

		HashSet<MediaFileData> resultSet = new HashSet<MediaFileData>( artistItems.values() );
		return resultSet;
	}

	/**
	 * Looks up one library track by exact file path (the _data column), reading only the first
	 * row. Returns null when no music row has that path; the item gets match value 0.
	 */
	public final MediaFileData getMediaFileByPath(Context context, String path){
		String selection = "_data = ?";
		String selectionArgs[] = new String[]{path};
		Cursor cursor = queryMedia(context, selection, selectionArgs, null);

		if (cursor != null && cursor.moveToFirst()) {
			int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
			long id = cursor.getLong(idColumn);
			int nameColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			String name = cursor.getString(nameColumn);
			int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
			String album = cursor.getString(albumColumn);
			int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			String artist = cursor.getString(artistColumn);
			int trackNumberColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
			long trackNumber = cursor.getLong(trackNumberColumn);
			int durationNumberColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
			long duration = cursor.getLong(durationNumberColumn);

			cursor.close();

			return new MediaFileData(name, id, album, artist, null, trackNumber, 0d, duration, path);
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	/**
	 * Same per-term flow as findByAlbum on the title column, but each item carries the track's id,
	 * title, album, artist and track number.
	 */
	public final Set findByTitle( Context context, List<String> searchTerms, String query, MediaSearchQuery searchQuery){
		HashMap<MediaFileData, MediaFileData> addedItems = new HashMap<MediaFileData, MediaFileData>();

		Cursor cursor;
		for(String term : searchTerms ) {
			cursor = queryMedia(context, "lower(title) LIKE ?",
					new String[] {"%" + term + "%"},
					searchQuery
			);
			if (cursor != null && cursor.moveToFirst()) {
				int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
				int nameColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
				int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
				int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
				int trackNumberColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);

				do {
					long id = cursor.getLong(idColumn);
					String name = cursor.getString(nameColumn);
					String album = cursor.getString(albumColumn);
					String artist = cursor.getString(artistColumn);
					long trackNumber = cursor.getLong(trackNumberColumn);
					double matchValue = computeMatchValue(name, searchTerms, query);

					MediaFileData mediaFile = new MediaFileData(name, id, album, artist, null, trackNumber, matchValue);
					MediaFileData existingFile = addedItems.get(mediaFile);
					if (existingFile == null || existingFile.getMatchvalue() < mediaFile.getMatchvalue()) {
						addedItems.put(mediaFile, mediaFile);
					}

				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		HashSet<MediaFileData> resultSet = new HashSet<MediaFileData>( addedItems.values() );
		return resultSet;
	}

	/**
	 * Joins the terms with no separator before normalizing, so ["let", "it", "be"] becomes the
	 * query "letitbe"; with one term the query equals that term. Each requested field adds its own
	 * result set to the union.
	 */
	public Set findMedia(Context context, List<String> searchTerms, List<String> fieldArray, MediaSearchQuery searchQuery){
		Set foundMediaItems = new HashSet<MediaFileData>();

		StringBuilder stringBuilder = new StringBuilder();
		for( String item : searchTerms){
			stringBuilder.append(item);
		}
		String query = normalizeQuery(stringBuilder.toString());

		// search by artist
		if (fieldArray.contains("artist")) {

			Set result = findByArtist(context, searchTerms, query, searchQuery);
			foundMediaItems.addAll(result);
		}

		// search by album
		if (fieldArray.contains("album")) {

			Set result = findByAlbum(context, searchTerms, query, searchQuery);
			foundMediaItems.addAll(result);
		}

		// search by track
		if (fieldArray.contains("track")) {

			Set result = findByTitle(context, searchTerms, query, searchQuery);
			foundMediaItems.addAll(result);
		}

		// search by playlist is not supported
		if (fieldArray.contains("playlist")) {
		}

		return foundMediaItems;
	}

	/**
	 * Reads the ALBUM_ART column of the album row with this id and returns the first row's value,
	 * or null when the album is not found.
	 */
	public final String getAlbumArtPath(Context context, long albumId) {

		ContentResolver musicResolver = context.getContentResolver();

		String[] projection = new String[]{
				MediaStore.Audio.Albums.ALBUM_ART
		};

		String selection = MediaStore.Audio.Albums._ID + " = ? ";

		String[] selectionArgs = new String[] {
			String.valueOf(albumId)
		};

		Cursor cursor = musicResolver.query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				projection,
				selection,
				selectionArgs,
				null
		);

		if (cursor != null && cursor.moveToFirst()) {
			int albumArtColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
			String albumArt = cursor.getString(albumArtColumn);
			cursor.close();
			return albumArt;
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	/**
	 * The "1 = 1" selection is extended by queryMedia's music filter, so this counts music tracks,
	 * not every audio file; a null cursor counts as 0.
	 */
	public int getMediaLibrarySize(Context context) {

		Cursor cursor = queryMedia(context, "1 = 1", null, null);

		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}

	/**
	 * Uses the player's current data source as a library path. Returns null when nothing is
	 * current or the path is not in the library; otherwise adds queue length, play position and a
	 * 1-based queue position, so queue position 2 is reported as 3.
	 */
	public final JSONObject getCurrentMediaDetails(Context context) throws JSONException {
		if (LyraMediaPlayer.getCurrentItem() != null) {
			String id = LyraMediaPlayer.getCurrentItem().getDataSource();
			int queueLength = LyraMediaPlayer.getQueueLength();
			int playPosition = LyraMediaPlayer.getTrackPosition();
			int trackNumberQueue = LyraMediaPlayer.getQueuePosition() + 1; // 0 base
			MediaFileData mediaItem = getMediaFileByPath(context, id);
			if (mediaItem == null) {
				return null;
			}
			JSONObject result = mediaItem.getJsonRepresentation();
			result.put("queueLength", queueLength);
			result.put("playPosition", playPosition);
			result.put("trackNumber_queue", trackNumberQueue);
			return result;
		}
		return null;
	}

	/**
	 * Does not close the cursor; the caller owns it. A null or empty cursor gives an empty list.
	 */
	public final List cursorToMediaList(Context context, Cursor cursor) {
		List result = new ArrayList<MediaFileData>();

		HashMap<Long, String> albumArtIndex = new HashMap<Long, String>();

		if (cursor != null && cursor.moveToFirst()) {
			int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
			int nameColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
			int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			int trackNumberColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
			// Despite its name, this column is DATA, the file path, passed in the same position as
			// the path in getMediaFileByPath.
			int albumArtColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
			int durationNumberColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

			do {
				long audioId = cursor.getLong(idColumn);
				String name = cursor.getString(nameColumn);
				String album = cursor.getString(albumColumn);
				String artist = cursor.getString(artistColumn);
				long trackNumber = cursor.getLong(trackNumberColumn);
				String albumPath = cursor.getString(albumArtColumn);
				int duration = cursor.getInt(durationNumberColumn);

				MediaFileData item = new MediaFileData(name, audioId, album, artist, null, trackNumber, 0d, duration, albumPath);

				// populate the album art, first test the index before the query
				int albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
				long albumId = cursor.getLong(albumIdColumn);
				// An album without art stores null, so get still returns null here and that album
				// is queried again for each of its tracks.
				if ( albumArtIndex.get(albumId) != null ) {

					// cached album art
					item.setAlbumArt(albumArtIndex.get(albumId));

				} else {

					// fetch the album art and populate album art cache
					String albumArtPath = getAlbumArtPath(context, albumId);
					item.setAlbumArt(albumArtPath);
					albumArtIndex.put(albumId, albumArtPath);
				}

				result.add(item);

			} while (cursor.moveToNext());
		}

		return result;
	}

	/**
	 * Give a value to a string based on the query words
	 */
	public final double computeMatchValue(String subject, List<String> words, String query) {
		// empty subject
		if ( subject == null || subject.trim().isEmpty() ) {
			// Blank or null subjects score 0 regardless of the terms.
			return 0d;
		}

		// normalize for searching
		String searchItem = normalizeQuery(subject);

		// full match
		if ( searchItem.equalsIgnoreCase(query) ) {
			// Example: subject "Hello", words ["hello"], query "hello" gives 1.05 * 5 * 1 = 5.25,
			// a bonus over any partial score for the same length.
			return 1.05d * (float) (searchItem.length() * words.size());
		}

		// compute partial weighted match value
		double matchValue = 0d;
		for (String word : words) {
			// Words shorter than four characters get a tenth of their length as weight, so "the"
			// weighs 0.3 while "hello" weighs 5; an empty word weighs 0 and adds nothing.
			double valueWeight = word.length() < 4 ? (double)word.length() / 10d : word.length();

			// match the item against the values
			String[] searchItems = searchItem.split(" ");
			double valueMatch = 0d;
			for( String item : searchItems){
				if (item == null || item.trim().isEmpty() ) {
					continue;
				}
				boolean contains =  item.contains(word);
				if (contains) {
					// Each space-separated part containing the word adds word length / part
					// length, so "hello" in the part "hello" adds 1.
					valueMatch += ( Double.valueOf(word.length()) / Double.valueOf(item.length()));
				}
			}
			// Example: subject "Hello World", word "hello", query "hello": valueMatch 1, weight 5,
			// ratio 5/11, so the score is about 2.27.
			double match = valueMatch * valueWeight * (Double.valueOf(word.length()) / Double.valueOf(searchItem.length()));
			matchValue += match;
		}
		return matchValue;
	}

	/**
	 * control commands are accepted only when the player is not stopped
	 */
	public final boolean isMediaControlActive(String aCommand) {

		 // The fromString result is not used; the returned value depends only on
		 // LyraMediaPlayer.isStopped().
		 MediaCommand.fromString(aCommand);
		 return !LyraMediaPlayer.isStopped();
	}

	/**
	 * lower-cases the query, drops apostrophes, writes " & " as " and " and trims it
	 */
	public final String normalizeQuery(String query) {
		// Example: "Simon & Garfunkel's " becomes "simon and garfunkels"; a null query throws
		// NullPointerException here.
		String value = query.toLowerCase();
		value = value.replaceAll("'", "");
		value = value.replaceAll(" & ", " and ");
		return value.trim();
	}

	/**
	 * plays the track with the given id, or else all tracks of the artist (and album)
	 */
	public final void playMediaFile(Context context, MediaFileData mediaFile) {

		// A track id of 0 means no specific track, so the artist (and album, if non-blank)
		// selection is used instead.
		boolean hasTrackId = mediaFile.getTrackID() != 0;
		boolean hasAlbum = mediaFile.getAlbum() != null && !mediaFile.getAlbum().trim().isEmpty();

		// compose query
		String selection = "artist = ? "
				+ (hasAlbum ? " AND album = ? " : "");
		String[] byArtist = hasAlbum ? new String[]{mediaFile.getArtist(), mediaFile.getAlbum()} :
				new String[]{mediaFile.getArtist()};

		String[] byTrackId = new String[]{String.valueOf(mediaFile.getTrackID())};

		// A non-zero track id wins over artist and album; queryMedia sorts by album then track, so
		// the list plays in that order.
		Cursor cursor = queryMedia(context, hasTrackId ? "_id = ? " : selection,
				hasTrackId ? byTrackId : byArtist,
				null
		);

		LyraMediaPlayer.playFiles(context, cursorToMediaList(context, cursor));

		// Closed only after cursorToMediaList has read every row for playFiles.
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * the main query for fetching tracks out of the library
	 */
	public final Cursor queryMedia(Context context, String selection, String[] selectionArgs, MediaSearchQuery searchQuery) {
		// The caller's selection must be a non-empty SQL condition, because the music filter below
		// is appended with a leading AND.
		ContentResolver musicResolver = context.getContentResolver();
		String[] projection = new String[]{
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.TRACK,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.DATA
		};

		// Keeps only MediaStore rows flagged as music and excludes alarms, notifications, podcasts
		// and ringtones.
		String mediaFilter = " AND is_music != 0 "
				+ " AND is_alarm = 0"
				+ " AND is_notification = 0"
				+ " AND is_podcast = 0"
				+ " AND is_ringtone = 0";

		selection +=  mediaFilter;

		// the extra filters are passed as arguments, after the caller's ones
		List<String> args = new ArrayList<String>();
		if (selectionArgs != null) {
			args.addAll(Arrays.asList(selectionArgs));
		}
		if (searchQuery !=null){
			if (searchQuery.artist!=null && !searchQuery.artist.isEmpty()) {
				selection += " AND lower(artist) LIKE ?";
				args.add("%" + searchQuery.artist.toLowerCase() + "%");
			}
			if (searchQuery.album!= null && !searchQuery.album.isEmpty()) {
				selection += " AND lower(album) LIKE ?";
				args.add("%" + searchQuery.album.toLowerCase() + "%");
			}
			if (searchQuery.track!= null && !searchQuery.track.isEmpty()) {
				selection += " AND lower(title) LIKE ?";
				args.add("%" + searchQuery.track.toLowerCase() + "%");
			}
		}

		Cursor query = musicResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection,
				selection,
				args.isEmpty() ? selectionArgs : args.toArray(new String[0]),
				"album, track ASC"
		);
		return query;
	}

	/**
	 * main entry point for media actions
	 * @param jsonObject
	 */
	public void parse(Context context, JSONObject jsonObject) {

		super.parse(jsonObject);

		try {
			// A missing extraData, action or name throws JSONException, which skips every branch
			// and is recorded in the catch below.
			JSONObject actionObject = jsonObject.getJSONObject("extraData").getJSONObject("action");
			String name = actionObject.getString("name");
			JSONObject parameters = actionObject.optJSONObject("parameters");

			// try first media player state
			if ("getMediaPlayerState".equals(name)) {
				ActionResponse actionResponse = new ActionResponse();
				actionResponse.setActionName( "getMediaPlayerState");
				// The inner contents are a bare key/value fragment, not a complete JSON object.
				String playerState = "\"value\":\"" + LyraMediaPlayer.getState() + "\"";
				actionResponse.setInnerContents(playerState);
				ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", actionResponse.toString(), context);

			} else if ("playMedia".equals(name)) {
				MediaFileData mediaFile = new MediaFileData( parameters.optJSONObject("mediaDetails") );
				playMediaFile(context, mediaFile);

				ActionResponse actionResponse = new ActionResponse();
				actionResponse.setActionName( "playMedia");
				ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", actionResponse.toString(), context);

			} else if ("controlMedia".equals(name)) {

				String value = parameters.optString("command");
				boolean accepted = isMediaControlActive(value);
				if ( accepted ) {
					try {
						// accepted lyra media player command
						controlMedia(context, value);
					} catch (IllegalArgumentException e) {
						// A stopped player or a command controlMedia rejects both lead to the
						// ErrorResponse branch below.
						accepted = false;
					}
				}
				if ( accepted ) {

					ActionResponse actionResponse = new ActionResponse();
					actionResponse.setActionName( "controlMedia");
					ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", actionResponse.toString(), context);

				} else {
					ErrorResponse errorResponse = new ErrorResponse();
					errorResponse.setActionName( "controlMedia");
					ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", errorResponse.toString(), context);
				}

			} else if ("playTrackNumber".equals(name)) {
				// the track number is 1-based, the queue position 0-based

				int trackNumber = parameters.optInt("trackNumber");
				try {
					// Example: trackNumber 3 plays queue position 2.
					LyraMediaPlayer.playTrackNumber(context, trackNumber - 1);

					ActionResponse actionResponse = new ActionResponse();
					actionResponse.setActionName( "playTrackNumber");
					ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", actionResponse.toString(), context);
				} catch (QueueIndexOutOfBondsException e) {

					ErrorResponse errorResponse = new ErrorResponse();
					errorResponse.setActionName( "playTrackNumber");
					// The error carries the current track details, which are null when nothing is
					// current.
					errorResponse.setValue( getCurrentMediaDetails(context) );
					ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", errorResponse.toString(), context);
				}

			} else if ("getMediaDetails".equals(name)) {

				JSONObject mediaDetails = getCurrentMediaDetails(context);
				if (mediaDetails != null) {

					ActionResponse actionResponse = new ActionResponse();
					actionResponse.setActionName("getMediaDetails");
					actionResponse.setInnerContents("\"value\":" + mediaDetails.toString());
					ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", actionResponse.toString(), context);

				} else {
					ErrorResponse errorResponse = new ErrorResponse();
					errorResponse.setActionName( "getMediaDetails");
					ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", errorResponse.toString(), context);
				}

			} else if ("displayMediaDetails".equals(name)) {
				// nothing to do for this action

			} else if ("findMedia".equals(name)) {
				JSONArray wordListObject = parameters.optJSONArray("queryWordList");
				// A missing or empty word list is answered with an ErrorResponse and no search
				// runs.
				if (wordListObject == null || wordListObject.length() == 0) {
					ErrorResponse errorResponse = new ErrorResponse();
					errorResponse.setActionName( "findMedia");
					ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", errorResponse.toString(), context);
				} else {

					// find all the search terms, normalize them and detect the random shuffle
					boolean randomShuffle = false;
					List<String> wordList = new ArrayList();
					for( int idx = 0; idx < wordListObject.length(); idx++ ) {
						String normalizedWord = wordListObject.getString(idx);
						// "__RANDOM__" turns into an empty term, which matches every row through
						// "%%", and switches the result order to a shuffle.
						if ("__RANDOM__".equals(normalizedWord)) {
							normalizedWord = "";
							randomShuffle = true;
						}
						wordList.add(normalizeQuery(normalizedWord));
					}

					// gather the fields for searching
					JSONArray queryFieldList = parameters.optJSONArray("queryFieldList");
					// Field names checked by findMedia: artist, album, track and playlist.
					List broken = new ArrayList<String>();
					for( int idx = 0; idx < queryFieldList.length(); idx++ ) {
						broken.add( queryFieldList.getString(idx) );
					}

					// construct query object with the extra paramters
					MediaSearchQuery musicQuery = new MediaSearchQuery(this, null);
					// optString yields an empty string for a missing key, and queryMedia adds no
					// filter for an empty value.
					musicQuery.artist = parameters.optString("artist");
					musicQuery.album = parameters.optString("album");
					musicQuery.track = parameters.optString("track");

					// The first word is searched alone; the remaining words are searched only if
					// that finds nothing. With a single word the fallback list is empty and
					// returns no items.
					String firstTerm = wordList.remove(0);

					// test the first term with high precision, than the second set of terms
					List foundTracks = new ArrayList<MediaFileData>( findMedia(context, Arrays.asList(new String[]{firstTerm}), broken, musicQuery) );
					if ( foundTracks.isEmpty() ) {
						foundTracks = new ArrayList<MediaFileData>(findMedia(context, wordList, broken, musicQuery));
					}

					// sort the entire list desc
					if (randomShuffle) {
						Collections.shuffle(foundTracks);
					} else {
						// Collections.sort relies on MediaFileData's natural ordering; reversing
						// makes it descending.
						Collections.sort(foundTracks);
						Collections.reverse(foundTracks);
					}

					// subset of the list
					List bestOut = foundTracks.size() > 15 ? foundTracks.subList(0, 15) : foundTracks;

					ActionResponse actionResponse = new ActionResponse();
					actionResponse.setActionName( "findMedia");
					JSONArray foundTracksJSONArray = new JSONArray();

					for (Object file :bestOut){
						MediaFileData item = (MediaFileData) file;
						JSONObject mediaDetailsJSON = item.getJsonRepresentation();
						foundTracksJSONArray.put(mediaDetailsJSON);
					}
					String playerState = "\"value\":"+foundTracksJSONArray.toString();
					actionResponse.setInnerContents(playerState);
					ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", actionResponse.toString(), context);
				}

			} else if("displayMediaInfo".equals(name)){
				// Only displays the info; no response is sent for this action.
				MediaInfo mediaInfo = new MediaInfo(parameters);
				ActionManager.getInstance().displayMediaInfo(mediaInfo);
			}

		} catch (JSONException e) {
			// The message is recorded in ActionManager, and execution then falls through to the
			// previous-list step.
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			if (DebugHelper.isDebugEnabled()) {
				_log.error(e.getMessage());
			}
		}

		// Reached after every branch and after a caught JSONException, but not after any other
		// exception.
		ActionManager.getInstance().addActionToPreviousList(this);
	}
	
	/**
	 * Answers a findMedia request with an ErrorResponse and records this action, without touching
	 * the library.
	 */
	public void parseStoragePermissionError(Context context) {
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setActionName( "findMedia");
		ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", errorResponse.toString(), context);
		ActionManager.getInstance().addActionToPreviousList(this);
	}

	@Override
	public boolean showConversationFragment() {
		return false;
	}
}
