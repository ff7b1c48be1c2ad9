/*
 * Creates the calendar tables and an instances view in SQLite, seeds them, and turns each request
 * path into a table and a where clause; an unknown path throws IllegalArgumentException. Instances
 * are a plain view over events, so each event gives exactly one instance. Its startDay counts days
 * since 1970 in UTC, unlike Android's provider, where startDay is a Julian day in the local time
 * zone.
 */
package stubs.device;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the phone's calendar provider, content://com.android.calendar (not the real one): calendars, events,
 * instances/when/&lt;begin&gt;/&lt;end&gt; (the events overlapping that range, one row each, with event_id, begin, end,
 * startDay and startMinute), attendees and reminders, each also with /&lt;id&gt;. Recurring events are not expanded.
 * Seed: the calendar "Personal" (id 1) with three events in the next days and the attendees of the first.
 */
public class CalendarProvider extends SqliteProvider {

    public static final String AUTHORITY = "com.android.calendar";

    @Override
    protected void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT, calendar_displayName TEXT,"
                + " account_name TEXT, visible INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT,"
                + " eventLocation TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0, originalAllDay INTEGER,"
                + " eventTimezone TEXT, accessLevel INTEGER DEFAULT 0, availability INTEGER DEFAULT 0,"
                + " hasAlarm INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT,"
                + " attendeeEmail TEXT, attendeeRelationship INTEGER, attendeeStatus INTEGER, attendeeType INTEGER)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
        // startDay and startMinute only order the instances here (days since 1970 in UTC, minute of that day)
        db.execSQL("CREATE VIEW instances AS SELECT _id, _id AS event_id, dtstart AS \"begin\", dtend AS \"end\","
                + " dtstart / 86400000 AS startDay, dtstart % 86400000 / 60000 AS startMinute, calendar_id, title,"
                + " description, eventLocation, allDay, originalAllDay, eventTimezone, accessLevel, availability FROM events");

        final ContentValues calendar = new ContentValues();
        calendar.put("_id", 1);
        calendar.put("name", "Personal");
        calendar.put("calendar_displayName", "Personal");
        calendar.put("account_name", "user@example.com");
        db.insert("calendars", null, calendar);

        final long team = event(db, "Team meeting", "Weekly planning", "Room 4", 1, 10, 60);
        event(db, "Dentist", "Check-up", "Main Street 5", 1, 15, 30);
        event(db, "Lunch with Ann", "Lunch", "Cafe Rosa", 2, 12, 90);
        attendee(db, team, "Ann Lee", "ann.lee@example.com");
        attendee(db, team, "Bob Stone", "bob@example.com");
        final ContentValues reminder = new ContentValues();
        reminder.put("event_id", team);
        reminder.put("minutes", 15);
        reminder.put("method", 1);
        db.insert("reminders", null, reminder);
    }

    /** An event in calendar 1, the given number of days from today at the given hour, local time. */
    private static long event(SQLiteDatabase db, String title, String description, String location, int days, int hour,
            int minutes) {
        final Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, days);
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        final ContentValues values = new ContentValues();
        values.put("calendar_id", 1);
        values.put("title", title);
        values.put("description", description);
        values.put("eventLocation", location);
        values.put("dtstart", start.getTimeInMillis());
        values.put("dtend", start.getTimeInMillis() + minutes * 60000L);
        values.put("eventTimezone", start.getTimeZone().getID());
        values.put("hasAlarm", 1);
        return db.insert("events", null, values);
    }

    private static void attendee(SQLiteDatabase db, long eventId, String name, String email) {
        final ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("attendeeName", name);
        values.put("attendeeEmail", email);
        values.put("attendeeRelationship", 1);
        values.put("attendeeStatus", 3);
        values.put("attendeeType", 1);
        db.insert("attendees", null, values);
    }

    @Override
    protected String table(Uri uri) {
        final List<String> path = uri.getPathSegments();
        final String table = path.isEmpty() ? "" : path.get(0);
        switch (table) {
            case "calendars":
            case "events":
            case "attendees":
            case "reminders":
                return table;
            case "instances":
                if (path.size() == 4 && "when".equals(path.get(1))) {
                    return table;
                }
                // fall through
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    protected String where(Uri uri, List<String> args) {
        final List<String> path = uri.getPathSegments();
        if ("instances".equals(path.get(0))) {
            args.add(path.get(3));
            args.add(path.get(2));
            return "\"begin\" < ? AND \"end\" > ?";
        }
        if (path.size() == 2 && rowId(uri) != null) {
            args.add(rowId(uri));
            return "_id = ?";
        }
        return null;
    }
}
