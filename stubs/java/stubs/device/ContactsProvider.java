/*
 * Creates the contacts tables and lookup views in SQLite, seeds them, and turns each request path
 * into a table and a where clause; an unknown path throws IllegalArgumentException. phone_lookup
 * compares only the last seven digits of each number.
 */
package stubs.device;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider, content://com.android.contacts (not the real one), read only: data (the
 * phone numbers, e-mail and postal addresses, photos, each row with its contact's display_name), contacts and
 * contacts/&lt;id&gt;, contacts/&lt;id&gt;/photo, phone_lookup/&lt;number&gt; (numbers match on their last seven digits, as
 * loosely as the phone matches them) and profile (the owner's name). Seed: three contacts, the first with a photo.
 */
public class ContactsProvider extends SqliteProvider {

    public static final String AUTHORITY = "com.android.contacts";

    @Override
    protected void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER,"
                + " data4 TEXT, data15 BLOB, is_primary INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE profile (_id INTEGER PRIMARY KEY, display_name TEXT)");
        // Here raw_contact_id is just the contact's own id, because the stub keeps no raw
        // contacts, whereas Android's contacts provider gives raw contacts ids of their own.
        db.execSQL("CREATE VIEW data_view AS SELECT data._id AS _id, contact_id, contact_id AS raw_contact_id, mimetype,"
                + " data1, data2, data4, data15, is_primary, display_name FROM data JOIN contacts ON contacts._id = contact_id");
        // data4 holds a phone number's digits (and leading +), as the phone keeps the normalized number there
        db.execSQL("CREATE VIEW phone_lookup AS SELECT contacts._id AS _id, display_name, data1 AS number, data4 AS"
                + " normalized_number FROM data JOIN contacts ON contacts._id = contact_id WHERE mimetype = '"
                + Phone.CONTENT_ITEM_TYPE + "'");
        db.execSQL("CREATE VIEW photos AS SELECT _id, contact_id, data15 FROM data WHERE mimetype = '"
                + Photo.CONTENT_ITEM_TYPE + "'");

        contact(db, 1, "Ann Lee");
        data(db, 1, Phone.CONTENT_ITEM_TYPE, "+1 555 0101", Phone.TYPE_MOBILE, true);
        data(db, 1, Email.CONTENT_ITEM_TYPE, "ann.lee@example.com", Email.TYPE_WORK, true);
        data(db, 1, StructuredPostal.CONTENT_ITEM_TYPE, "12 Elm Street, Springfield", StructuredPostal.TYPE_HOME, true);
        final ContentValues photo = new ContentValues();
        photo.put("contact_id", 1);
        photo.put("mimetype", Photo.CONTENT_ITEM_TYPE);
        photo.put("data15", picture());
        db.insert("data", null, photo);

        contact(db, 2, "Bob Stone");
        data(db, 2, Phone.CONTENT_ITEM_TYPE, "+1 555 0102", Phone.TYPE_MOBILE, true);
        data(db, 2, Phone.CONTENT_ITEM_TYPE, "+1 555 0112", Phone.TYPE_WORK, false);
        data(db, 2, Email.CONTENT_ITEM_TYPE, "bob@example.com", Email.TYPE_HOME, true);

        contact(db, 3, "Carla Diaz");
        data(db, 3, Phone.CONTENT_ITEM_TYPE, "+1 555 0103", Phone.TYPE_MOBILE, true);
        data(db, 3, StructuredPostal.CONTENT_ITEM_TYPE, "7 Harbour Road, Bayview", StructuredPostal.TYPE_WORK, true);

        final ContentValues owner = new ContentValues();
        owner.put("display_name", "Sam Taylor");
        db.insert("profile", null, owner);
    }

    private static void contact(SQLiteDatabase db, long id, String name) {
        final ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("display_name", name);
        db.insert("contacts", null, values);
    }

    private static void data(SQLiteDatabase db, long contactId, String mimeType, String data1, int type, boolean primary) {
        final ContentValues values = new ContentValues();
        values.put("contact_id", contactId);
        values.put("mimetype", mimeType);
        values.put("data1", data1);
        values.put("data2", type);
        if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            values.put("data4", data1.replaceAll("[^+\\d]", ""));
        }
        values.put("is_primary", primary ? 1 : 0);
        db.insert("data", null, values);
    }

    /** A small square PNG. */
    private static byte[] picture() {
        final Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3f7fbf);
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Override
    protected String table(Uri uri) {
        final List<String> path = uri.getPathSegments();
        final String first = path.isEmpty() ? "" : path.get(0);
        if ("data".equals(first) && path.size() == 1) {
            return "data_view";
        } else if ("contacts".equals(first) && path.size() == 3 && "photo".equals(path.get(2))) {
            return "photos";
        } else if ("contacts".equals(first) && path.size() <= 2) {
            return "contacts";
        } else if ("phone_lookup".equals(first) && path.size() == 2) {
            return "phone_lookup";
        } else if ("profile".equals(first) && path.size() == 1) {
            return "profile";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    protected String where(Uri uri, List<String> args) {
        final List<String> path = uri.getPathSegments();
        final String table = table(uri);
        if ("phone_lookup".equals(table)) {
            args.add(path.get(1).replaceAll("[^+\\d]", ""));
            return "substr(normalized_number, -7) = substr(?, -7)";
        } else if ("photos".equals(table)) {
            args.add(path.get(1));
            return "contact_id = ?";
        } else if (path.size() == 2 && rowId(uri) != null) {
            args.add(rowId(uri));
            return "_id = ?";
        }
        return null;
    }
}
