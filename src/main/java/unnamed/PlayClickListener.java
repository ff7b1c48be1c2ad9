/*
 * Play/pause button of the media player fragment. Each tap toggles playback according to
 * LyraMediaPlayer's current playing state.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.fragments.MediaPlayerFragment;
import com.garvolin.teneo.va.media.LyraMediaPlayer;

public class PlayClickListener implements View.OnClickListener {

    public final MediaPlayerFragment fragment;

    public PlayClickListener(MediaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The state is read at click time: a tap while playing pauses, and any other state starts
        // playback.
        if (LyraMediaPlayer.isPlaying()) {
            LyraMediaPlayer.pause(fragment.getActivity());
        } else {
            LyraMediaPlayer.play(fragment.getActivity());
        }
    }
}
