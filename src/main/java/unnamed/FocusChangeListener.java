/*
 * Reacts to focus changes on Lyra's input field by recording the focus state in Lyra, stopping
 * speech recognition when focus arrives, and killing the AckDelayHelper timer on every change.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.utils.AckDelayHelper;

public class FocusChangeListener implements View.OnFocusChangeListener {
    public final Lyra lyra;

    public FocusChangeListener(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Lyra.accessSetInputTextFocused(lyra, hasFocus);
        // Recognition is stopped only on gaining focus while ASR reports ready; losing focus never
        // restarts it.
        if (hasFocus && Lyra.accessAsrTtsInstance(lyra).isASRReady()) {
            Lyra.accessAsrTtsInstance(lyra).stopRecordingRecognizer();
        }
        AckDelayHelper.killTimer();
    }
}
