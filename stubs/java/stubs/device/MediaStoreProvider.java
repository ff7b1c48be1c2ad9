package stubs.device;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Stand-in for the phone's media store, content://media (not the real one), external volume only: the audio table
 * (_id, title, artist, album_id, album, track, duration, _data, is_music, is_alarm, is_notification, is_podcast,
 * is_ringtone) at content://media/external/audio/media, the albums (_id, album, artist, album_art) at .../audio/albums,
 * each also with /&lt;id&gt;, and the artists summary (_id, artist, number_of_albums, number_of_tracks) at
 * .../audio/artists. Seed: three artists, four albums, nine songs and one ringtone (not music); each file (_data) is a
 * silent WAV file as long as its duration, written into the external Music folder when the provider starts, and the
 * phone's media player (Robolectric's) is told that length.
 */
public class MediaStoreProvider extends SqliteProvider {

    public static final String AUTHORITY = "media";

    @Override
    protected void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, artist TEXT, album_art TEXT)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album_id INTEGER, album TEXT,"
                + " track INTEGER, duration INTEGER, _data TEXT, is_music INTEGER DEFAULT 1, is_alarm INTEGER DEFAULT 0,"
                + " is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0)");
        db.execSQL("CREATE VIEW artists AS SELECT MIN(_id) AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
                + " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist");
        final File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        folder.mkdirs();
        album(db, 1, "Harbour Lights", "The Lanterns");
        album(db, 2, "Night Ferry", "The Lanterns");
        album(db, 3, "Open Fields", "Mira Sol");
        album(db, 4, "Evergreen", "The Quiet Owls");
        // Not in album order, so that the app's own sort shows.
        track(db, folder, "Paper Boats", 2, "Night Ferry", "The Lanterns", 2, 3000, true);
        track(db, folder, "Morning Tide", 1, "Harbour Lights", "The Lanterns", 1, 2000, true);
        track(db, folder, "Lighthouse Keeper", 1, "Harbour Lights", "The Lanterns", 3, 2500, true);
        track(db, folder, "Salt and Rope", 1, "Harbour Lights", "The Lanterns", 2, 3500, true);
        track(db, folder, "Night Ferry", 2, "Night Ferry", "The Lanterns", 1, 2000, true);
        track(db, folder, "Yellow Kites", 3, "Open Fields", "Mira Sol", 1, 3000, true);
        track(db, folder, "Slow River", 3, "Open Fields", "Mira Sol", 2, 2000, true);
        track(db, folder, "Winter Lamps", 4, "Evergreen", "The Quiet Owls", 2, 2500, true);
        track(db, folder, "Evergreen", 4, "Evergreen", "The Quiet Owls", 1, 2000, true);
        track(db, folder, "Lantern Chime", 1, "Harbour Lights", "The Lanterns", 9, 1000, false);
    }

    private static void album(SQLiteDatabase db, long id, String album, String artist) {
        final ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("album", album);
        values.put("artist", artist);
        db.insert("albums", null, values);
    }

    private static void track(SQLiteDatabase db, File folder, String title, long albumId, String album, String artist,
            int track, int duration, boolean music) {
        final File file = new File(folder, title.replace(' ', '_') + ".wav");
        writeSilence(file, duration);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        final ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("album_id", albumId);
        values.put("album", album);
        values.put("track", track);
        values.put("duration", duration);
        values.put("_data", file.getAbsolutePath());
        values.put("is_music", music ? 1 : 0);
        values.put("is_ringtone", music ? 0 : 1);
        db.insert("audio", null, values);
    }

    /** Mono 8 kHz 8-bit PCM silence of the given length. */
    private static void writeSilence(File file, int millis) {
        final int samples = 8 * millis;
        final ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes()).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    @Override
    protected String table(Uri uri) {
        // external/audio/<media|albums|artists>[/<id>]
        final List<String> segments = uri.getPathSegments();
        final int size = segments.size();
        if ((size == 3 || size == 4 && rowId(uri) != null && !"artists".equals(segments.get(2)))
                && "external".equals(segments.get(0)) && "audio".equals(segments.get(1))) {
            switch (segments.get(2)) {
                case "media":
                    return "audio";
                case "albums":
                case "artists":
                    return segments.get(2);
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    protected String where(Uri uri, List<String> args) {
        if (uri.getPathSegments().size() == 4) {
            args.add(rowId(uri));
            return "_id = ?";
        }
        return null;
    }
}
