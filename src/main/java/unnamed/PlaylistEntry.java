package unnamed;

import com.garvolin.teneo.va.actionmanager.data.MediaFileData;

/**
 * One queue entry: the track and its position in load order.
 */
public class PlaylistEntry {

    public final MediaFileData data;
    public final int index;

    public PlaylistEntry(MediaFileData data, int index) {
        this.data = data;
        this.index = index;
    }

    public MediaFileData getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }
}
