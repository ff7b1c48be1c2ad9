/*
 * Formats calendar entries and timestamps as short display strings. Calendar strings combine a
 * fixed Locale.UK pattern with the device's 12/24-hour choice from GeneralUtils.getTimeFormat.
 * All-day entries show a fixed label instead of any time. getTimeSince turns elapsed time into a
 * relative phrase and falls back to an absolute date after a week.
 */
package com.garvolin.teneo.va.utils;

import android.content.Context;

import com.garvolin.teneo.va.actionmanager.ActionReminder;
import com.garvolin.teneo.va.actionmanager.CalendarData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The {@code DateUtils} class is a collection of helpful methods for date and time manipulation.
 *
 */
public final class DateUtils {

    /**
     * Full weekday name, e.g. "Monday" under Locale.UK.
     */
    public static final String FORMAT_DAY_NAME = "EEEE";
    public static final String LABEL_ALL_DAY = "All Day";

    public static final String FORMAT_DAY_OF_MONTH_DIGIT_AND_FULL_MONTH_NAME = "d MMMM";
    /**
     * Two-digit day of month, e.g. "05" for the fifth.
     */
    public static final String FORMAT_DAY_OF_MONTH_DOUBLE_DIGIT_NUMBER = "dd";
    public static final String FORMAT_MONTH_NAME = "MMMM";
    /**
     * Seven one-letter labels starting on Monday. The list is raw, so callers read the elements as
     * Object.
     */
    public static final ArrayList DEFAULT_WEEK_DAYS = new ArrayList();

    static {

        DEFAULT_WEEK_DAYS.addAll(Arrays.asList(
                "M",
                "T",
                "W",
                "T",
                "F",
                "S",
                "S"));

    }

    public static final String SEPARATOR_DATE_TIME = " - ";
    public static final String SEPARATOR_TIME = "-";

    /**
     * Builds e.g. "5 March - 14:30", or "5 March - All Day" for all-day entries. The date part
     * always uses Locale.UK, so month names stay English whatever the device language is.
     */
    public static String getCalendarEventDateTimeString(final CalendarData entry, final Context appContext) {

        return
                new StringBuilder(new SimpleDateFormat(FORMAT_DAY_OF_MONTH_DIGIT_AND_FULL_MONTH_NAME, Locale.UK).format(new Date(entry.getStartTime())))
                        .append(SEPARATOR_DATE_TIME)
                        .append(
                                entry.isAllDay()
                                        ?
                                        LABEL_ALL_DAY
                                        :
                                        getStartTimeString(entry, appContext)

                        )
                        .toString();

    }

    /**
     * Returns only the start time, as "HH:mm" or "h:mm a" per the device setting, e.g. "14:30" or
     * "2:30 PM". All-day entries return the label instead.
     */
    public static String getStartTimeString(final CalendarData entry, final Context appContext) {

        if (entry.isAllDay()) {
            return LABEL_ALL_DAY;
        }

        Date startDate = new Date(entry.getStartTime());

        String timeFormat = GeneralUtils.getTimeFormat(appContext);
        SimpleDateFormat timeFormatter = new SimpleDateFormat(timeFormat, Locale.UK);

        return timeFormatter.format(startDate);

    }

    /**
     * Given a date, this returns a human friendly string that shows how long ago that date was from
     * the current date.
     * Returns the following for durations:
     * - 1 second (for less than one second)
     * - 1 second ago
     * - X seconds ago
     * - 1 minute ago
     * - X minutes ago
     * - 1 hour ago
     * - X hours ago
     * - 1 day ago
     * - X days ago
     * - dd MMM yyyy (for a week or more ago)
     */
    public static String getTimeSince(final long then) {
        long now = (new Date()).getTime();
        long howlong = (now - then); // (milli-seconds)
        // Any difference under one second gives "1 second" with no "ago". This includes a "then"
        // in the future, whose difference is negative.
        if (howlong < 1000) {
            return "1 second";
        } else {
            // Each step divides with truncation. So 90 or 119 seconds both become 1 minute and
            // read "1 minute ago", and 23 hours 59 minutes reads "23 hours ago".
            howlong = howlong / 1000;
        }
        if (howlong == 1) {
            return "1 second ago";
        } else if (howlong < 60) {
            return howlong + " seconds ago";
        }
        howlong = howlong / 60; // minutes
        if (howlong == 1) {
            return "1 minute ago";
        } else if (howlong < 60) {
            return howlong + " minutes ago";
        }
        howlong = howlong / 60; // hours
        if (howlong == 1) {
            return "1 hour ago";
        } else if (howlong < 24) {
            return howlong + " hours ago";
        }
        howlong = howlong / 24; // days
        if (howlong == 1) {
            return "1 day ago";
        }
        // Days 2 to 6 stay relative, and 7 or more switch to an absolute date.
        if (howlong < 7) {
            return howlong + " days ago";
        }
        // This pattern uses the device's default locale, unlike the Locale.UK formats above.
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
        return df.format(new Date(then));
    }

    /**
     * When clazz equals ActionReminder.class, only the start time is shown. Any other class gets
     * "start-end", e.g. "9:00 AM-10:30 AM". The all-day check returns before any formatting, so
     * the end time is ignored for all-day entries.
     */
    public static String getTimeString(final CalendarData entry, final Context appContext, final Class clazz) {

        Date startDate = new Date(entry.getStartTime());
        Date endDate = new Date(entry.getEndTime());

        if (entry.isAllDay()) {
            return LABEL_ALL_DAY;
        }

        String timeFormat = GeneralUtils.getTimeFormat(appContext);
        SimpleDateFormat timeFormatter = new SimpleDateFormat(timeFormat, Locale.UK);

        return new StringBuilder(timeFormatter.format(startDate))
                .append(
                        clazz.equals(ActionReminder.class)
                                ?
                                ""
                                :
                                SEPARATOR_TIME
                )
                .append(
                        clazz.equals(ActionReminder.class)
                                ?
                                ""
                                :
                                timeFormatter.format(endDate)

                )
                .toString();

    }

}
