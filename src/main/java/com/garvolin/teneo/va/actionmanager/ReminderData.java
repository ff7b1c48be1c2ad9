/*
 * Holds a reminder's title, description, location, start and end times and event id, and
 * implements Serializable so instances can pass through Java serialization.
 */
package com.garvolin.teneo.va.actionmanager;

import java.io.Serializable;

public class ReminderData implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable across builds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -7061981045737303492L;
	public String title; // Title
	public String description; // Description
	public long eventId; // Event id
	public String location; // Location
	public long startTime; // Start time in Unix epoch milliseconds
	public long endTime; // End time in Unix epoch milliseconds

	/**
	 * The arguments arrive in the order title, description, location, start, end, event id, which
	 * is not the field declaration order. The times are epoch milliseconds, as the field comments
	 * state.
	 */
	public ReminderData(final String ailTitle, final String ailDescription,
			final String ailLocation, final long ailStartTime,
			final long ailEndTime, final long ailEventID) {

		description = ailDescription;
		title = ailTitle;
		location = ailLocation;
		startTime = ailStartTime;
		endTime = ailEndTime;
		eventId = ailEventID;

	}

	public String getDescription() {
		return description;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getEventID() {
		return eventId;
	}

	public String getLocation() {
		return location;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(final String ailDescription) {
		description = ailDescription;
	}

	public void setEndTime(final long ailEndTime) {
		endTime = ailEndTime;
	}

	public void setEventID(final long ailEventID) {
		eventId = ailEventID;
	}

	public void setLocation(final String ailLocation) {
		location = ailLocation;
	}

	public void setStartTime(final long ailStartTime) {
		startTime = ailStartTime;
	}

	public void setTitle(final String ailTitle) {
		title = ailTitle;
	}

	/**
	 * Exposes the serialization constant statically; static fields are not part of the serialized
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
