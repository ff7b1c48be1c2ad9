/*
 * Next button of the media player fragment: asks LyraMediaPlayer to play the next track in the
 * queue, passing the fragment's activity.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.fragments.MediaPlayerFragment;
import com.garvolin.teneo.va.media.LyraMediaPlayer;

public class NextClickListener implements View.OnClickListener {

    public final MediaPlayerFragment fragment;

    public NextClickListener(MediaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getActivity is read at click time, so it is null if the fragment is detached.
        LyraMediaPlayer.playNext(fragment.getActivity());
    }
}
