package com.garvolin.teneo.va.actionmanager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * TENEO CALENDAR MODEL All data relating to a calendar event
 * 
 */

public class CalendarData {

	/* MEMBERS */

	public String title; // Title
	public String description; // Description
	public String location; // Location
	public long startTime; // Start time in Unix epoch milliseconds
	public long endTime; // End time in Unix epoch milliseconds
	public int availability; // Availability
	public int access; // Access level
	public long eventId; // Event id
	public long calendarId; // Calendar id
	public ArrayList attendees = new ArrayList(); // List of attendees
	public Map matchingSearches = new HashMap(); // List of matching searches
	public String eventTimezone; // Timezone string eg "Europe/London"
	public JSONArray returnFields; // List of return fields
	public int eventAllDay; // All day flag, 1 means yes

	public String eventType; // Property associated with the event

	/* CONSTRUCTOR */

	public CalendarData(final String ailTitle, final String ailDescription,
			final String ailLocation, final long ailStartTime,
			final long ailEndTime) {

		description = ailDescription;
		title = ailTitle;
		location = ailLocation;
		startTime = ailStartTime;
		endTime = ailEndTime;
		availability = 0;
		access = 0;
		eventId = 0;
		calendarId = 0;
		eventAllDay = 0;
		eventType = "";
		returnFields = new JSONArray();

	}

	/* PUBLIC METHODS */

	/**
	 * Add single attendee to this calendar event
	 * 
	 * @param ailAttendee
	 *            Attendee object to be added
	 */
	public void addAttendee(final Attendee ailAttendee) {

		// Recreates the list if setAttendees was given null, so adding works whatever list was set
		// before.
		if (attendees == null) {
			attendees = new ArrayList<Attendee>();
		}

		attendees.add(ailAttendee);

	}

	/**
	 * Add a single search term that matches this calendar event result
	 * 
	 * @param ailTerm
	 *            Search term that matches this result
	 * @param ailWeight
	 *            Weight of the search
	 */
	public void addMatchingSearchTerm(final String ailTerm,
			final Integer ailWeight) {

		// Put replaces an existing term, so a repeated term keeps only its latest weight rather
		// than adding to it.
		matchingSearches.put(ailTerm, ailWeight);

	}

	/**
	 * Get the access level
	 * 
	 * @return Access level
	 */
	public int getAccess() {
		return access;
	}

	/**
	 * Get the list of attendees for this calendar event
	 * 
	 * @return ArrayList of attendees
	 */
	public List getAttendees() {
		// Returns the stored list itself, so changes made by the caller show up in this event.
		return attendees;
	}

	/**
	 * Get the availability
	 * 
	 * @return Availability
	 */
	public int getAvailability() {
		return availability;
	}

	/**
	 * Get the calendarid
	 * 
	 * @return Calendar id
	 */
	public long getCalendarID() {
		return calendarId;
	}

	/**
	 * Get the calendar event description
	 * 
	 * @return Calendar event description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Get the end date/time
	 * 
	 * @return Unix epoch format in milliseconds
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * Get the event all day flag
	 * 
	 * @return 1 if this is an all day event
	 */
	public int getEventAllDay() {
		return eventAllDay;
	}

	/**
	 * Get the event id
	 * 
	 * @return Event id
	 */
	public long getEventID() {
		return eventId;
	}

	/**
	 * Get the timezone of the calendar event
	 * 
	 * @return Timezone of the event
	 */
	public String getEventTimezone() {
		return eventTimezone;
	}

	/**
	 * Get event related property
	 * 
	 * @return generic String variable related to the event
	 */
	public String getEventType() {
		return eventType;
	}

	/**
	 * Get the room/location of the calendar event
	 * 
	 * @return Location of the event
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Get a unique list of all search terms that match this result
	 * 
	 * @return Set of all search terms matching this result
	 */
	public Set getMatchingSearchTerms() {

		// The key set is a live view; removing a term from it also removes its weight from the
		// map.
		return matchingSearches.keySet();

	}

	/**
	 * Get search matches
	 * 
	 * @return Map with search term as key and weight as value
	 */
	public Map getMatchingSearches() {

		return matchingSearches;

	}

	/**
	 * Get the return fields
	 * 
	 * @return JSONArray of return fields
	 */
	public JSONArray getReturnFields() {
		return returnFields;
	}

	/**
	 * Get the calculated search score
	 * 
	 * @return Score of search
	 */
	public int getSearchScore() {

		// Sum of all weights: terms weighted 2 and 3 give 5; no matching searches gives 0.
		int totalScore = 0;

		final Collection<Integer> values = matchingSearches.values();
		for (int aValue : values) {
			totalScore += aValue;
		}

		return totalScore;

	}

	/**
	 * Get the date/time
	 * 
	 * @return Unix epoch format in milliseconds
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * Get the calendar event title
	 * 
	 * @return Calendar event title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Does this event contain any attendees?
	 * 
	 * @return True if there is at least one attendee
	 */
	public boolean hasAttendees() {

		// A null list counts the same as an empty one.
		if (attendees != null && !attendees.isEmpty()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Are there any matching searches to this result?
	 * 
	 * @return True if there is at least one matching search
	 */
	public boolean hasMatchingSearches() {

		return !matchingSearches.isEmpty();

	}

	/**
	 * Is this an all day event?
	 * 
	 * @return True if this is an all day event
	 */
	public boolean isAllDay() {
		// Only the exact value 1 means all day; any other value gives false.
		return (eventAllDay == 1);
	}

	/**
	 * Set the access level
	 * 
	 * @param ailAccess
	 *            Access level
	 */
	public void setAccess(final int ailAccess) {
		access = ailAccess;
	}

	/**
	 * Set the attendees list
	 * 
	 * @param ailAttendees
	 *            ArrayList of attendees
	 */
	public void setAttendees(final ArrayList ailAttendees) {
		// Keeps the passed list without copying; null is allowed and is handled by addAttendee and
		// hasAttendees.
		attendees = ailAttendees;
	}

	/**
	 * Set the availability
	 * 
	 * @param ailAvailability
	 *            Availability
	 */
	public void setAvailability(final int ailAvailability) {
		availability = ailAvailability;
	}

	/**
	 * Set the calendarid
	 * 
	 * @param ailCalendarID
	 *            Calendar id
	 */
	public void setCalendarID(final long ailCalendarID) {
		calendarId = ailCalendarID;
	}

	/**
	 * Set the calendar event description
	 * 
	 * @param ailDescription
	 *            Calendar event description
	 */
	public void setDescription(final String ailDescription) {
		description = ailDescription;
	}

	/**
	 * Set the end date/time in Unix epoch format in milliseconds
	 * 
	 * @param ailEndTime
	 *            End date/time
	 */
	public void setEndTime(final long ailEndTime) {
		endTime = ailEndTime;
	}

	/**
	 * Set the event all day flag
	 * 
	 * @param ailEventAllday
	 *            Event all day flag
	 */
	public void setEventAllDay(final int ailEventAllday) {
		// Pass 1 for an all day event, since isAllDay compares against exactly 1.
		eventAllDay = ailEventAllday;
	}

	/**
	 * Set the event id
	 * 
	 * @param ailEventID
	 *            Event id
	 */
	public void setEventID(final long ailEventID) {
		eventId = ailEventID;
	}

	/**
	 * Set the event time zone
	 * 
	 * @param ailEventTimezone
	 *            Timezone of the event
	 */
	public void setEventTimezone(final String ailEventTimezone) {
		eventTimezone = ailEventTimezone;
	}

	/**
	 * Set the property associated with the event
	 * 
	 * @param ailEventType
	 *            generic String parameter related to event
	 */
	public void setEventType(final String ailEventType) {
		eventType = ailEventType;
	}

	/**
	 * Set the room/location of the calendar event
	 * 
	 * @param ailLocation
	 *            Location of the event
	 */
	public void setLocation(final String ailLocation) {
		location = ailLocation;
	}

	/**
	 * Set the search terms that were used to cause this result plus a respective
	 * weight.
	 * 
	 * @param ailMatchingSearches
	 *            Map with search term as key and weight as value
	 */
	public void setMatchingSearches(final Map ailMatchingSearches) {

		// Replaces the map wholesale; later addMatchingSearchTerm calls write into the passed map.
		matchingSearches = ailMatchingSearches;

	}

	/**
	 * Set the return fields
	 * 
	 * @param ailReturnFields
	 *            the return fields
	 */
	public void setReturnFields(final JSONArray ailReturnFields) {
		returnFields = ailReturnFields;
	}

	/**
	 * Set the start date/time in Unix epoch format in milliseconds
	 * 
	 * @param ailStartTime
	 *            Start date/time
	 */
	public void setStartTime(final long ailStartTime) {
		startTime = ailStartTime;
	}

	/**
	 * Set the calendar event title
	 * 
	 * @param ailTitle
	 *            Calendar event title
	 */
	public void setTitle(final String ailTitle) {
		title = ailTitle;
	}

}
