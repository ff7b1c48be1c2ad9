/*
 * Interprets calendar and reminder actions sent by the server, keeps the event details and UI
 * flags on the instance, and reports back through the shared ActionManager. parse reads
 * extraData.action.name and its parameters. Create and update fill the event fields and put one
 * CalendarData in foundEvents. The find actions fill foundEvents from RemindersStore through
 * loadEventsFromJson and its filters, then send a reply to the server. Show and delete load one
 * event by id. commit takes an earlier ActionReminder from the previous-action list and, depending
 * on its needsDeleting and needsUpdate flags, deletes, updates or sets it. createSubReturn formats
 * one field of one found event as a JSON member.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.model.RemindersStore;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionReminder extends ActionDateTimeRelated
{
    /**
     * Integer form of the calendarid parameter of createReminder, kept beside the string
     * calendarId.
     */
    public int calendarIdToAdd;

    public long endTime;
    public long startTime;
    public String description;
    public String access;
    public String title;
    public String availability;
    public String calendarId;
    public String eventId;
    public ArrayList exactTimes;
    public ArrayList timeRange;
    public boolean displayReminder;

    /**
     * Workflow and UI flags set per action by parse and read through the matching accessors. For
     * example, commit tests needsDeleting and needsUpdate on an earlier action to choose between
     * delete, update and set.
     */
    public boolean shouldDelete = false;
    public boolean requiresAction = false;
    public boolean showYesButtons = false;
    public boolean showSaveButtons = false;
    public boolean editable = false;
    public boolean needsUpdate = false;
    public boolean needsDeleting = false;
    public boolean hideWhenClicked = false;
    
    /**
     * Set by findCalendarEvent from its uiPurpose parameter; otherwise it stays null unless the
     * setter is used.
     */
    public String uiPurpose;

    static {
        Logger.getLogger(ActionReminder.class);
    }

    /**
     * Keeps only events whose description contains the text, ignoring case, and keeps events with
     * a null description. Walking backwards lets remove(j) run without shifting entries not yet
     * visited. For the text "dentist", "Dentist at 9" stays and "Gym" goes.
     */
    public final void removeEventsNotMatchingDescription(String eventDescription)
    {
        String searchString = eventDescription.toLowerCase();
        if (foundEvents != null && foundEvents.size() > 0)
        {
            for (int j = (foundEvents.size() - 1); j >= 0; j--)
            {
                String temp = ((CalendarData) foundEvents.get(j)).getDescription();
                if (temp != null && !temp.toLowerCase().contains(searchString))
                {
                    foundEvents.remove(j);

                }
            }
        }
    }

    /**
     * Keeps only events whose start time equals the given value exactly, in the units
     * CalendarData.getStartTime uses. A null or empty list is left untouched.
     */
    public final void removeEventsNotStartingAt(long startTime) {
        if (foundEvents != null && foundEvents.size() > 0)
        {
            for (int j = (foundEvents.size() - 1); j >= 0; j--)
            {
                long temp = ((CalendarData) foundEvents.get(j)).getStartTime();
                if (temp != startTime)
                {
                    foundEvents.remove(j);

                }
            }
        }
    }

    /**
     * Case-insensitive substring filter on titles, walking backwards like the description filter.
     * Precondition: each event needs a non-null title, since the title is lowercased before the
     * null test.
     */
    public final void removeEventsNotMatchingTitle(String eventTitle)
    {
        String searchString = eventTitle.toLowerCase();
        if (foundEvents != null && foundEvents.size() > 0)
        {
            for (int j = (foundEvents.size() - 1); j >= 0; j--)
            {
                String temp = ((CalendarData) foundEvents.get(j)).getTitle().toLowerCase();
                if (temp != null && !temp.contains(searchString))
                {
                    foundEvents.remove(j);
                }
            }
        }
    }

    public boolean displayReminder()
    {
        return displayReminder;
    }

    /**
     * Formats one requested field of one event as a JSON member. Any i other than 0 gets a leading
     * comma so fragments can be joined directly. Field names match ignoring case, and an unknown
     * name yields an empty string. For i=2, field "eventStartTime" and start 1000, the result is
     * ,"eventStartTime":1000.
     */
    @Override
    public String createSubReturn(Context context, String field, CalendarData fd, int i) {
        String retVal = "";
        String nonStringSep;
        String stringSep;
        
        if (i == 0) {
            nonStringSep = "";
            stringSep = "";
        } else {
            nonStringSep = ",";
            stringSep = ",";
        }

        // Numeric values are written bare. Text values go through JSONObject.quote, which adds
        // quotes and escapes characters. eventid and calendarid are wrapped in plain quotes
        // instead.
        if (field.equalsIgnoreCase("xScore")) {
            retVal = nonStringSep + "\"xScore\":" + fd.getSearchScore();
        }

        if (field.equalsIgnoreCase("eventid"))
        {
            retVal = stringSep + "\"eventid\":\"" + fd.getEventID() + "\"";
        }

        if (field.equalsIgnoreCase("eventTitle"))
        {
            retVal = stringSep + "\"eventTitle\":" + JSONObject.quote(fd.getTitle());

        }

        if (field.equalsIgnoreCase("eventDescription"))
        {
            retVal = stringSep + "\"eventDescription\":" + JSONObject.quote(fd.getDescription());

        }

        if (field.equalsIgnoreCase("eventLocation"))
        {
            retVal = stringSep + "\"eventLocation\":" + JSONObject.quote(fd.getLocation());
        }

        if (field.equalsIgnoreCase("eventEndTime"))
        {
            retVal = nonStringSep + "\"eventEndTime\":" + fd.getEndTime();
        }

        if (field.equalsIgnoreCase("eventStartTime"))
        {
            retVal = nonStringSep + "\"eventStartTime\":" + fd.getStartTime();
        }

        if (field.equalsIgnoreCase("calendarid"))
        {
            retVal = stringSep + "\"calendarid\":\"" + fd.getCalendarID() + "\"";
        }

        // Lists the attendee row ids of the event from the attendees table under
        // getCalendarUriBase, filtered by event_id = ?. With rows 4 and 7 the fragment is
        // "eventAttendees":["4","7"]; with no rows or a failed query it is "eventAttendees":[].
        if (field.equalsIgnoreCase("eventAttendees"))
        {
            retVal = stringSep + "\"eventAttendees";
            retVal = retVal + "\":[";

            Cursor cur = null;

            try {
                Uri savedCalendarUri = Uri.parse(getCalendarUriBase(context) + "attendees");
                ContentResolver cr = context.getContentResolver();
                String eventIDToSearch = fd.getEventID() + "";
                String[] selArgs = new String[]{eventIDToSearch};
                cur = cr.query(savedCalendarUri, null, "event_id = ?", selArgs, null);

            } catch (Exception e) {
                ActionManager.getInstance().addExceptionMessage( "attendees cursor is null");
                if (DebugHelper.isDebugEnabled()) {
                    app.loge("attendees cursor is null");
                }
            }

            if (cur != null) {
                // cursor failures keep the attendees collected so far
                try {
                    int j = 0;
                    while (cur.moveToNext()) {
                        try {
                            long _id = cur.getLong(cur.getColumnIndex("_id"));

                            retVal = retVal + (j == 0 ? "" : ",");
                            retVal = retVal + "\"" + _id + "\"";

                        } catch (Exception e) {
                            ActionManager.getInstance().addExceptionMessage( "attendees cursor is null");
                            if (DebugHelper.isDebugEnabled()) {
                                app.loge("attendees cursor is null");
                            }
                        }
                        j++;
                    }
                    cur.close();
                } catch (Exception e) {
                }
            }

            retVal = retVal + "]";
        }

        // allday and displayReminder are both written as the same fixed text value, whatever the
        // event holds.
        if (field.equalsIgnoreCase("allday"))
        {
            retVal = stringSep + "\"allday\":\" false \"";
        }

        if (field.equalsIgnoreCase("displayReminder"))
        {
            retVal = stringSep + "\"displayReminder\":\" false \"";
        }

        return retVal;
    }

    /**
     * Looks up one reminder by numeric id in RemindersStore and appends it to foundEvents, which
     * the caller must already have created. An unknown id adds nothing, and a non-numeric id makes
     * Long.parseLong throw NumberFormatException.
     */
    public final void findEventForID(Context context, String eventID)
    {
        RemindersStore store = RemindersStore.init(context);

        CalendarData returnedData = store.getReminderWithID(Long.parseLong(eventID));

        // add to list
        if (returnedData != null)
            foundEvents.add(returnedData);
    }

    /**
     * Fills foundEvents from RemindersStore for the timeRange pair, then narrows the list in this
     * order: title, description, exact start, weighted search terms, result cap. timeRange,
     * eventTitle and eventDescription are required. A JSONException on them only prints a stack
     * trace and leaves foundEvents as it was before the call.
     */
    public final void loadEventsFromJson(Context context, JSONObject eventsFound)
    {
        // do time range first
        JSONArray timeRange;

        String eventTitle;
        String eventDescription;
        Map<String, Integer> searchTerms;
        int scoreThreshold;

        long exactTime;
        int maxResults;

        try
        {
            timeRange = eventsFound.getJSONArray("timeRange");
            eventTitle = eventsFound.getString("eventTitle");
            eventDescription = eventsFound.getString("eventDescription");

            // Search terms map each term to its weight. A missing or malformed list is ignored,
            // but terms read before a bad entry are kept.
            searchTerms = new HashMap<String, Integer>();
            
            // the search list is optional
            try {
                JSONArray searchTermsJSON = eventsFound.getJSONArray("xSearchList");
                for (int i = 0; i < searchTermsJSON.length(); i++) {
                    JSONObject obj = searchTermsJSON.getJSONObject(i);
                    searchTerms.put(obj.getString("term"), obj.getInt("weight"));
                }
            } catch (Exception e) {
            }
            // A missing scoreThreshold defaults to 0, and a missing maxResults stays -1, meaning
            // no cap.
            try {
                scoreThreshold = eventsFound.getInt("scoreThreshold");
            } catch (JSONException e) {
                scoreThreshold = 0;
            }
            maxResults = -1;
            try {
                maxResults = eventsFound.getInt("maxResults");
            } catch (JSONException e) {
            }
            exactTime = 0;
            try {
                // Only the first element of exactTime is used. A value of 0, an empty array or a
                // missing key disables the start-time filter.
                JSONArray exactTimeJSON = eventsFound.getJSONArray("exactTime");
                if (exactTimeJSON.length() > 0) {
                    exactTime = exactTimeJSON.getLong(0);
                }
            } catch (JSONException e) {
            }

            // The first two timeRange elements are passed to the store as start and end. Each
            // returned event is then given the returnFields array that parse read.
            foundEvents = RemindersStore.init(context).getRemindersInTimeRange(timeRange.getLong(0), timeRange.getLong(1));
            for (int i = 0; i < foundEvents.size(); i++) {
                ((CalendarData)foundEvents.get(i)).setReturnFields(returnFields);
            }
            // An empty title or description skips its filter, so "" matches every event.
            if (eventTitle.length() > 0) {
                removeEventsNotMatchingTitle(eventTitle);
            }
            if (eventDescription.length() > 0) {
                removeEventsNotMatchingDescription(eventDescription);
            }
            if (exactTime > 0) {
                removeEventsNotStartingAt(exactTime);
            }
            if (!searchTerms.isEmpty()) {
                // The inherited weighted cull runs only when at least one term was read.
                cullEventsUsingSearchTerms(searchTerms, scoreThreshold);
            }
            // The cap keeps the first maxResults events in store order. With maxResults 2 and 5
            // events, events 0 and 1 remain; maxResults 0 leaves an empty list.
            if (maxResults > -1 && maxResults < foundEvents.size()) {
                foundEvents = foundEvents.subList(0, maxResults);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public String getAccess()
    {
        return access;
    }

    public String getAvailability()
    {
        return availability;
    }

    public String getCalendarID()
    {
        return calendarId;
    }

    public int getCalendarIDToAdd()
    {
        return calendarIdToAdd;
    }

    public String getDescription()
    {
        return description;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Returns the live foundEvents list, which is a subList view once a maxResults cap has been
     * applied.
     */
    public List getEvents()
    {
        return foundEvents;
    }

    public ArrayList getExactTimes() {
        return exactTimes;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public ArrayList getTimeRange() {
        return timeRange;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Returns an empty string instead of null, unlike getUiPurpose.
     */
    public String getUIPurpose()
    {
        if (uiPurpose == null) return "";
        return uiPurpose;
    }

    public String getUiPurpose()
    {
        return uiPurpose;
    }

    public boolean hideWhenClicked()
    {
        return hideWhenClicked;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public boolean needsDeleting()
    {
        return needsDeleting;
    }

    public boolean needsUpdate()
    {
        return needsUpdate;
    }

    /**
     * Dispatches on extraData.action.name, matched ignoring case, after the ActionText parsing of
     * the same JSON. Each branch sets fields and flags, records this action in the ActionManager's
     * previous-action list, and then displays it, sends a response, or both. A name that matches
     * no branch sends an ErrorResponse.
     */
    public void parse(Context context, JSONObject extraData)
    {
        super.parse(extraData);

        JSONObject parameters = null;

        Exception e = null;
        try
        {

            extraData.toString();
            
            JSONObject extraDataParam = extraData.getJSONObject("extraData");
            JSONObject action = extraDataParam.getJSONObject("action");
            String actionName = action.getString("name");
                    
            // A missing parameters object is tolerated here, and parameters then stays null.
            try {
                parameters = action.getJSONObject("parameters");
            } catch (Exception ex) {
                ;
            }

            // createReminder requires eventEndTime, eventStartTime, eventDescription, eventAccess,
            // eventTitle, eventAvailability and displayReminder. calendarid must also parse as an
            // int, or Integer.parseInt throws NumberFormatException.
            if (actionName.equalsIgnoreCase("createReminder")) {
                shouldDelete = false;
                endTime = parameters.getLong("eventEndTime");
                startTime = parameters.getLong("eventStartTime");
                description = parameters.getString("eventDescription");
                access = parameters.getString("eventAccess");
                title = parameters.getString("eventTitle");
                availability = parameters.getString("eventAvailability");
                displayReminder = parameters.getBoolean("displayReminder");

                setRequiresFurtherAction(true);
                showSaveButtons = true;
                editable = false;
                showYesButtons = false;
                needsUpdate = false;

                Uri calendarsUriBase = null;
                ContentResolver cr = null;
                // The calendars query only opens, walks and closes a cursor. A failure is recorded
                // on the ActionManager, and the reminder is still built.
                try {
                    calendarsUriBase = Uri.parse("content://com.android.calendar/calendars");
                    cr = context.getContentResolver();
                    Cursor cur = cr.query(calendarsUriBase, new String[]{"_id"}, null, null, null);

                    if (cur.moveToFirst()) {
                        while (cur.moveToNext()) {
                        }
                    }
                    cur.close();
                } catch (Exception exp) {
                    ActionManager.getInstance().addExceptionMessage( "Problem while accessing calendar database");
                    if (DebugHelper.isDebugEnabled()) {
                        app.loge("Problem while accessing calendar database");
                    }
                }

                // calendarid is stored twice: as an int for adding and as the original string.
                calendarIdToAdd = Integer.parseInt(parameters.getString("calendarid"));
                calendarId = parameters.getString("calendarid");

                foundEvents = new ArrayList();
                // add this create inf to found events so can be accessed by the ui
                CalendarData eventData = new CalendarData(title, description, null, startTime, endTime);
                foundEvents.add(eventData);
                ActionManager.getInstance().addActionToPreviousList(this);
                ActionManager.getInstance().displayReminder(this);
            } 
            else if (actionName.equalsIgnoreCase("findCalendarEvents")) {
                // findCalendarEvents shows matching events only when display is true, but always
                // sends the text from createReturnString to the server. It leaves the result
                // editable and clears requiresAction.
                String shouldDisplay;
                // returnFields must be set before loadEventsFromJson, which hands it to each
                // loaded event.
                returnFields = parameters.getJSONArray("returnFields");
                foundEvents = new ArrayList<CalendarData>();
                loadEventsFromJson(context, parameters);
                shouldDisplay = parameters.getBoolean("display") ? "yes" : "no";

                requiresAction = false;
                setRequiresFurtherAction(true);

                // put this action in the previous action list
                ActionManager.getInstance().addActionToPreviousList(this);

                showSaveButtons = false;
                editable = true;

                if (shouldDisplay.equalsIgnoreCase("yes")) {
                    // display the result
                    ActionManager.getInstance().displayReminder(this);
                }

                // put this action in the previous action list
                ActionManager.getInstance().addActionToPreviousList(this);

                String jsonToSend = createReturnString(context, "findCalendarEvents");
                // send this find to the server
                ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", jsonToSend, context);
            }
            else if (actionName.equalsIgnoreCase("findCalendarEvent")) {
                // findCalendarEvent is the single-event variant. uiPurpose is required,
                // requiresAction is set, and the number of matches can override the display
                // parameter.
                String shouldDisplay;
                uiPurpose = parameters.getString("uiPurpose");
                returnFields = parameters.getJSONArray("returnFields");
                foundEvents = new ArrayList<CalendarData>();
                loadEventsFromJson(context, parameters);
                shouldDisplay = parameters.getBoolean("display") ? "yes" : "no";

                requiresAction = true;
                setRequiresFurtherAction(true);

                // put this action in the previous action list
                ActionManager.getInstance().addActionToPreviousList(this);

                showSaveButtons = false;

                // With more than one match, the list is shown read-only whatever display says, and
                // with no match nothing is shown. Exactly one match goes on to the uiPurpose
                // check.
                if (foundEvents.size() > 1) {
                    setRequiresFurtherAction(true);
                    showYesButtons = false;
                    editable = false;
                    shouldDisplay = "yes";
                    // display the result
                } else if (foundEvents.size() == 0) {
                    shouldDisplay = "no";
                    editable = false;
                    showYesButtons = false;
                } else {
                    // A uiPurpose of "find" or "display" makes the single match editable at once.
                    // Any other value leaves editable and showYesButtons as they already were.
                    Object uiPurposeValue = parameters.get("uiPurpose");
                    if (uiPurposeValue != null) {
                        String uiPurposeStr = uiPurposeValue.toString();
                        if (!uiPurposeStr.trim().isEmpty() && (uiPurposeStr.equals("find") || uiPurposeStr.equals("display"))) {
                            // single item found, intended purpose is to edit/update it
                            // so go straight to editing based on the uiPurpose of find or display
                            editable = true;
                            showYesButtons = false;
                        }
                    } else {
                        // single item found, no specified purpose
                        // so user must still answer "Do you want to amend it" question (affirm)
                        showYesButtons = true;
                        editable = false;
                    }
                }

                if (shouldDisplay.equalsIgnoreCase("yes")) {
                    // display the result
                    ActionManager.getInstance().displayReminder(this);
                }

                // put this action in the previous action list
                ActionManager.getInstance().addActionToPreviousList(this);

                String jsonToSend = createReturnString(context, "findCalendarEvent");
                // send this find to the server
                ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", jsonToSend, context);
            }
            else if (actionName.equalsIgnoreCase("showCalendarEventById")) {
                // the calendar id must be present even though it is not used
                parameters.getString("calendarid");
                // showCalendarEventById loads the one event with eventid into foundEvents and
                // displays it with both the yes buttons and editing enabled. If the id is unknown,
                // the list is displayed empty.
                String eventID = parameters.getString("eventid");

                foundEvents = new ArrayList();
                findEventForID(context, eventID);

                shouldDelete = false;
                requiresAction = true;
                setRequiresFurtherAction(true);

                showYesButtons = true;
                editable = true;
                showSaveButtons = false;

                // put this action in the previous action list
                ActionManager.getInstance().addActionToPreviousList(this);

                // do this so data can be displayed in the display scripts
                ActionManager.getInstance().displayReminder(this);
            } 
            else if (actionName.equalsIgnoreCase("updateCalendarEvent")) {
                // updateCalendarEvent takes the same event fields as createReminder plus eventid,
                // and sets needsUpdate so that commit updates rather than creates.
                endTime = parameters.getLong("eventEndTime");
                startTime = parameters.getLong("eventStartTime");
                description = parameters.getString("eventDescription");
                access = parameters.getString("eventAccess");
                title = parameters.getString("eventTitle");
                availability = parameters.getString("eventAvailability");
                calendarId = parameters.getString("calendarid");
                displayReminder = parameters.getBoolean("displayReminder");

                eventId = parameters.getString("eventid");
                // Spaces are removed from the id, so "12 34" becomes "1234".
                eventId = eventId.replace(" ", "");
                needsUpdate = true;
                setRequiresFurtherAction(true);

                foundEvents = new ArrayList();
                // add this create inf to found events so can be accessed by the ui
                CalendarData eventData = new CalendarData(title, description, null, startTime, endTime);
                foundEvents.add(eventData);
                // put this action in the previous action list
                ActionManager.getInstance().addActionToPreviousList(this);

                ActionManager.getInstance().displayReminder(this);

            }
            else if (actionName.equalsIgnoreCase("deleteReminder")) {
                // deleteReminder reads the last previous action as an ActionReminder before this
                // one is recorded. The list must be non-empty and end with a reminder action, or
                // the get or the cast throws.
                List previousActions = ActionManager.getInstance().getPreviousActions();
                ActionReminder previousAction = (ActionReminder) previousActions.get(previousActions.size() - 1);

                // the calendar id must be present even though it is not used
                parameters.getString("calendarid");
                String eventID = parameters.getString("eventid");

                foundEvents = new ArrayList();
                findEventForID(context, eventID);

                // needsDeleting, not shouldDelete, is the flag commit tests first to choose
                // deletion.
                shouldDelete = true;
                requiresAction = false;
                setRequiresFurtherAction(true);

                needsUpdate = false;
                needsDeleting = true;

                // put this action in the previous action list
                ActionManager.getInstance().addActionToPreviousList(this);

                // do this so data can be displayed in the display scripts
                ActionManager.getInstance().displayReminder(this);

            }
            else if (actionName.equalsIgnoreCase("commit")) {
                // commit add event and return success

                // commit to calendar
                setRequiresFurtherAction(false);
                // commit reads the action second from the end of the previous-action list, before
                // commit itself is added. It deletes that action if needsDeleting is set,
                // otherwise updates it if needsUpdate is set, otherwise adds it as a new reminder.
                // The list needs at least two entries, and that entry must be an ActionReminder.
                List previousActions = ActionManager.getInstance().getPreviousActions();
                ActionReminder calendarActionDown = (ActionReminder) previousActions.get(previousActions.size() - 2);
                ActionReminder calendarActionUp = (ActionReminder) previousActions.get(previousActions.size() - 2);

                if (calendarActionUp.needsDeleting) {
                    ActionManager.getInstance().deleteReminder(calendarActionUp);
                } else if (calendarActionDown.needsUpdate) {
                    ActionManager.getInstance().updateReminder(calendarActionDown);
                } else {
                    ActionManager.getInstance().setReminder(calendarActionDown);
                }

                // The reply is a default ActionResponse, so the server gets a success result named
                // commit.
                ActionResponse response = new ActionResponse();
                response.setActionName("commit");
                ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", response.toString(), context);

                // put this action in the previous action list
                ActionManager.getInstance().addActionToPreviousList(this);
            }
            else if (actionName.equalsIgnoreCase("abort")) {
                // drop the pending change and report the abort
                setRequiresFurtherAction(false);

                // abort touches no stored reminder. It only clears the further-action state and
                // answers with a success result named abort.
                ActionResponse response = new ActionResponse();
                response.setActionName("abort");
                ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", response.toString(), context);

                // put this action in the previous action list
                ActionManager.getInstance().addActionToPreviousList(this);
            } else {
                ErrorResponse errorResponse = new ErrorResponse();
                ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", errorResponse.toString(), context);
            }

        } catch (JSONException exception) {
            // The JSONException is kept and handled after the try, so the handling can depend on
            // how far parsing got.
            e = exception;
        }

        if (e != null)
        {
            // parameters is still null here only when extraData, action or name could not be read.
            // That input is recorded as awaiting further action instead of being reported as an
            // error.
            if (parameters == null)
            {
                // action unrecognised ignore
                setRequiresFurtherAction(true);
                ActionManager.getInstance().addActionToPreviousList(this);
            }
            else
            {
                // Any other JSON failure, such as a missing required parameter, is stored on the
                // ActionManager and logged only when debugging is enabled.
                ActionManager.getInstance().addExceptionMessage(e.getMessage());
                if (DebugHelper.isDebugEnabled()) {
                    app.loge(e.getMessage());
                }
            }
        }
    }

    public boolean requiresAction()
    {
        return requiresAction;
    }

    public void setAccess(String access)
    {
        this.access = access;
    }

    public void setAvailability(String availability)
    {
        this.availability = availability;
    }

    public void setCalendarID(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setCalendarIDToAdd(int calendarIdToAdd) {
        this.calendarIdToAdd = calendarIdToAdd;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDisplayReminder(boolean displayReminder) {
        this.displayReminder = displayReminder;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExactTimes(ArrayList exactTimes) {
        this.exactTimes = exactTimes;
    }

    public void setHideWhenClicked(boolean hideWhenClicked)
    {
        this.hideWhenClicked = hideWhenClicked;
    }

    public void setNeedsDeleting(boolean needsDeleting)
    {
        this.needsDeleting = needsDeleting;
    }

    public void setNeedsUpdate(boolean needsUpdate)
    {
        this.needsUpdate = needsUpdate;
    }

    public void setRequiresAction(boolean requiresAction)
    {
        this.requiresAction = requiresAction;
    }

    public void setShouldDelete(boolean shouldDelete)
    {
        this.shouldDelete = shouldDelete;
    }

    public void setShowSaveButtons(boolean b)
    {
        this.showSaveButtons = b;
    }

    public void setShowYesButtons(boolean b)
    {
        this.showYesButtons = b;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public void setTimeRange(ArrayList timeRange) {
        this.timeRange = timeRange;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setUiPurpose(String uiPurpose)
    {
        this.uiPurpose = uiPurpose;
    }

    public boolean shouldDelete()
    {
        return shouldDelete;
    }

    public boolean showSaveButtons()
    {
        return showSaveButtons;
    }

    public boolean showYesButtons()
    {
        return showYesButtons;
    }
}
