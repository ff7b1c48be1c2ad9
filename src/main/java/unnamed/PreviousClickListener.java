/*
 * Previous button of the media player fragment: asks LyraMediaPlayer to play the previous track in
 * the queue, with the fragment's activity looked up at click time.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.fragments.MediaPlayerFragment;
import com.garvolin.teneo.va.media.LyraMediaPlayer;

public class PreviousClickListener implements View.OnClickListener {

    public final MediaPlayerFragment fragment;

    public PreviousClickListener(MediaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LyraMediaPlayer.playPrevious(fragment.getActivity());
    }
}
