/*
 * Stops speech capture when the stop button is tapped and cancels the acknowledgement delay timer.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.utils.AckDelayHelper;

public class VoiceStopClickListener implements View.OnClickListener {

	/*
	 * Instance Fields
	 */
	public final Lyra lyra;

	/*
	 * Constructors
	 */
	public VoiceStopClickListener(Lyra lyra) {
		this.lyra = lyra;
	}

	@Override
	public void onClick(View v) {
		// stopRecordingRecognizer is called only when the ASR reports it is ready.
		if (Lyra.accessAsrTtsInstance(lyra).isASRReady()) {
			Lyra.accessAsrTtsInstance(lyra).stopRecordingRecognizer();
		}
		// The timer is killed on every tap, even when recording was not stopped.
		AckDelayHelper.killTimer();
	}

}
