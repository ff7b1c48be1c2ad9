/*
 * Handles calendar actions that arrive as JSON and answers them through ActionManager, reading and
 * writing the device calendar content provider. parse takes the action name from
 * extraData.action.name and its parameters, then picks a branch. The search branches run
 * searchEvents, which calls queryEvents to fill the inherited foundEvents list and load attendees,
 * then narrows that list with the filter methods. Other branches build a pending event with
 * createEvent, look one up by id, list calendars, or commit or abort a pending change. The m_
 * flags set in each branch, and this instance being pushed onto ActionManager's previous-action
 * list, are what a later display call or commit reads.
 */
package com.garvolin.teneo.va.actionmanager;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionCalendar 
extends ActionDateTimeRelated{

	private static final Logger m_logger = Logger.getLogger(ActionCalendar.class);

	/**
	 * Values of the uiPurpose parameter. Only find and display change any flag, and only when
	 * findCalendarEvent matches exactly one event.
	 */
	public static final String UI_PURPOSE_FIND = "find";
	public static final String UI_PURPOSE_DISPLAY = "display";
	public static final String UI_PURPOSE_UPDATE = "update";
	public static final String UI_PURPOSE_DELETE = "delete";
	/**
	 * Parameter key holding one of the UI_PURPOSE_ values.
	 */
	public static final String UI_PURPOSE = "uiPurpose";

	public boolean m_needSaveButton = false;
	public boolean m_needNoButton = false;
	public boolean m_needOnClick = false;
	public boolean m_hideWhenClicked = false;
	/**
	 * Each parse branch sets this flag; requiresAction() reports it.
	 */
	public boolean m_requiresAction = false;
	public boolean m_needUpdate = false;
	/**
	 * Has no initializer, so it starts false by Java default until a showCalendarEventById or
	 * deleteMeeting branch sets it.
	 */
	public boolean m_shouldDelete;
	/**
	 * Set only by deleteMeeting. When commit reads it as true on the earlier action, it deletes
	 * instead of updating or saving.
	 */
	public boolean m_meetingDeletePending = false;

	/**
	 * queryEvents overwrites this for every row that has an id column, so after a multi-row query
	 * it holds the id of the last row read.
	 */
	public String m_eventID = "";

	/**
	 * Starts with an empty list, so events() and the filters work before parse has run.
	 */
	public ActionCalendar(){
		foundEvents = new ArrayList<CalendarData>();		
	}

	/**
	 * 
	 * @param context
	 * @return whether a calendar with the given id exists on the device
	 */
	public static boolean calendarIDExistsOnDevice(Context context, int calendarID) {
		// Scans the calendars table row by row, comparing each _id with calendarID. Any exception,
		// including one from a null cursor, leaves the result false.
		boolean returnCalendar = false;
		try {
			Uri calendars = Uri.parse("content://com.android.calendar/calendars");
			Cursor managedCursor = context.getContentResolver().query(calendars, null, null, null, null);

			if (managedCursor.moveToFirst()) {
				int columnID = managedCursor.getColumnIndex("_id");

				do {
					int currentID = managedCursor.getInt(columnID);

					if(currentID == calendarID){
						returnCalendar = true;
						// Stops at the first match, since one match is enough.
						break;
					}
				} while (managedCursor.moveToNext());

			}
			managedCursor.close();
		} catch (Exception e) {
		}

		return returnCalendar;
	}

	/**
	 * Wraps the returnFields of one event in a findCalendarEvent response. For example, fields
	 * ["eventTitle","eventid"] on event 5 titled Lunch give
	 * "value":[{"eventTitle":"Lunch","eventid":"5"}],"relaxed":"true".
	 */
	public static String createReturnString(CalendarData calendarData, Context context) {
		ActionResponse response = new ActionResponse();
		response.setActionName("findCalendarEvent");
		String contents = "";
		contents += "\"value\":[";

		// With no returnFields the value is the empty array [].
		if(calendarData.getReturnFields() != null){
			contents += "{";

			for (int i = 0; i < calendarData.getReturnFields().length(); i++) {
				String returnField = "";

				try {
					// If reading the entry fails, returnField stays empty, matches no case and
					// adds nothing.
					returnField = calendarData.getReturnFields().getString(i);
				} catch (JSONException e) {}

				// Passes 0 while nothing has been written after the brace, so a name that matches
				// no case does not give the next field a stray comma. For example,
				// ["unknown","eventTitle"] writes eventTitle without a comma because contents
				// still ends with "{".
				contents += buildReturnField(returnField, calendarData, contents.endsWith("{") ? 0 : 1, context);
			}
			contents += "}";
		}


		contents += "]";
		contents += ",\"relaxed\":\"true\"";

		response.setInnerContents( contents );
		return response.toString();
	}

	/**
	 * Returns the text for one field, matching the name while ignoring case, or "" for an unknown
	 * name. Text values go through JSONObject.quote, times are written as bare numbers, and ids
	 * and booleans as quoted strings.
	 */
	public static String buildReturnField(String returnField, CalendarData calendarData, int i, Context context) {
		String contents = "";

		if (returnField.equalsIgnoreCase("eventid")){
			// The leading comma is left out when i is 0, which the caller passes for the first
			// field written, so every field after it is prefixed with a comma.
			contents +=  ((i == 0) ? "" : ",") + "\"eventid\":\"" + calendarData.getEventID() + "\"";
		}

		if (returnField.equalsIgnoreCase("eventTitle")){
			contents +=  ((i == 0)?"" :","  ) +"\"eventTitle\":" + JSONObject.quote(calendarData.getTitle())  ;
		}		

		if (returnField.equalsIgnoreCase("eventLocation")){
			contents +=  ((i == 0)?"" :",") +"\"eventLocation\":" + JSONObject.quote(calendarData.getLocation())  ;
		}
		
		if (returnField.equalsIgnoreCase("eventDescription")){
			contents +=  ((i == 0)?"" :",") +"\"eventDescription\":"  + JSONObject.quote(calendarData.getDescription());
		}

		if (returnField.equalsIgnoreCase("eventEndTime")){
			contents +=  ((i == 0) ? "" : ",") + "\"eventEndTime\":" + (calendarData.getEndTime() );
		}

		if (returnField.equalsIgnoreCase("eventStartTime")){
			contents +=  ((i == 0) ? "" : ",") + "\"eventStartTime\":" + (calendarData.getStartTime() );
		}

		if (returnField.equalsIgnoreCase("calendarid")){
			contents +=  ((i == 0) ? "" : ",") + "\"calendarid\":\"" + calendarData.getCalendarID() + "\"";
		}

		if (returnField.equalsIgnoreCase("eventAttendees")){
			// Writes a JSON array of attendee objects for the event. The attendee rows are read
			// from the provider, not from calendarData.
			contents +=  ((i == 0)?"" :",") +"\"eventAttendees\":[";

			Cursor corsor = null;
			int j = 0;

			try{
				// The base from getCalendarUriBase2 ends with "/", so the table name is appended
				// directly.
				Uri attendeeUri = Uri.parse(ActionCalendar.getCalendarUriBase2(context) + "attendees");
				String [] args = {"event_id = ?"} ;
				String mVal = "" + calendarData.getEventID();

				corsor = context.getContentResolver().query(attendeeUri, null, args[0], new String [] {mVal}, null);
			}catch (Exception e) {
				// A failed query leaves the cursor null, so the array is still closed below and
				// the output is "eventAttendees":[].
				ActionManager.getInstance().addExceptionMessage("attendees cursor is null");
				if (DebugHelper.isDebugEnabled()) {
					app.loge("attendees cursor is null");
				}
			}

			if ( corsor != null){
				try {
					while (corsor.moveToNext()) {
						String attendeeName = corsor.getString(corsor.getColumnIndex("attendeeName"));
						String attendeeEmail = corsor.getString(corsor.getColumnIndex("attendeeEmail"));


						// j counts the objects written, so every attendee object except the first
						// is preceded by a comma.
						if(j > 0){
							contents += ",{";
						}
						else{
							contents += "{";
						}
						j++;

						contents += "\"attendeeName\" : " + JSONObject.quote(attendeeName) + ",";
						contents += "\"attendeeEmail\" : " + JSONObject.quote(attendeeEmail) + "}";
					}

					corsor.close();
				} catch (Exception e) {}

			}

			contents +="]"; // end attendees

		}
		if(returnField.equalsIgnoreCase("eventAllDay")){
			// The all-day value is written as the quoted string "true" or "false", not as a JSON
			// boolean.
			contents +=  ((i == 0)?"" :",") +"\"eventAllDay\":\"" + (calendarData.isAllDay() ? "true" : "false") +"\""  ;
		}
		if(returnField.equalsIgnoreCase("displayReminder")){
			// This field is always written as "false", whatever the event holds.
			contents +=  ((i == 0)?"" :",") +"\"displayReminder\":\"" + ("false") +"\""  ;
		}
		return contents;
	}

	/**
	 * Overrides the superclass hook with the same field set and the same comma rule as
	 * buildReturnField, plus xScore, which writes the event's search score.
	 */
	@Override
	public String createSubReturn(Context context, String returnField, CalendarData calendarData, int i) {
		String contents = "";

		if (returnField.equalsIgnoreCase("xScore")){
			contents +=  ((i == 0) ? "" : ",") + "\"xScore\":\"" + calendarData.getSearchScore() + "\"";
		}

		if (returnField.equalsIgnoreCase("eventid")){
			contents +=  ((i == 0) ? "" : ",") + "\"eventid\":\"" + calendarData.getEventID() + "\"";
		}

		if (returnField.equalsIgnoreCase("eventTitle")){
			contents +=  ((i == 0)?"" :","  ) +"\"eventTitle\":" + JSONObject.quote(calendarData.getTitle())  ;
		}		

		if (returnField.equalsIgnoreCase("eventLocation")){
			contents +=  ((i == 0)?"" :",") +"\"eventLocation\":" + JSONObject.quote(calendarData.getLocation())  ;
		}
		
		if (returnField.equalsIgnoreCase("eventDescription")){
			contents +=  ((i == 0)?"" :",") +"\"eventDescription\":"  + JSONObject.quote(calendarData.getDescription());
		}

		if (returnField.equalsIgnoreCase("eventEndTime")){
			long endTime = calendarData.getEndTime();
			calendarData.isAllDay();
			contents +=  ((i == 0) ? "" : ",") + "\"eventEndTime\":" + endTime;
		}

		if (returnField.equalsIgnoreCase("eventStartTime")){
			long startTime = calendarData.getStartTime();
			calendarData.isAllDay();
			contents +=  ((i == 0) ? "" : ",") + "\"eventStartTime\":" + startTime;
		}

		if (returnField.equalsIgnoreCase("calendarid")){
			contents +=  ((i == 0) ? "" : ",") + "\"calendarid\":\"" + calendarData.getCalendarID() + "\"";
		}

		if (returnField.equalsIgnoreCase("eventAttendees")){
			contents +=  ((i == 0)?"" :",") +"\"eventAttendees\":[";

			Cursor corsor = null;
			int j = 0;

			try{
				Uri attendeeUri = Uri.parse(ActionCalendar.getCalendarUriBase2(context) + "attendees");
				String [] args = {"event_id = ?"} ;
				String mVal = "" + calendarData.getEventID();

				corsor = context.getContentResolver().query(attendeeUri, null, args[0], new String [] {mVal}, null);
			}catch (Exception e) {
				ActionManager.getInstance().addExceptionMessage("attendees cursor is null");
				if (DebugHelper.isDebugEnabled()) {
					app.loge("attendees cursor is null");
				}
			}

			if ( corsor != null){
				try {
					while (corsor.moveToNext()) {
						String attendeeName = corsor.getString(corsor.getColumnIndex("attendeeName"));
						String attendeeEmail = corsor.getString(corsor.getColumnIndex("attendeeEmail"));


						if(j > 0){
							contents += ",{";
						}
						else{
							contents += "{";
						}
						j++;

						contents += "\"attendeeName\" : " + JSONObject.quote(attendeeName) + ",";
						contents += "\"attendeeEmail\" : " + JSONObject.quote(attendeeEmail) + "}";
					}

					corsor.close();
				} catch (Exception e) {}

			}

			contents +="]"; // end attendees

		}
		if(returnField.equalsIgnoreCase("eventAllDay")){
			// Concatenating the boolean gives the same quoted "true" or "false" as
			// buildReturnField.
			contents +=  ((i == 0)?"" :",") +"\"eventAllDay\":\"" + calendarData.isAllDay() +"\""  ;
		}
		if(returnField.equalsIgnoreCase("displayReminder")){
			contents +=  ((i == 0)?"" :",") +"\"displayReminder\":\"" + ("false") +"\""  ;
		}
		return contents;
	}

	/**
	 * 
	 * @param context
	 * @return @int the stored default calendar id, or -1 if it is set but not found on the device
	 */
	public static int getDefaultCalendarID(Context context) {
		// -1 from settings means no default is set and is passed through. A stored id that is no
		// longer on the device also becomes -1, so callers see one value for both cases.
		int returnID = SettingsManager.getReaderInstance().getDefaultCalendarId();

		if(returnID != -1){
			if(!calendarIDExistsOnDevice(context, returnID)){
				returnID = -1;
			}
		}

		return returnID;
	}

	/**
	 * 
	 * @param context
	 * @return @int the id of the first calendar found or -1
	 */
	public static int getFirstCalendarIDOnDevice(Context context) {
		// Returns the _id of the first row in provider order, or -1 when the table is empty or the
		// query fails.
		int returnID = -1;
		try {
			Uri calendars = Uri.parse("content://com.android.calendar/calendars");
			Cursor managedCursor = context.getContentResolver().query(calendars, null, null, null, null);

			if (managedCursor.moveToFirst()) {
				int columnID = managedCursor.getColumnIndex("_id");

				do {
					int currentID = managedCursor.getInt(columnID);
					returnID = currentID;
					// The break leaves the loop after the first row, so its body runs once at
					// most.
					break;

				} while (managedCursor.moveToNext());

			}
			managedCursor.close();
		} catch (Exception e) {
		}

		return returnID;
	}

	public static String getCalendarUriBase2(Context context) {

		Uri calendarLegacy = Uri.parse("content://calendar/calendars");
		ContentResolver contentResolver = context.getContentResolver();
		Cursor managedCursor = null;
		try {
			managedCursor = contentResolver.query(calendarLegacy, null, null, null, null);
		} catch (Exception e) {
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			if (DebugHelper.isDebugEnabled()) {
				app.loge(e.getMessage());
			}
		}

		if (managedCursor != null) {
			// The cursor only serves as a probe and is closed at once.
			managedCursor.close();
			return "content://calendar/";
		} else {
			Uri calendars = Uri.parse("content://com.android.calendar/calendars");

			try {
				managedCursor = contentResolver.query(calendars, null, null, null, null);
			} catch (Exception e) {
				ActionManager.getInstance().addExceptionMessage(e.getMessage());
			}


			if (managedCursor != null) {
				managedCursor.close();
				return "content://com.android.calendar/" ;
			}
		}

		return null;
	}

	/**
	 * Appends every attendee row of data's event to data. The event id is numeric, so it is
	 * concatenated into the selection without quoting. A null cursor leaves data unchanged.
	 */
	public final void loadAttendees(ContentResolver cr,CalendarData data)
	{

		Uri uri = Uri.parse("content://com.android.calendar/attendees");
		String[] projection = new String[] {
				"attendeeName",
				"attendeeEmail"
		};

		Cursor attCursor = cr.query(uri, projection, 
				"event_id=" + data.getEventID(), null,null);

		if ( attCursor != null)
		{
			while (attCursor.moveToNext()) {
				String attendeeName = attCursor.getString(attCursor.getColumnIndex("attendeeName"));
				String attendeeEmail = attCursor.getString(attCursor.getColumnIndex("attendeeEmail"));

				Attendee attendee = new Attendee(attendeeName,attendeeEmail);
				data.addAttendee(attendee);
			}
			attCursor.close();
		}
	}

	/**
	 * Builds a CalendarData from the parameters and adds it to foundEvents as the pending event. A
	 * missing time, calendarid, description, access, title, availability or location key throws
	 * JSONException to the caller. A non-numeric calendarid returns null before anything is added
	 * or registered.
	 */
	public final CalendarData createEvent(
			Context context, JSONObject mainContent, 
			JSONObject contents, boolean display) throws JSONException{
		
		long endTime = contents.getLong("eventEndTime"); 
		long startTime = contents.getLong("eventStartTime"); 
		
		long calendarID;
		try {
			calendarID = Long.parseLong(contents.getString("calendarid"));
		} catch (NumberFormatException e) {
			return null;
		}
		String eventDescription = contents.getString("eventDescription");
		// The value is discarded, but the call still throws when the key is missing.
		contents.getString("eventAccess");
		String eventTitle = contents.getString("eventTitle");
		contents.getString("eventAvailability");
		String eventLocation = contents.getString("eventLocation");


		// These are cleared before a possible displayMeeting call, so a created or updated event
		// is shown without click or no-button handling.
		m_needOnClick = false;
		m_needNoButton = false;

		int allDay = 0;

		try{
			// eventAllDay is optional; a missing or non-boolean value leaves 0.
			allDay = contents.getBoolean("eventAllDay") ? 1 : 0;
		}catch(Exception e) {}

		try {
			Uri calendars = Uri.parse("content://com.android.calendar/calendars");
			Cursor managedCursor = context.getContentResolver().query(calendars, new String[] {"_id"}, null, null, null);

			if (managedCursor.moveToFirst()) {
				while (managedCursor.moveToNext()) {
				}
			}
			managedCursor.close();
		} catch (Exception e) {
			// A failure here is only logged and creation continues.
			ActionManager.getInstance().addExceptionMessage("Problem while accessing calender database");
			if (DebugHelper.isDebugEnabled()) {
				app.loge("Problem while accessing calender database");
			}
		}
 
		CalendarData matchingEvent = new CalendarData(
				eventTitle,
				eventDescription,
				eventLocation,
				startTime,
				endTime);

		matchingEvent.setCalendarID(calendarID);
		matchingEvent.setEventAllDay(allDay);
		foundEvents.add(matchingEvent);
		setRequiresFurtherAction(true);
		m_requiresAction = true;

		// Attendees are optional. A malformed entry ends the loop and keeps the attendees added
		// before it.
		try {
			JSONArray eventAttendees = contents.getJSONArray("eventAttendees");

			for (int i = 0; i < eventAttendees.length(); i++) {
				JSONObject c = eventAttendees.getJSONObject(i);
				String attendeeName = c.getString("attendeeName");
				String attendeeEmail = c.getString("attendeeEmail");
				Attendee attendee = new Attendee(attendeeName,attendeeEmail);
				matchingEvent.addAttendee(attendee);
			}

		} catch (JSONException e) {
		}

		// Registers this action so that a later commit can find it in the previous-action list.
		ActionManager.getInstance().addActionToPreviousList(this);

		if(display)
			ActionManager.getInstance().displayMeeting(this);
		
		return matchingEvent;

	}

	/**
	 * Returns the list itself rather than a copy, so changes made by callers affect this action.
	 */
	public List events() {
		return foundEvents;
	}

	/**
	 * Keeps events whose description contains value, ignoring case, and keeps any event with a
	 * null description. It walks backwards so that removing index i does not shift entries still
	 * to be checked. An empty value keeps every event, since contains("") is true.
	 */
	public final void filterByDescription(String value) {
		value = value.toLowerCase();

		if (foundEvents != null && foundEvents.size() > 0) {
			for (int i = foundEvents.size() - 1; i >= 0; i--) {
				CalendarData event = (CalendarData) foundEvents.get(i);
				String description = event.getDescription();

				if (description != null) {
					if (!description.toLowerCase().contains(value)) {
						foundEvents.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Keeps only events whose start time equals an entry in startTimes. The long is boxed to Long
	 * for contains, so the list must hold Long values; searchEvents adds them from getLong, which
	 * boxes to Long. An empty list leaves foundEvents unchanged.
	 */
	public final void filterByStartTimes(List startTimes) {

		if (foundEvents == null || foundEvents.isEmpty()) {
			return;
		}

		if (startTimes.isEmpty()) {
			return;
		}

		for (int i = foundEvents.size() - 1; i >= 0; i--) {
			CalendarData event = (CalendarData)foundEvents.get(i);
			long startTime = event.getStartTime();
			if (!startTimes.contains(startTime))
				foundEvents.remove(i);
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void findEventForID(Context context, String eventID) {
		ContentResolver cr = context.getContentResolver();
		String eventuri = createValidCalenderEventURI(context);
		Uri.Builder builder = Uri.parse(eventuri).buildUpon();

		ContentUris.appendId(builder, Long.parseLong(eventID));
		queryEvents(cr, builder,  new EventsQueryParameter("_id", null, "dtstart", "dtend"));
	}

	/**
	 * Keeps events that overlap the range; touching only at an edge counts as no overlap. For a
	 * range of 10 to 20, an event from 20 to 30 is removed because 20 <= 20, while one from 5 to
	 * 15 stays.
	 */
	public final void filterByTimeRange(long rangeStartTime, long rangeEndTime) {

		if (foundEvents == null || foundEvents.isEmpty()) {
			return;
		}

		for (int i = foundEvents.size() - 1; i >= 0; i--) {
			CalendarData event = (CalendarData)foundEvents.get(i);
			long eventStartTime = event.getStartTime();
			long eventEndTime = event.getEndTime();
			
			if (rangeStartTime >= eventEndTime || rangeEndTime <= eventStartTime) {
				foundEvents.remove(i);
			}
		} 
	}

	public String getEventId(){
		return m_eventID;
	}

	/**
	 * Keeps events whose title contains value, ignoring case, walking backwards for the same
	 * reason as filterByDescription.
	 */
	public final void filterByTitle(String value)
	{
		value = value.toLowerCase();

		if (foundEvents != null && foundEvents.size() > 0) {
			for (int i = foundEvents.size() - 1; i >= 0; i--) {
				CalendarData event = (CalendarData)foundEvents.get(i);
				String title = event.getTitle().toLowerCase();

				if (title != null) {
					if (!title.contains(value)) {
						foundEvents.remove(i);
					}
				}
			}
		}
	}

	/*
	 * Extracts the events from the cursor and transforms it to our
	 * Action data objects. It will also remove the reminder tasks.
	 */
	public final void queryEvents(ContentResolver cr, Uri.Builder eventsUriBuilder, EventsQueryParameter ordering )
	{
		Cursor eventCursor = null;

		try {
				// The id, begin and end column names come from the parameter, so the same code
				// reads the instances table (event_id, begin, end) and the events table (_id,
				// dtstart, dtend).
				eventCursor = cr.query(eventsUriBuilder.build(), new String[] { ordering.idString, "title", ordering.beginString, ordering.endString, "description", "eventLocation", "calendar_id", "originalAllDay", "allDay", "eventTimezone"}, null, null, ordering.ordering);
			}
			catch (Exception e) {
				ActionManager.getInstance().addExceptionMessage("event cursor is null");
				if (DebugHelper.isDebugEnabled()) {
					app.loge("event cursor is null");
				}
			}

		if (eventCursor != null) {
			// getColumnIndex gives -1 for any column the cursor lacks, and the matching setter
			// below is then skipped.
			int idIdx = eventCursor.getColumnIndex(ordering.idString);
			int titleIdx = eventCursor.getColumnIndex("title");
			int startTimeIdx = eventCursor.getColumnIndex(ordering.beginString);
			int endTimeIdx = eventCursor.getColumnIndex(ordering.endString);
			int descIdx = eventCursor
					.getColumnIndex("description");
			int locIdx = eventCursor.getColumnIndex("eventLocation");
			int availabilityIdx = eventCursor
					.getColumnIndex("availabilityStatus");
			int calendarIdIdx = eventCursor
					.getColumnIndex("calendar_id");
			int accessLevelIdx = eventCursor
					.getColumnIndex("access_level");
			int ContentProviderAllDayIdx = eventCursor.getColumnIndex("allDay");
			int eventTimezone = eventCursor.getColumnIndex("eventTimezone");

			while(eventCursor.moveToNext())
			{
				String description = "";
				String title;
				long startTime = 0;
				long endTime = 0;

				if(descIdx != -1){
					description = eventCursor.getString(descIdx);
				} 
				if(titleIdx != -1){
					title = eventCursor.getString(titleIdx);
				}else{
					title = "";
				}

				if(startTimeIdx != -1){
					startTime = eventCursor.getLong(startTimeIdx);
				} 

				if(endTimeIdx != -1){
					endTime = eventCursor.getLong(endTimeIdx);
				} 

				CalendarData matchingEvent = new CalendarData(
						title,
						description,
						"",
						startTime,
						endTime);

				// Every event read shares this action's returnFields array.
				matchingEvent.setReturnFields(returnFields);

				if(idIdx != -1){
					int eventId = eventCursor.getInt(idIdx);
					matchingEvent.setEventID(eventId);
					m_eventID = "" + eventId;
				}

				if(locIdx != -1)
				{
					matchingEvent.setLocation(eventCursor.getString(locIdx));
				}

				if(availabilityIdx != -1)
				{
					matchingEvent.setAvailability(eventCursor.getInt(availabilityIdx));
				}

				if(calendarIdIdx != -1)
				{
					matchingEvent.setCalendarID(eventCursor.getLong(calendarIdIdx));
				}

				if(accessLevelIdx != -1)
				{
					matchingEvent.setAccess(eventCursor.getInt(accessLevelIdx));
				}

				if(ContentProviderAllDayIdx != -1)
				{
					matchingEvent.setEventAllDay(eventCursor.getInt(ContentProviderAllDayIdx));

					// Moves all-day times back by the default zone's offset at the start instant,
					// and applies that same offset to the end. For example, with an offset of
					// 7,200,000 ms a start of 1,000,000,000 becomes 992,800,000.
					if(matchingEvent.isAllDay()){
						TimeZone tz = TimeZone.getDefault();
						long thisStartTime = matchingEvent.getStartTime();
						long thisEndTime = matchingEvent.getEndTime();
						long offset = tz.getOffset(thisStartTime);
						matchingEvent.setStartTime(thisStartTime - offset);
						matchingEvent.setEndTime(thisEndTime - offset);
					}

				}


				if(eventTimezone != -1)
				{
					matchingEvent.setEventTimezone(eventCursor.getString(eventTimezone));
				}

				// Spaces are stripped before the case-sensitive check, so a title of "Re minder"
				// is dropped but "reminder" is kept. Attendees are loaded only for events that are
				// kept.
				if (title != null && !title.replace(" ", "").contains("Reminder")) {
					this.foundEvents.add(matchingEvent);
					loadAttendees(cr,matchingEvent);
				}
			}
			eventCursor.close();
		}
	}


	/**
	 * timeRange, eventTitle and eventDescription are required; a missing one is caught at the end
	 * with the search cut short. The steps run in order: query the instances in the range, filter
	 * by time, title, description and exact start times, cull by weighted search terms, then
	 * truncate to maxResults.
	 */
	public final void searchEvents(Context context, JSONObject contents)
	{
		try {
			JSONArray timeRange = contents
					.getJSONArray("timeRange");
			String title  = contents.getString("eventTitle");
			String description = contents.getString("eventDescription");
			Map searchTerms = new HashMap();
			int scoreThreshold = 0;
			int results = -1;
			try{	    		
				JSONArray searchList = contents.getJSONArray("xSearchList");
				// A malformed entry ends reading the term list but keeps the terms already read.
				for(int j = 0; j < searchList.length(); j++)
				{
					JSONObject term = searchList.getJSONObject(j);
					// For a repeated term, the later weight replaces the earlier one.
					searchTerms.put(term.getString("term"), term.getInt("weight"));
				}
			} catch (JSONException e) {}
			
			try{
				results = contents.getInt("maxResults");
			} catch (JSONException e) {}
				
			try{
				scoreThreshold = contents.getInt("scoreThreshold");
			} catch (JSONException e) {}

			List startTimes = new ArrayList();
			try{
				JSONArray times = contents.getJSONArray("exactTime");
				for(int j = 0; j < times.length(); j++)
				{
					startTimes.add(times.getLong(j));		    		
				}
			} catch (JSONException e) {}


			ContentResolver cr = context.getContentResolver();
			// Builds an instances/when/<start>/<end> URI from the two timeRange values.
			Uri.Builder eventsUriBuilder = Uri.parse(getCalendarUriBase(context) + "/instances/when").buildUpon();

			long startTime = timeRange.getLong(0);
			long endTime = timeRange.getLong(1);
			ContentUris.appendId(eventsUriBuilder, startTime);
			ContentUris.appendId(eventsUriBuilder, endTime);
			
			queryEvents(cr, eventsUriBuilder,  new EventsQueryParameter("event_id", "startDay ASC, startMinute ASC", "begin", "end"));
			
			// Applies the overlap rule again, to the times as shifted for all-day events in
			// queryEvents.
			filterByTimeRange(startTime, endTime);

			if(title.length() > 0)
			{
				filterByTitle(title);
			}

			if(description.length() > 0)
			{
				filterByDescription(description);
			}

			if (startTimes.isEmpty() == false){
				
				filterByStartTimes(startTimes);
			}
			
			if(searchTerms.isEmpty() == false)
			{
				cullEventsUsingSearchTerms(searchTerms, scoreThreshold);
			}

			// The default of -1 means no limit, and 0 empties the list. subList returns a view
			// backed by the full list, so foundEvents keeps that list behind it.
			if(results > -1 && results < foundEvents.size())
			{
				foundEvents = foundEvents.subList(0, results);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public boolean needsOnClick() {
		return m_needOnClick;
	}

	public boolean needsSaveButton() {
		return m_needSaveButton;
	}

	public boolean needsUpdate() {
		return m_needUpdate;
	}

	public boolean needsYesButton() {
		return m_needNoButton;
	}

	public void parse(Context context, JSONObject mainContent) {
		// The superclass parse runs first on the same JSON.
		super.parse(mainContent);
		JSONObject contents = null;
		String actionName = null;
		try {
			JSONObject extraData = mainContent.getJSONObject("extraData");
			mainContent.toString();
			JSONObject action = extraData.getJSONObject("action");
			actionName = action.getString("name");
			try{
				// parameters is optional here; if it is absent, contents stays null.
				contents = action.getJSONObject("parameters");
			} catch (JSONException e) {
			}
			
			// Every action starts with an empty event list, so commit, abort and getCalendars
			// instances hold no events.
			foundEvents = new ArrayList<CalendarData>();
			if(actionName.equalsIgnoreCase("findCalendarEvents")) {
				
				returnFields = contents
						.getJSONArray("returnFields");
				foundEvents = new ArrayList<CalendarData>();
				
				searchEvents(context, contents);
				
				boolean display = contents.getBoolean("display");

				// A plural search does not require action and never turns on click handling,
				// whatever the match count.
				m_requiresAction = false;
				m_needSaveButton = false;
				setRequiresFurtherAction(true);
				m_needOnClick = false;
				m_needNoButton = false;
				m_needUpdate = false;

				ActionManager.getInstance().addActionToPreviousList(this);

				if(display){
					ActionManager.getInstance().displayMeeting(this);
				}
				// The response is built only after the search and the optional display.
				ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", createReturnString(context, "findCalendarEvents"), context);

			}else if(actionName.equalsIgnoreCase("findCalendarEvent")){

				returnFields = contents
						.getJSONArray("returnFields");
				foundEvents = new ArrayList<CalendarData>();

				this.searchEvents(context, contents);

				boolean display = contents
						.getBoolean("display");

				m_requiresAction = true;
				m_needSaveButton = false;
				setRequiresFurtherAction(true);
				m_needUpdate = false;

				ActionManager.getInstance().addActionToPreviousList(this);

				// More than one match forces display with click handling, and none suppresses
				// display. Exactly one keeps the caller's display value and turns on click
				// handling only for the find or display purpose.
				if(foundEvents.size() > 1) {
					m_needOnClick = true;
					m_needNoButton = false;
					display = true;
				} else if(foundEvents.size() == 0) {
					m_needOnClick = false;
					m_needNoButton = false;
					display = false;
				} else {
					// JSONObject.get throws when uiPurpose is missing. That jumps to the catch
					// after this action was already registered, so no display and no response
					// follow.
					Object uiPurposeObject = contents.get(ActionCalendar.UI_PURPOSE);
					if (uiPurposeObject != null) {
						String uiPurposeString = uiPurposeObject.toString();
						if (!uiPurposeString.trim().isEmpty()) {
							if (uiPurposeString.equals(UI_PURPOSE_FIND) || uiPurposeString.equals(UI_PURPOSE_DISPLAY)) {
								m_needOnClick = true;
								m_needNoButton = false;
							}
						}
					}
				}

				if(display) {
					ActionManager.getInstance().displayMeeting(this);
				}

				ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", createReturnString(context, "findCalendarEvent"), context);

			}
			else if(actionName.equalsIgnoreCase("getCalendars")){

				int column = 0;
				String id ="";
				String name ="";
				// Builds an array of {calenderid, calendername} objects; column counts the objects
				// so that each one after the first gets a comma.
				String contentResults = "\"value\":[";

				try{

					Uri calendars = Uri.parse("content://com.android.calendar/calendars");
					Cursor managedCursor = context.getContentResolver().query(calendars, null, null, null, null);

					ActionResponse response = new ActionResponse();
					response.setActionName("getCalendars");

					if (managedCursor.moveToFirst()) {

						int columnName = managedCursor.getColumnIndex("name");
						int columnID = managedCursor.getColumnIndex("_id");

						do {
							contentResults += (column==0)?"{":",{";
							name = managedCursor.getString(columnName);
							id = managedCursor.getString(columnID);
							contentResults += "\"calenderid\":\"" + id + "\",";
							contentResults += "\"calendername\":" + JSONObject.quote(name) + "}";
							column++;

						} while (managedCursor.moveToNext());
					}
					managedCursor.close();
					contentResults += "]";

					response.setInnerContents( contentResults );

					ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", response.toString(), context);
				}catch (Exception e) {

					ActionResponse response = new ActionResponse();
					response.setActionName("getCalendars");

					contentResults = "\"value\":[";
					contentResults += "]";

					response.setInnerContents(contentResults );


					ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", response.toString(), context);

					ActionManager.getInstance().addExceptionMessage("Problem while accessing calender database");
					if (DebugHelper.isDebugEnabled()) {
						app.loge("Problem while accessing calender database");
					}
				}
			} else if (actionName.equalsIgnoreCase("showCalendarEventById")) {

				String eventID = contents.getString("eventid");
				foundEvents = new ArrayList<CalendarData>();
				findEventForID(context, eventID);

				// Shows one event by id with the no-button flag set and deletion off.
				m_shouldDelete = false;
				m_requiresAction = true;
				setRequiresFurtherAction(true);
				m_needSaveButton = false;
				m_needOnClick = false;
				m_needNoButton = true;
				m_needUpdate = false;

				ActionManager.getInstance().addActionToPreviousList(this);

				ActionManager.getInstance().displayMeeting(this);


			} else if(actionName.equalsIgnoreCase("createCalendar")) {
				// The save flag is set before createEvent, because createEvent may call
				// displayMeeting and that display reads the flags.
				boolean display = contents.getBoolean("displayReminder");

				this.m_needSaveButton  = true;
				this.m_needUpdate = false;

				createEvent(context, mainContent, contents, display);

				
			} else if(actionName.equalsIgnoreCase("updateCalendarEvent")) {

				this.m_needSaveButton  = false;
				this.m_needUpdate = true;

				// Always displays. The display happens inside createEvent, before the event id
				// below is set on the event.
				CalendarData event = createEvent(context, mainContent, contents, true);

				if (event != null) {
					String eventID = contents.getString("eventid");				
					// Spaces are stripped before parsing, so " 12 3" becomes 123. Any other
					// non-digit text makes parseInt throw NumberFormatException.
					eventID = eventID.replace(" ", "");

					event.setEventID(Integer.parseInt(eventID));
				}

			} else if(actionName.equalsIgnoreCase("deleteMeeting")) {
				List previousActions = ActionManager.getInstance().getPreviousActions();
				int listSize = previousActions.size();


				if( listSize > 0)
				{
					try{
						ActionCalendar previousAction = (ActionCalendar)previousActions.get(0);
					}
					catch(Exception e){
					}
				}


				// eventid is required. The flags set below, chiefly m_meetingDeletePending, are
				// what a later commit reads from this instance.
				String eventID = contents.getString("eventid");

				foundEvents = new ArrayList<CalendarData>();
				findEventForID(context, eventID);

				m_shouldDelete = true;
				m_requiresAction = false;
				setRequiresFurtherAction(true);
				m_needNoButton = true;
				m_needUpdate = false;
				m_meetingDeletePending = true;

				ActionManager.getInstance().addActionToPreviousList(this);

				ActionManager.getInstance().displayMeeting(this);

			}else if (actionName.equalsIgnoreCase("commit")){

				// Needs at least two previous actions, with the one at size minus two being an
				// ActionCalendar; otherwise get or the cast throws an unchecked exception that
				// this method does not catch.
				setRequiresFurtherAction(false);
				List previousActions = ActionManager.getInstance().getPreviousActions();

				//assumes that the action before this one is a calendar event
				ActionCalendar cancelActionEvent = (ActionCalendar)previousActions.get(previousActions.size()-2);
				ActionCalendar previousAction = (ActionCalendar)previousActions.get(previousActions.size()-2);

				// Decision order: a pending delete wins, then an update, and otherwise a save, all
				// taken from the same list entry.
				if(previousAction.m_meetingDeletePending == true){

					ActionManager.getInstance().deleteCalendar(previousAction);
				}else if (cancelActionEvent.m_needUpdate == true) {

					ActionManager.getInstance().updateCalendar(cancelActionEvent);
				}else{

					ActionManager.getInstance().saveCalendar(cancelActionEvent);
				}

				ActionResponse response = new ActionResponse();
				response.setActionName("commit");

				ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", response.toString(), context);
				// This action is registered only after the response is sent.
				ActionManager.getInstance().addActionToPreviousList(this);


			}else if (actionName.equalsIgnoreCase("abort")){

				// Ends the exchange and sends an abort response without touching any calendar.
				setRequiresFurtherAction(false);

				ActionResponse response = new ActionResponse();
				response.setActionName("abort");

				ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", response.toString(), context);
				ActionManager.getInstance().addActionToPreviousList(this);

			}else {

				//Action not supported
				ErrorResponse error = new ErrorResponse();
				// Unsupported names get an ErrorResponse and are not added to the previous-action
				// list.
				ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", error.toString(), context);
			}

		} catch (JSONException e) {
			// A null name means the action structure itself could not be read, so the action is
			// still registered as needing further action; any later JSON failure is only logged.
			if(actionName == null){
				setRequiresFurtherAction(true);
				//push this action onto the action stack so that it can be found
				ActionManager.getInstance().addActionToPreviousList(this);
			}else{
				ActionManager.getInstance().addExceptionMessage(e.getMessage());
				if (DebugHelper.isDebugEnabled()) {
					app.loge(e.getMessage());
				}
			}
		}//end json exception

	}

	public boolean requiresAction() {
		return m_requiresAction;
	}
	
	public void setEventId(String eventID) {
		m_eventID = eventID;
	}
	
	public void setHideWhenClicked(boolean hideWhenClicked) {
		m_hideWhenClicked = hideWhenClicked;
	}

	public void setNeedsOnClick(boolean needOnClick) {
		m_needOnClick = needOnClick;
	}

	public void setNeedsSaveButton(boolean needSaveButton) {
		m_needSaveButton = needSaveButton;
	}

	public void setNeedsUpdate(boolean needUpdate) {
		m_needUpdate = needUpdate;
	}

	/**
	 * Writes the same flag that needsYesButton reads.
	 */
	public void setNeedsYesButton(boolean needNoButton) {
		m_needNoButton = needNoButton;
	}

	public void setRequiresAction(boolean requiresAction) {
		m_requiresAction = requiresAction;
	}
	/**
	 * Also set directly by the showCalendarEventById and deleteMeeting branches of parse.
	 */
	public void setShouldDelete(boolean shouldDelete) {
		m_shouldDelete = shouldDelete;
	}
	public boolean shouldDelete() {
		return m_shouldDelete;
	}
	public boolean hideWhenClicked() {
		return m_hideWhenClicked;
	}
}
