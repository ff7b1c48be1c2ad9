package unnamed;

import com.garvolin.teneo.va.fragments.MediaPlayerFragment;
import com.garvolin.teneo.va.media.LyraMediaPlayer;

/**
 * After a queue reload, scrolls the list to the playing track.
 */
public class QueueReloadRunnable implements Runnable {

    public final MediaPlayerFragment fragment;

    public QueueReloadRunnable(MediaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MediaPlayerFragment.getQueueList(fragment).setSelection(LyraMediaPlayer.getQueuePosition());
    }
}
