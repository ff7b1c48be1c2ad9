package com.garvolin.teneo.va;

import android.content.Context;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.actionmanager.MemoData;
import com.garvolin.teneo.va.debug.DebugHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for a single JSON object of the form {"notes":[{"text":..., "time":...}, ...]}
 * kept in the app-private file "notestorage". A note's index everywhere is its position in that
 * array.
 */
public class Notes {
	public static Logger logger = Logger.getLogger(Notes.class);

	/**
	 * Creates a new note
	 * @param noteText	The text content for the note
	 * @param context	The Application context
	 */
	public static void createNote(String noteText, Context context){
		
		JSONObject json = openNotes(context);
		// Milliseconds since the epoch. The time-range overloads of findNotes compare against this
		// value.
		java.util.Date date= Calendar.getInstance().getTime();
		long stamp = date.getTime();
		try {
			JSONObject note = new JSONObject();
			note.put("text", noteText);
			note.put("time", stamp);
			// Appended at the end, so with 3 existing notes the new one gets index 3.
			json.getJSONArray("notes").put(note);
			// The whole object is rewritten on every change; there is no partial update.
			writeNotes(json, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Delete a note
	 * @param index		The index of the note to be deleted in the JSONArray
	 * @param context	The Application context
	 * @return			The number of remaining notes, or 0 on failure
	 */
	public static int deleteNote(int index, Context context) {
		// A negative index deletes nothing and returns 0, the same value as deleting the last
		// remaining note.
		if (index > -1){
			JSONObject json = openNotes(context);
			try {
				JSONArray notes = json.getJSONArray("notes");
				// The array is copied into a list, the entry is removed there, and a new JSONArray
				// is rebuilt from what is left.
				ArrayList<JSONObject> notesArray = new ArrayList<JSONObject>();
				for(int i = 0; i < notes.length(); i++) {
					notesArray.add(notes.getJSONObject(i));
				}			
				// Every later note shifts down by one, so indexes held by callers from an earlier
				// findAllNotes no longer match. An index at or past the size throws
				// IndexOutOfBoundsException, which is not caught here.
				notesArray.remove(index);			
				JSONArray notesCropped = new JSONArray();
				for(int i = 0; i < notesArray.size(); i++) {				
					notesCropped.put(notesArray.get(i));
				}
				json.put("notes", notesCropped);
				writeNotes(json, context);
				// For example, deleting index 1 of 3 notes returns 2.
				return notesCropped.length();
			} catch (JSONException e) {
				e.printStackTrace();						
			}
		}
		return 0;		
	}

	/**
	 * Edits a note
	 * @param index			The index of the note to be edited in the JSONArray
	 * @param noteText		The new text content for the note
	 * @param context		The Application context
	 */
	public static void editNote(int index, String noteText, Context context) {
		JSONObject json = openNotes(context);
		JSONArray notes;
		java.util.Date date= Calendar.getInstance().getTime();
		long stamp = date.getTime();
		try {
			notes = json.getJSONArray("notes");
			ArrayList<JSONObject> notesArray = new ArrayList<JSONObject>();

			for(int i = 0; i < notes.length(); i++) {
				notesArray.add(notes.getJSONObject(i));
			}
			
			// The array copy is replaced at the same position, so the note keeps its index. Its
			// "time" is reset to now, which moves it in date-range searches.
			Object[] toArray = notesArray.toArray();		
			JSONObject note = new JSONObject();
			note.put("text", noteText);
			note.put("time", stamp);
			// An index outside 0..size-1 throws ArrayIndexOutOfBoundsException, which is not
			// caught here.
			toArray[index] = note;
			JSONArray notesForReturn = new JSONArray();
			for(int i = 0; i < toArray.length; i++) {				
				notesForReturn.put((JSONObject) toArray[i]);
			}		
			json.put("notes", notesForReturn);
			writeNotes(json, context);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Retrieve all the available notes
	 * @param notes	The JSONArray containing the notes
	 * @return		A list of all the available notes
	 */
	public static ArrayList<MemoData> findAllNotes(JSONArray notes){
		// An entry missing "time" or "text" is skipped, but i still counts it. Each returned index
		// therefore stays equal to the array position that editNote and deleteNote expect.
		ArrayList<MemoData> result = new ArrayList<MemoData>();
		for(int i = 0; i < notes.length(); i++){
			try {
				JSONObject tempObj = notes.getJSONObject(i);
				long timeStamp= tempObj.getLong("time");
				String text= tempObj.getString("text");
				result.add(new MemoData(i, text, timeStamp));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Retrieve the available notes that contain a specific string
	 * @param query		The string that the note should contain
	 * @param notes		The JSONArray containing the notes
	 * @return			A list of the notes that match the search criteria
	 */
	public static ArrayList<MemoData> findNotes(String query, JSONArray notes){
		ArrayList<MemoData> result = new ArrayList<MemoData>();
		for(int i = 0; i < notes.length(); i++){
			try {
				JSONObject tempObj = notes.getJSONObject(i);
				long timeStamp= tempObj.getLong("time");
				String text= tempObj.getString("text");
				// Case-insensitive substring match using the default locale. An empty query
				// matches every note.
				if (text.toLowerCase().contains(query.toLowerCase())){
					result.add(new MemoData(i, text, timeStamp));
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Retrieve the available notes that where created during a specified time interval
	 * @param dateStart		The beginning of the time interval (in milisec)
	 * @param dateEnd		The end of the time interval (in milisec)
	 * @param notes			The JSONArray containing the notes
	 * @return				A list of the notes that match the time interval criteria
	 */
	public static ArrayList<MemoData> findNotes(long dateStart, long dateEnd, JSONArray notes) {
		ArrayList<MemoData> result = new ArrayList<MemoData>();
		for(int i = 0; i < notes.length(); i++){		
			try {
				JSONObject tempObj = notes.getJSONObject(i);
				long timeStamp= tempObj.getLong("time");			
				// Both bounds are exclusive, so a note stamped exactly at dateStart or dateEnd is
				// left out.
				if (timeStamp > dateStart && timeStamp < dateEnd){
					result.add(new MemoData(i, tempObj.getString("text"), timeStamp));
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Retrieve the available notes that contain a specified string and were created during a specified time interval 
	 * @param query			The string that the note should contain
	 * @param dateStart		The beginning of the time interval (in milisec)
	 * @param dateEnd		The end of the time interval (in milisec)
	 * @param notes			The JSONArray containing the notes
	 * @return				A list of the notes that match the search criteria
	 */
	public static ArrayList<MemoData> findNotes(String query, long dateStart, long dateEnd, JSONArray notes) {
		ArrayList<MemoData> result = new ArrayList<MemoData>();
		for(int i = 0; i < notes.length(); i++){		
			try {
				JSONObject tempObj = notes.getJSONObject(i);
				long timeStamp= tempObj.getLong("time");
				String text= tempObj.getString("text");
				if (text.toLowerCase().contains(query.toLowerCase()) && timeStamp > dateStart && timeStamp < dateEnd){
					result.add(new MemoData(i, text, timeStamp));
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Retrieves the JSONObject with the notes
	 * @param context	The Application context
	 * @return	The JSONObject containing the notes in the form of a JSONArray
	 */
	public static JSONObject openNotes(Context context){
		// A missing or unparsable file yields a fresh {"notes":[]}. Only an IOException while
		// reading returns null.
		FileInputStream fis;
		JSONObject json;
		try {
			fis = context.openFileInput("notestorage");
			BufferedReader bReader = null;
			try {
				
				bReader = new BufferedReader(new InputStreamReader(fis));

				StringBuilder sb = new StringBuilder();
				String line;
				// Lines are joined without separators. This loses nothing for files written by
				// writeNotes, because JSONObject.toString() escapes newlines inside strings.
				while ((line = bReader.readLine()) != null) {
					sb.append(line);
				}
				json = new JSONObject(sb.toString());
			} catch (IOException e) {			
				return null;
			} catch (JSONException e) {			
				json = new JSONObject();
				JSONArray notesArray = new JSONArray();
				try {
					json.put("notes", notesArray);
				} catch (JSONException e1) {					
					return null;
				}
			}finally{
				try {
					if (bReader != null)
						bReader.close();
					if (fis != null)
						fis.close();
				} catch (IOException e) {}
			}
		} catch (FileNotFoundException e) {
			json = new JSONObject();
			JSONArray notesArray = new JSONArray();
			try {
				json.put("notes", notesArray);
			} catch (JSONException e1) {
				
				return null;
			}
		}
		return json;
	}
	
	/**
	 * Writes the JSONObject that contains all the notes to the phone storage
	 * @param json		The JSONObject that contains all the notes
	 * @param context	The Application context
	 */
	public static void writeNotes(JSONObject json, Context context){
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces the previous file contents.
			fos = context.openFileOutput("notestorage", Context.MODE_PRIVATE);
			fos.write(json.toString().getBytes("UTF-8"));
		} catch (FileNotFoundException e) {
			// Write failures do not reach the caller. They go to ActionManager and are logged only
			// when debug is enabled.
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			if(DebugHelper.isDebugEnabled()){
				logger.error(e.getMessage());
			}				} catch (IOException e) {
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			if(DebugHelper.isDebugEnabled()){
				logger.error(e.getMessage());
			}		
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {}
		}
	}

	/**
	 * Clear all available notes
	 * @param context	The Application context
	 */
	public static void clearAllNotes(Context context) {
		// Only the "notes" array is replaced, so any other keys in the stored object are written
		// back unchanged.
		JSONObject json = openNotes(context);
		JSONArray notes = new JSONArray();
		try {
			json.put("notes", notes);
		} catch (JSONException e) {}
		writeNotes(json, context);		
	}
}
