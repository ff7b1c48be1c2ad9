package com.garvolin.teneo.va.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.io.InputStream;

/**
 * This class can resolve cellphone identifiers into contact names or contact photo, or do the reverse.
 * It uses Android content providers for these tasks. All methods are static, but since we need access
 * to the Android content resolver, it must receive a {@link Context}. So remember to pass the available
 * activity context, it can not be stored here in the class.
 *
 */
public class ContactResolver {

    /**
     * Last entry in the name fallback chains below.
     */
    public static final String DEFAULT_CONTACT_NAME = "Unknown contact";

    public static final String[] nameProjection = {
            Phone.DISPLAY_NAME
    };

    public static final String[] idProjection = {
            PhoneLookup._ID
    };

    /**
     * Takes a phone address (phone number) and tries to resolve a contacts image.
     * @param context The context to use when accessing the contacts provider.
     * @param identifier The phone address to look up.
     * @return A Bitmap with the contact image, or null if could not be resolved.
     */
    public static Bitmap resolveContactBitmapByAddress(final Context context, final Object identifier) {

        if (context == null || identifier == null) {
            return null;
        }

        // Uri.encode escapes characters such as '+' and '#' so the number stays a single path
        // segment.
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(identifier.toString()));

        Cursor idCursor = context.getContentResolver().query(lookupUri, idProjection, null, null, null);

        // Only the first matching contact is used when several share the number.
        if (idCursor.moveToFirst()) {

            // The contact ID is read as an int here but as a long in resolveContactIDByAddress.
            int contactID = idCursor.getInt(idCursor.getColumnIndex(PhoneLookup._ID));

            // The cursor is closed on both the match and the no-match path.
            idCursor.close();

            return resolveContactBitmapByID(context, contactID);

        }

        idCursor.close();

        return null;

    }

    /**
     * Tries to resolve a contacts image from the contact ID.
     * @param context The context to use when accessing the contacts provider.
     * @param contactID The contact ID.
     * @return A Bitmap with the contact image, or null if could not be resolved.
     */
    public static Bitmap resolveContactBitmapByID(final Context context, final Object contactID) {

        if (context == null || contactID == null) {
            return null;
        }

        // The string forms "null" and "-1" mean no contact. This covers an ID passed as the String
        // "null" or the number -1.
        if ("null".equalsIgnoreCase(contactID.toString())
                ||
                "-1".equalsIgnoreCase(contactID.toString())) {

            return null;

        }

        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactID.toString());

        // Null when the contact has no photo.
        InputStream is = Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);

        Bitmap bmp = null;

        if (is != null) {

            // decodeStream returns null for data it cannot decode, and that null is passed on.
            bmp = BitmapFactory.decodeStream(is);

            try {

                // A failure to close is ignored because the bitmap is already decoded.
                is.close();

            } catch (Throwable ignore) { }

        }

        return bmp;

    }

    /**
     * Returns null when no contact matches the address. Unlike the other lookups, this one does
     * not check appContext or address for null.
     */
    public static Long resolveContactIDByAddress(final Context appContext, final String address) {

        Cursor cursor = appContext.getContentResolver().query(
                Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address)),
                idProjection,
                null,
                null,
                null );

        Long contactID = null;

        if (cursor.moveToFirst()) {
            contactID = cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID));
        }

        cursor.close();

        return contactID;

    }

    /**
     * Takes a phone address (phone number) and tries to resolve a contacts name.
     * @param context The context to use when accessing the contacts provider.
     * @param identifier The phone address to look up.
     * @return A String with the contact name, or the identifier, or {@link #DEFAULT_CONTACT_NAME} if could not be resolved.
     */
    public static String resolveContactNameByAddress(final Context context, final Object identifier) {

        if (context == null || identifier == null) {
            return DEFAULT_CONTACT_NAME;
        }

        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(identifier.toString()));

        // Only the display name column is requested; the first matching row wins.
        Cursor idCursor = context.getContentResolver().query(lookupUri, nameProjection, null, null, null);

        if (idCursor.moveToFirst()) {

            String name = idCursor.getString(idCursor.getColumnIndex(Phone.DISPLAY_NAME));

            // A blank display name counts as no name and falls through to the fallbacks.
            if (name != null && !name.trim().isEmpty()) {

                idCursor.close();

                return name;

            }

        }

        idCursor.close();

        // Fallback order: contact name, then the raw identifier if not blank, then
        // DEFAULT_CONTACT_NAME.
        if (!identifier.toString().trim().isEmpty()) {

            return identifier.toString();

        }

        return DEFAULT_CONTACT_NAME;

    }

    /**
     * Tries to resolve a contacts name from the contact ID.
     * @param context The context to use when accessing the contacts provider.
     * @param contactID The contact ID.
     * @return A String with the contact name, or {@link #DEFAULT_CONTACT_NAME} if could not be resolved.
     */
    public static String resolveContactNameByID(final Context context, final Object contactID) {

        // With no fallback, an unresolved ID gives DEFAULT_CONTACT_NAME.
        return resolveContactNameByID(context, contactID, null);

    }

    /**
     * Tries to resolve a contacts name from the contact ID.
     * @param context The context to use when accessing the contacts provider.
     * @param contactID The contact ID.
     * @param fallbackName The name returned when no contact name is found.
     * @return A String with the contact name, or the fallback name, or {@link #DEFAULT_CONTACT_NAME} if could not be resolved.
     */
    public static String resolveContactNameByID(final Context context, final Object contactID, final String fallbackName) {

        if (context == null || contactID == null) {
            return DEFAULT_CONTACT_NAME;
        }

        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactID.toString());

        // The ID is trimmed before comparison here, so " -1 " is also treated as no contact.
        if ("null".equalsIgnoreCase(contactID.toString().trim())
                ||
                "-1".equalsIgnoreCase(contactID.toString().trim())) {

            // A blank fallbackName is ignored and DEFAULT_CONTACT_NAME is returned.
            if (fallbackName != null && !fallbackName.trim().isEmpty()) {

                return fallbackName;

            }

        } else {

            Cursor idCursor = context.getContentResolver().query(contactUri, nameProjection, null, null, null);

            if (idCursor.moveToFirst()) {

                String name = idCursor.getString(idCursor.getColumnIndex(Phone.DISPLAY_NAME));

                if (name != null && !name.trim().isEmpty()) {

                    idCursor.close();

                    return name;

                }

            }

            idCursor.close();

            // Reached when the query finds no row or only a blank name.
            if (fallbackName != null && !fallbackName.trim().isEmpty()) {

                return fallbackName;

            }

        }

        return DEFAULT_CONTACT_NAME;

    }

}
