package com.garvolin.teneo.va.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GeneralUtils {

    /**
     * Replaces the placeholders %0, %1, ... in the message with the replacements, in order.
     */
    public static String createMessage(final String message, final String... replacements) {

        String createdMessage = message;

        int index = 0;

        for (String replacement : replacements) {

            // A null replacement makes String.replace throw a NullPointerException.
            createdMessage = createdMessage.replace("%" + index, replacement);

            index++;

        }

        return createdMessage;
    }

    /**
     * Returns a String representation of the date in the medium UK date format.
     * @param dateInMills
     */
    public static String getFancyDateString(final long dateInMills) {

        // Example: "30 May 2012".
        java.text.DateFormat dateFormat =
                SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.UK);

        return dateFormat.format(new Date(dateInMills)).toString();

    }

    /**
     * Takes a single number in milliseconds since the UTC 1970 start and returns a String representation
     * like "30 May 2012 at 11:30 AM"
     * @param dateInMills
     */
    public static String getFancyDateTimeString(final Context appContext, final long dateInMills) {

        Date date = new Date(dateInMills);

        StringBuilder sb = new StringBuilder();
        // Date and time are formatted from the same Date, so both parts describe the same instant.
        sb.append(SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.UK).format(date))
                .append(" at ")
                .append(
                        new SimpleDateFormat(getTimeFormat(appContext), Locale.UK)
                                .format(date));

        return sb.toString();

    }

    /**
     * Returns the time pattern matching the device's 12/24 hour setting.
     * @param appContext
     */
    public static String getTimeFormat(final Context appContext) {

        // "HH:mm" gives "13:05"; "h:mm a" gives "1:05 PM".
        return
                DateFormat.is24HourFormat(appContext)
                        ?
                        "HH:mm"
                        :
                        "h:mm a";

    }

}
