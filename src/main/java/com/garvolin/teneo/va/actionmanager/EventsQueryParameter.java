/*
 * Carries four strings for a calendar event query (an id, an ordering, a begin and an end), all
 * set together by the constructor.
 */
package com.garvolin.teneo.va.actionmanager;

/**
 * Data holder class for calendar event query parameters.
 */
public class EventsQueryParameter {


	public String idString;
	public String ordering;
	public String beginString;
	public String endString;
	
	public EventsQueryParameter(
			final String ailIdString, 
			final String ailOrdering, 
			final String ailBeginString,
			final String ailEndString) {
		
		idString = ailIdString;
		ordering = ailOrdering;
		beginString = ailBeginString;
		endString = ailEndString;
		
	}

}
