/*
 * Feeds Android speech recognizer callbacks into an AndroidSpeechASR. Ready and error events flip
 * its recording flag and broadcast "START" or "STOP" on the "asrtts" action. Final results are
 * passed, along with their confidence scores, to the listening dialog manager. A top hypothesis
 * equal to the last one delivered is dropped once. Most other callbacks only log or report a
 * status string.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.garvolin.teneo.va.media.LyraMediaPlayer;
import com.garvolin.teneo.va.voice.asr.AndroidSpeechASR;

import java.util.List;

public class SpeechRecognitionListener implements RecognitionListener {

    public final AndroidSpeechASR asr;    
    /**
     * Top hypothesis of the last delivered result, used to drop a repeat in onResults.
     */
    public String lastResult;

    public SpeechRecognitionListener(final AndroidSpeechASR asr) {
        this.asr = asr;
        // Starting empty means a first result is dropped only if its top hypothesis is itself
        // empty.
        lastResult = "";
    }

    @Override
    public void onBeginningOfSpeech() {
        asr.handleStatus("onBeginningOfSpeech");
    }

    @Override
    public void onBufferReceived(final byte[] buffer) {
        AndroidSpeechASR.logMessage("onBufferReceived");
    }

    @Override
    public void onEndOfSpeech() {
        asr.handleStatus("onEndofSpeech");
    }

    @Override
    public void onError(final int error) {
        // Recording is marked stopped before the STOP broadcast so listeners see a consistent
        // state.
        AndroidSpeechASR.updateRecording(asr, false);
        asr.handleStatus("onError " + error + ": " + AndroidSpeechASR.toErrorCode(error));
        AndroidSpeechASR.logMessage("***** STOP LISTENING (bc ReconL)*****");
        Intent intent = new Intent("asrtts");
        intent.putExtra("payload", "STOP");
        asr.getContext().sendBroadcast(intent);
        // A busy recognizer is explicitly cancelled, beyond the STOP broadcast.
        if (error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
            AndroidSpeechASR.logMessage("ERROR_RECOGNIZER_BUSY, will cancel it");
            AndroidSpeechASR.getSpeechRecognizer().cancel();
        }
    }

    @Override
    public void onEvent(final int eventType, final Bundle params) {
        AndroidSpeechASR.logMessage("onEvent2 " + eventType);
    }

    @Override
    public void onPartialResults(final Bundle partialResults) {
        AndroidSpeechASR.logMessage("onPartialResults2");
    }

    @Override
    public void onReadyForSpeech(final Bundle params) {
        asr.handleStatus("onReadyForSpeech");
        // The recording flag is set after the status is reported and before START is broadcast.
        AndroidSpeechASR.updateRecording(asr, true);
        AndroidSpeechASR.logMessage("***** START LISTENING (bc ReconL) *****");
        Intent intent = new Intent("asrtts");
        intent.putExtra("payload", "START");
        asr.getContext().sendBroadcast(intent);
    }

    @Override
    public void onResults(final Bundle results) {
        AndroidSpeechASR.updateRecording(asr, false);
        // Index 0 of this list is the top hypothesis, which is what the duplicate check compares.
        List<String> asrResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        
        // Skip a result identical to the previous one
        if (!lastResult.equals(asrResults.get(0))) {
            List allList = AndroidSpeechASR.toResultScoreInfos(asrResults, results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES));
            // Remembered only when a result is delivered.
            lastResult = asrResults.get(0);
            asr.setLastResultsList(allList);
            asr.getListeningDialogManager().dismissRecordingAndSendResults(allList, asr.getASRLocale());            
            // Unmuting happens only on a delivered result, not on a dropped repeat.
            LyraMediaPlayer.unmute();
        } else {
            // Resetting means only back-to-back repeats are dropped: "hello", "hello", "hello" is
            // delivered, dropped, then delivered again.
            lastResult = "";
        }
        
    }

    @Override
    public void onRmsChanged(final float rmsdB) {
        asr.handleStatus("onRMSchanged: " + String.valueOf(rmsdB));
    }

}
