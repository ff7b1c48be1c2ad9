package unnamed;

import android.widget.ImageView;

import com.garvolin.teneo.va.fragments.MediaPlayerFragment$PlayingQueueAdapter;
import com.garvolin.teneo.va.ui.LyraTextView;

/**
 * Views of one queue row, kept as the row's tag.
 */
public class QueueItemViewHolder {

    public LyraTextView track;
    public LyraTextView artistAlbum;
    public LyraTextView duration;
    public ImageView playing;

    /**
     * The adapter argument is not stored.
     */
    public QueueItemViewHolder(MediaPlayerFragment$PlayingQueueAdapter adapter) {
    }
}
