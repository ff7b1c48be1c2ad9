/*
 * On click, sends a broadcast with the music service's "previous" command action from Lyra, so
 * receivers registered for that action can handle it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvolin.teneo.va.Lyra;

public class PreviousTrackClickListener implements View.OnClickListener {
    public final Lyra lyra;

    public PreviousTrackClickListener(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void onClick(View view) {
        lyra.sendBroadcast(new Intent("com.android.music.musicservicecommand.previous"));
    }
}
