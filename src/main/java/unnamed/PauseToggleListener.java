/*
 * Sends the toggle-pause music broadcast on each click and flips the button label between "|>" and
 * "||".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.garvolin.teneo.va.Lyra;

public class PauseToggleListener implements View.OnClickListener {

	public final Lyra activity;
	
	public boolean paused;
	
	public PauseToggleListener(Lyra activity) {
		this.activity = activity;
		// Starts as true, so the first click sets "|>". The flag tracks clicks only, not the
		// player's real state.
		paused = true;
	}
	
	@Override
	public void onClick(View v) {
		Intent pause = new Intent("com.android.music.musicservicecommand.togglepause");
		activity.sendBroadcast(pause);
		
		if(paused){
			((Button) v).setText("|>");
			paused = false;
		} else {
			((Button) v).setText("||");
			paused = true;
		}
	}

}
