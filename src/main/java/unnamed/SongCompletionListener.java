/*
 * Runs when a track finishes playing. If the shared MediaPlaylist has a next item, its data source
 * is played through the service. If the queue is exhausted, the playlist is rewound, the service's
 * controls and queue are refreshed, and its notification is removed.
 */
package unnamed;

import android.media.MediaPlayer;

import com.garvolin.teneo.va.actionmanager.data.MediaFileData;
import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.media.LyraMediaPlayerService;
import com.garvolin.teneo.va.media.MediaPlaylist;

public class SongCompletionListener implements MediaPlayer.OnCompletionListener
{

    public final LyraMediaPlayerService service;

    public SongCompletionListener(LyraMediaPlayerService lyraMediaPlayerService)
    {
        this.service=lyraMediaPlayerService;
    }

    @Override
    public void onCompletion(MediaPlayer player)
    {
        MediaFileData nextItem = MediaPlaylist.getNextItem();

        if (nextItem != null)
        {
            app.loge("Song completed, now playing " + nextItem);
            LyraMediaPlayerService.playDataSource(service, nextItem.getDataSource(), true);

        }
        else
        {
            app.loge("Song completed, end of queue");
            // fromStart runs before the refreshes, so the controls and queue are refreshed after
            // the playlist has been rewound.
            MediaPlaylist.fromStart();
            LyraMediaPlayerService.refreshControls(service);
            LyraMediaPlayerService.refreshQueue(service);
            LyraMediaPlayerService.removeNotification(service);
        }
    }
}
