package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.voice.common.AsrTTSInstance;

/**
 * "asrtts" broadcasts: "START" when the recognizer is ready for speech lights the microphone,
 * "STOP" (a recognizer error, or Lyra.stopListening) stops recording and the glow.
 */
public class AsrTtsReceiver extends BroadcastReceiver {

    public final Lyra lyra;

    public AsrTtsReceiver(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String payload = intent.getStringExtra("payload");
        if ("START".equals(payload)) {
            Lyra.accessStartMicrophoneGlow(lyra);
        } else if ("STOP".equals(payload)) {
            AsrTTSInstance asrTtsInstance = Lyra.accessAsrTtsInstance(lyra);
            if (asrTtsInstance != null && asrTtsInstance.isASRReady()) {
                asrTtsInstance.stopRecordingRecognizer();
            }
            lyra.stopMicrophoneGlow("AsrTtsReceiver");
        }
    }
}
