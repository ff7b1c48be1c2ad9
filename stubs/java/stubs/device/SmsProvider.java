package stubs.device;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the phone's SMS provider, content://sms (not the real one): one table of messages (_id, address, body,
 * date, read, type), seen whole as content://sms, as the inbox (type 1) at content://sms/inbox and as the sent box
 * (type 2) at content://sms/sent, each also with /&lt;id&gt;; a message inserted into a box gets its type. Seed: three
 * messages in the inbox, the two newest unread.
 */
public class SmsProvider extends SqliteProvider {

    public static final String AUTHORITY = "sms";

    @Override
    protected void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER,"
                + " read INTEGER DEFAULT 0, type INTEGER DEFAULT 1)");
        final long now = System.currentTimeMillis();
        message(db, "+1 555 0199", "Your parcel has arrived.", now - 86400000L, true);
        message(db, "+1 555 0102", "Running ten minutes late.", now - 3600000L, false);
        message(db, "+1 555 0101", "Are we still on for lunch?", now - 600000L, false);
    }

    private static void message(SQLiteDatabase db, String address, String body, long date, boolean read) {
        final ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("read", read ? 1 : 0);
        db.insert("sms", null, values);
    }

    @Override
    protected String table(Uri uri) {
        // sms, sms/<id>, sms/<box>, sms/<box>/<id>
        final int size = uri.getPathSegments().size();
        final int boxSegments = box(uri) != 0 ? 1 : 0;
        if (size == boxSegments || size == boxSegments + 1 && rowId(uri) != null) {
            return "sms";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /** 1 for inbox URIs, 2 for sent-box URIs, else 0. */
    private static int box(Uri uri) {
        final String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        return "inbox".equals(first) ? 1 : "sent".equals(first) ? 2 : 0;
    }

    @Override
    protected String where(Uri uri, List<String> args) {
        String where = null;
        if (box(uri) != 0) {
            args.add(String.valueOf(box(uri)));
            where = "type = ?";
        }
        if (rowId(uri) != null) {
            args.add(rowId(uri));
            where = where == null ? "_id = ?" : where + " AND _id = ?";
        }
        return where;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (box(uri) != 0) {
            values = new ContentValues(values);
            values.put("type", box(uri));
        }
        return super.insert(uri, values);
    }
}
