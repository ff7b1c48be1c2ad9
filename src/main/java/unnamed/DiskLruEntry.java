/*
 * Holds one key's state in a disk LRU cache: the length of each of its value files, whether it is
 * readable, the editor currently writing it and a sequence number. File names are built from the
 * key and an index inside the cache's directory. Lengths are parsed from journal line fields and
 * written back as text by lengthsToString, and static accessors expose the fields to other code.
 */
package unnamed;

import com.nostra13.universalimageloader.cache.disc.impl.ext.DiskLruCache;

import java.io.File;
import java.io.IOException;

/** A cache entry. */
public final class DiskLruEntry
{
    public final String key;

    /** Lengths of this entry's files. */
    public final long[] lengths;
    public final ls cache;

    public boolean readable;

    public DiskLruCache.Editor currentEditor;

    public long sequenceNumber;


    public DiskLruEntry(ls cache, String key)
    {
        this.cache = cache;
        this.key = key;
        // The array size is fixed by the cache's value count, and parseLengths requires the
        // journal fields to match that count.
        lengths = new long[ls.getValueCount(cache)];
    }

    public DiskLruEntry(ls cache, String key, EntryAccessTag tag)
    {
        this(cache, key);
    }

    public static long[] getLengths(DiskLruEntry entry)
    {
        return entry.lengths;
    }

    public static String getKey(DiskLruEntry entry)
    {
        return entry.key;
    }

    public static long getSequenceNumber(DiskLruEntry entry)
    {
        return entry.sequenceNumber;
    }


    public static long setSequenceNumber(DiskLruEntry entry, long sequenceNumber)
    {
        return entry.sequenceNumber = sequenceNumber;
    }

    public static boolean isReadable(DiskLruEntry entry)
    {
        return entry.readable;
    }

    public static boolean setReadable(DiskLruEntry entry, boolean readable)
    {
        return entry.readable = readable;
    }

    public static DiskLruCache.Editor getCurrentEditor(DiskLruEntry entry)
    {
        return entry.currentEditor;
    }

    public static DiskLruCache.Editor setCurrentEditor(DiskLruEntry entry, DiskLruCache.Editor currentEditor)
    {
        return entry.currentEditor = currentEditor;
    }

    public static void setLengths(DiskLruEntry entry, String[] strings) throws IOException
    {
        entry.parseLengths(strings);
    }

    public File getCleanFile(int i)
    {
        // For key "abc" and index 1 the clean file is "abc.1", and the dirty file adds ".tmp" to
        // give "abc.1.tmp".
        return new File(ls.getDirectory(cache), key + "." + i);
    }

    public File getDirtyFile(int i)
    {
        return new File(ls.getDirectory(cache), key + "." + i + ".tmp");
    }

    public String lengthsToString()
    {
        StringBuilder result = new StringBuilder();
        // Each length is preceded by a space, so lengths {3, 7} give " 3 7" and an empty array
        // gives an empty string.
        for (long size : lengths)
        {
            result.append(' ').append(size);
        }
        return result.toString();
    }
    /**
     * Always throws, and the IOException return type lets callers write "throw
     * invalidJournalLine(...)" so the compiler treats the branch as ending there.
     */
    public final IOException invalidJournalLine(String[] strings) throws IOException
    {
        throw new IOException("unexpected journal line: " + java.util.Arrays.toString(strings));
    }

    public final void parseLengths(String[] strings) throws IOException
    {
        if (strings.length != ls.getValueCount(cache))
        {
            // A field count that differs from the value count rejects the whole line before any
            // length is changed.
            throw invalidJournalLine(strings);
        }

        try
        {
            for (int i = 0; i < strings.length; i++)
            {
                lengths[i] = Long.parseLong(strings[i]);
            }
        }
        catch (NumberFormatException e)
        {
            // A non-numeric field also rejects the line, but lengths parsed before it may already
            // have been overwritten.
            throw invalidJournalLine(strings);
        }
    }
}
