/*
 * Repeat button of the media player fragment: toggles LyraMediaPlayer's repeat mode, passing the
 * fragment's activity as read at click time.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.fragments.MediaPlayerFragment;
import com.garvolin.teneo.va.media.LyraMediaPlayer;

public class RepeatClickListener implements View.OnClickListener {

    public final MediaPlayerFragment fragment;

    public RepeatClickListener(MediaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LyraMediaPlayer.toggleRepeat(fragment.getActivity());
    }
}
