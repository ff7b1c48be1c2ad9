package com.garvolin.teneo.va;

import android.widget.EditText;

import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;
import com.garvolin.teneo.va.voice.asr.AvailableASRs;
import com.garvolin.teneo.va.voice.asr.ResultScoreInfo;

import java.util.List;
import java.util.Locale;

/**
 * Ends a listening turn on the main screen: stops the microphone glow and hands the recognised
 * text to the conversation. With autoSend the top hypothesis is sent at once, as typed input is,
 * but with the recognition details as input info; without it the text is left in the input field.
 */
public class ListeningDialogManager {

	public final Lyra lyra;
	public final AvailableASRs asrType;
	public boolean autoSend;

	public ListeningDialogManager(Lyra lyra, boolean reportScore, AvailableASRs asrType) {
		this.lyra = lyra;
		this.autoSend = reportScore;
		this.asrType = asrType;
	}

	public void setAutoSend(boolean autoSend) {
		this.autoSend = autoSend;
	}

	public void dismissRecordingAndSendResults(List<ResultScoreInfo> results, Locale locale) {
		lyra.stopMicrophoneGlow("ListeningDialogManager - results");
		if (results == null || results.isEmpty()) {
			return;
		}
		final String text = results.get(0).getResult();
		if (autoSend) {
			lyra.sendData(text, ASRInformationBuilder.createJSONWithInputFromScreenWithAutoSend(results, locale, asrType), true);
		} else {
			((EditText) lyra.findViewById(R.id.text_DictationResult)).setText(text);
		}
	}

	public void stopRecordingAndDismissDialogOnCancel() {
		lyra.stopMicrophoneGlow("ListeningDialogManager - cancel");
	}
}
