package unnamed;

import android.view.View;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.fragments.MediaPlayerFragment$PlayingQueueAdapter;
import com.garvolin.teneo.va.media.LyraMediaPlayer;
import com.garvolin.teneo.va.media.exceptions.QueueIndexOutOfBondsException;

/**
 * Tap on a queue row: plays that track. The position is the load position, as the adapter's rows
 * are.
 */
public class QueueItemClickListener implements View.OnClickListener {

    public final MediaPlayerFragment$PlayingQueueAdapter adapter;
    public final int position;

    public QueueItemClickListener(MediaPlayerFragment$PlayingQueueAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            LyraMediaPlayer.playTrackNumber(adapter.fragment.getActivity(), position);
        } catch (QueueIndexOutOfBondsException e) {
            app.loge("Queue item " + position + ": " + e.getMessage());
        }
    }
}
