/*
 * Tap on the glowing microphone: tells Lyra to stop listening.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.Lyra;

public class MicGlowClickListener implements View.OnClickListener {

    public final Lyra lyra;

    public MicGlowClickListener(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void onClick(View view) {
        lyra.stopListening();
    }
}
