/*
 * Holds the play queue as static state shared by the player facade and the service. queue is the
 * play order and originalQueue the order the files were given. Both hold the same PlaylistEntry
 * objects, each tagged with its original position, and currentIndex points into queue, with -1
 * meaning nothing is selected. Shuffling reorders only queue, and unshuffling restores it from
 * originalQueue, translating currentIndex through the entry's stored position. The shuffle and
 * repeat flags survive clearing.
 */
package com.garvolin.teneo.va.media;

import com.garvolin.teneo.va.actionmanager.data.MediaFileData;
import com.garvolin.teneo.va.media.exceptions.QueueIndexOutOfBondsException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.PlaylistEntry;

public class MediaPlaylist {

    public static List<PlaylistEntry> queue = new ArrayList<>();
    public static List<PlaylistEntry> originalQueue = new ArrayList<>();
    public static int currentIndex = -1;
    public static boolean shuffled = false;
    public static boolean repeat = false;

    public static void clearQueues() {
        queue.clear();
        originalQueue.clear();
        currentIndex = -1;
    }

    /**
     * Entries are numbered 0, 1, 2 and so on in the given order. With shuffle on, currentIndex is
     * set to 0 only so shuffleQueue keeps the first file in front, then put back to -1 so the next
     * getNextItem returns it. For example, files A, B, C give A followed by B and C in random
     * order.
     */
    public static void setFiles(List<MediaFileData> files) {
        clearQueues();
        int i = 0;
        for (MediaFileData file : files) {
            PlaylistEntry p = new PlaylistEntry(file, i++);
            queue.add(p);
            originalQueue.add(p);
        }

        if (shuffled) {
            currentIndex = 0;
            shuffleQueue();
            currentIndex = -1;
        }
    }

    public static void shuffleQueue() {
        //reshuffle current song as first (and keep as current song)
        if (queue.size() > 0 && currentIndex >= 0) {
            // Runs when a track is selected. The current entry ends
            // up at index 0 and the rest are shuffled behind it.
            PlaylistEntry current = queue.remove(currentIndex);
            Collections.shuffle(queue);
            currentIndex = 0;
            queue.add(0, current);
        } else {
            Collections.shuffle(queue);
        }

        shuffled = true;
    }

    /**
     * The current entry's original position becomes the new index before the order is restored.
     * With queue C, A, B and currentIndex 0, C's position 2 becomes currentIndex and the queue
     * returns to A, B, C. The restored queue is a new list, so later shuffles never reorder
     * originalQueue.
     */
    public static void unshuffleQueue() {
        //put current song back in place, as current
        if (queue.size() > 0) {
            if (currentIndex >= 0) {
                PlaylistEntry current = queue.get(currentIndex);
                int prevIndex = current.getIndex();
                currentIndex = prevIndex;
            }
            queue = new ArrayList<>(originalQueue);
        }

        shuffled = false;
    }

    /**
     * The offset counts in original order, not play order; checking it against queue works because
     * both lists always have the same size.
     */
    public static MediaFileData getItemAt(int offset) throws QueueIndexOutOfBondsException {
        if (offset < 0 || offset >= queue.size()) {
            throw new QueueIndexOutOfBondsException("Could not find track #" + offset);
        } else {
            return originalQueue.get(offset).getData();
        }
    }

    public static void clear() {
        clearQueues();
    }

    /**
     * Reports the current entry's original position, so the result does not change when shuffle is
     * toggled.
     */
    public static int getPosition() {
        return currentIndex == -1 ? -1 : queue.get(currentIndex).getIndex();
    }

    public static void fromStart() {
        currentIndex = 0;
    }

    public static MediaFileData getCurrentItem() {
        if (currentIndex >= 0 && currentIndex < queue.size()) {
            return queue.get(currentIndex).getData();
        } else {
            return null;
        }
    }

    public static int getLength() {
        return queue.size();
    }

    /**
     * Without repeat, stepping past the last entry returns null and leaves currentIndex unchanged.
     * With repeat it wraps, so index 2 in a three-entry queue goes to 0. From the initial -1 it
     * yields the first entry.
     */
    public static MediaFileData getNextItem() {
        if (!repeat && currentIndex + 1 >= queue.size()) {
            return null;
        }
        currentIndex++;
        if (currentIndex >= queue.size()) {
            currentIndex = 0;
        }
        return getCurrentItem();
    }

    /**
     * Mirrors getNextItem: without repeat, stepping back from 0 returns null; with repeat it wraps
     * to the last entry.
     */
    public static MediaFileData getPreviousItem() {
        if (!repeat && currentIndex - 1 < 0) {
            return null;
        }
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = queue.size() - 1;
        }
        return getCurrentItem();
    }

    /**
     * The offset is in original order. When shuffled, the queue is first restored so the offset
     * selects the right entry, then reshuffled with that entry moved to index 0. For example,
     * offset 1 of A, B, C selects B and leaves B first, with A and C shuffled behind it.
     */
    public static MediaFileData skipToTrack(int trackingOffset) throws QueueIndexOutOfBondsException {
        if (trackingOffset < 0 || trackingOffset >= queue.size()) {
            throw new QueueIndexOutOfBondsException("Could not find track #" + trackingOffset);
        } else {
            boolean quickShuffle = false;
            if (shuffled) {
                unshuffleQueue();
                quickShuffle = true;
            }
            currentIndex = trackingOffset;
            if (quickShuffle) {
                shuffleQueue();
            }
            return getCurrentItem();
        }
    }

    public static boolean isRepeat() {
        return repeat;
    }

    public static boolean isShuffle() {
        return shuffled;
    }

    /**
     * Stops at the second distinct artist. An empty or single-entry list counts as unique, and a
     * null artist counts as one value.
     */
    public static boolean isUniqueArtist() {
        Set<String> artists = new HashSet<>();
        for (PlaylistEntry entry : originalQueue) {
            artists.add(entry.getData().getArtist());
            if (artists.size() > 1) {
                return false;
            }
        }
        return true;
    }

    public static boolean isUniqueAlbum() {
        Set<String> albums = new HashSet<>();
        for (PlaylistEntry entry : originalQueue) {
            albums.add(entry.getData().getAlbum());
            if (albums.size() > 1) {
                return false;
            }
        }
        return true;
    }

    public static void toggleRepeat() {
        repeat = !repeat;
    }

    public static void toggleShuffle() {
        if (!shuffled) {
            shuffleQueue();
        } else {
            unshuffleQueue();
        }
    }
}
