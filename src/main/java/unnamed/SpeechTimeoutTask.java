/*
 * Stops the microphone glow on the ASR's current activity. That activity must be a Lyra, because
 * it is cast unconditionally.
 */
package unnamed;

import android.app.Activity;
import android.widget.EditText;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.voice.asr.ASRInstance$CheckSpeechInputTimeout99;

public class SpeechTimeoutTask implements Runnable {

	public final ASRInstance$CheckSpeechInputTimeout99 timeout;

	public SpeechTimeoutTask(ASRInstance$CheckSpeechInputTimeout99 timeout) {
		this.timeout = timeout;
	}

	@Override
	public void run() {
		Activity currentActivity = timeout.asrImpl.getCurrentActivity();
		// With no current activity, nothing is done.
		if (currentActivity != null) {
			((Lyra) currentActivity).stopMicrophoneGlow("ASRinstance - CheckSpeechInputTimeout");
		}
		if (currentActivity != null) {
			EditText editText = (EditText) currentActivity.findViewById(R.id.text_DictationResult);
		}
	}
}
