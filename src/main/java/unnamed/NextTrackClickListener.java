/*
 * Skips to the next track by broadcasting the music-service next command from Lyra, to any player
 * that receives it. No local queue is touched.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvolin.teneo.va.Lyra;

public class NextTrackClickListener implements View.OnClickListener {
    public final Lyra lyra;

    public NextTrackClickListener(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void onClick(View view) {
        lyra.sendBroadcast(new Intent("com.android.music.musicservicecommand.next"));
    }
}
