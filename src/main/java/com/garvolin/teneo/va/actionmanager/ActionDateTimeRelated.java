package com.garvolin.teneo.va.actionmanager;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Common part of the calendar and reminder actions: the events found and the fields the server
 * asked to get back for each of them.
 */
public abstract class ActionDateTimeRelated extends ActionText {

    public List foundEvents;
    public JSONArray returnFields;

    /**
     * One field of one event in the reply, led by a comma unless it is the first field written (index 0).
     */
    public abstract String createSubReturn(Context context, String field, CalendarData event, int index);

    /**
     * The reply to a find: one object per found event, holding the returnFields, e.g.
     * {"action":"findCalendarEvents","result":"success","value":[{"eventid":"3","eventTitle":"Dentist"}],"relaxed":"true"}.
     */
    public String createReturnString(Context context, String actionName) {
        ActionResponse response = new ActionResponse();
        response.setActionName(actionName);
        String contents = "\"value\":[";
        if (foundEvents != null) {
            for (int e = 0; e < foundEvents.size(); e++) {
                CalendarData event = (CalendarData) foundEvents.get(e);
                contents += (e == 0) ? "{" : ",{";
                if (returnFields != null) {
                    for (int i = 0; i < returnFields.length(); i++) {
                        try {
                            contents += createSubReturn(context, returnFields.getString(i), event, contents.endsWith("{") ? 0 : 1);
                        } catch (JSONException ex) {
                            ActionManager.getInstance().addExceptionMessage(ex.getMessage());
                        }
                    }
                }
                contents += "}";
            }
        }
        contents += "],\"relaxed\":\"true\"";
        response.setInnerContents(contents);
        return response.toString();
    }

    /**
     * Scores each event by the weights of the terms found (ignoring case) in its title,
     * description or location, and drops the events scoring below scoreThreshold.
     */
    public void cullEventsUsingSearchTerms(Map<String, Integer> terms, int scoreThreshold) {
        if (foundEvents == null) {
            return;
        }
        for (int i = foundEvents.size() - 1; i >= 0; i--) {
            CalendarData event = (CalendarData) foundEvents.get(i);
            String text = (event.getTitle() + " " + event.getDescription() + " " + event.getLocation()).toLowerCase();
            for (Map.Entry<String, Integer> term : terms.entrySet()) {
                if (text.contains(term.getKey().toLowerCase())) {
                    event.addMatchingSearchTerm(term.getKey(), term.getValue());
                }
            }
            if (event.getSearchScore() < scoreThreshold) {
                foundEvents.remove(i);
            }
        }
    }

    /**
     * The calendar provider's base URI, ending with "/", or null when no calendar provider answers.
     */
    public String getCalendarUriBase(Context context) {
        return ActionCalendar.getCalendarUriBase2(context);
    }

    /**
     * The events table of the calendar provider; callers append an event id.
     */
    public String createValidCalenderEventURI(Context context) {
        return getCalendarUriBase(context) + "events";
    }
}
