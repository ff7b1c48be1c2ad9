package unnamed;

import android.media.MediaPlayer;

import com.garvolin.teneo.va.media.LyraMediaPlayerService;

/**
 * Starts a prepared track when asked (otherwise it waits paused) and brings the controls, the
 * queue and a visible notification up to date.
 */
public class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

    public final LyraMediaPlayerService service;
    public final boolean startImmediately;

    public PlaybackPreparedListener(LyraMediaPlayerService service, boolean startImmediately) {
        this.service = service;
        this.startImmediately = startImmediately;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (startImmediately) {
            player.start();
        }
        LyraMediaPlayerService.setPaused(!startImmediately);
        LyraMediaPlayerService.refreshControls(service);
        LyraMediaPlayerService.refreshQueue(service);
        LyraMediaPlayerService.updateNotification(service);
    }
}
