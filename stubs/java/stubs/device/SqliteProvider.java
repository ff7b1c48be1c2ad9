package stubs.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The common part of the device stand-ins (not the phone's providers): one SQLite database in memory, made with its
 * seed when the provider starts. A URI names a table or view, {@link #where} adds what the URI itself selects (a row
 * id, a message box...). Permissions are not enforced: the app's own permission checks decide what runs.
 */
public abstract class SqliteProvider extends ContentProvider {

    protected SQLiteDatabase db;

    /** Creates the tables and writes the seed. */
    protected abstract void create(SQLiteDatabase db);

    /** The table or view the URI names; an unknown URI throws IllegalArgumentException, as the phone's providers do. */
    protected abstract String table(Uri uri);

    /** What the URI selects besides the caller's selection, as a where clause with "?" for each of args; null for all. */
    protected String where(Uri uri, List<String> args) {
        return null;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        create(db);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final Selection s = new Selection(uri, selection, selectionArgs);
        return db.query(table(uri), projection, s.where, s.args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final long id = db.insertOrThrow(table(uri), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final Selection s = new Selection(uri, selection, selectionArgs);
        final int count = db.update(table(uri), values, s.where, s.args);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final Selection s = new Selection(uri, selection, selectionArgs);
        final int count = db.delete(table(uri), s.where, s.args);
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** The numeric last path segment, or null. */
    protected static String rowId(Uri uri) {
        final String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    /** The caller's selection joined with what the URI selects. */
    private final class Selection {
        final String where;
        final String[] args;

        Selection(Uri uri, String selection, String[] selectionArgs) {
            final List<String> uriArgs = new ArrayList<String>();
            final String uriWhere = SqliteProvider.this.where(uri, uriArgs);
            if (uriWhere == null) {
                where = selection;
                args = selectionArgs;
            } else {
                where = selection == null || selection.isEmpty() ? uriWhere : "(" + uriWhere + ") AND (" + selection + ")";
                if (selectionArgs != null) {
                    uriArgs.addAll(Arrays.asList(selectionArgs));
                }
                args = uriArgs.toArray(new String[0]);
            }
        }
    }
}
