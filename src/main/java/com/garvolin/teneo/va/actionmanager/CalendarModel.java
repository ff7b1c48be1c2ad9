package com.garvolin.teneo.va.actionmanager;

/**
 * Generic class for managing calendar folder objects
 */

public class CalendarModel {

	/* MEMBERS */

	public String name;

	public String id;

	/* CONSTRUCTOR */

	public CalendarModel(final String ailName, final String ailID) {

		// Name and id are stored as given, with no checks; either may be null.
		name = ailName;
		id = ailID;

	}

	/* PUBLIC METHODS */

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

}
