/*
 * Delays briefly off the main thread and then hands control back to the recognizer's Handler
 * thread by posting a SpeechTimeoutTask, so the follow-up runs where the recognizer lives.
 */
package com.garvolin.teneo.va.voice.asr;

import android.os.AsyncTask;

import unnamed.SpeechTimeoutTask;

/**
 * Waits briefly, then posts a timeout task to the recognizer's handler if this task was cancelled.
 *  */
public class ASRInstance$CheckSpeechInputTimeout99 extends AsyncTask<Void, Void, Void> {

	public final ASRInstance asrImpl;

	public ASRInstance$CheckSpeechInputTimeout99(ASRInstance asrImpl) {
		this.asrImpl = asrImpl;
	}

	@Override
	public Void doInBackground(Void... params) {

		try {

			// InterruptedException is ignored so that cancel(true), which interrupts this sleep,
			// still falls through to the cancellation check below.
			Thread.sleep(100L);

		} catch (final InterruptedException ignored) {
		}

		ASRInstance.logMessage("CheckSpeechInputTimeout do in background: is cancelled: isCancelled()");
		if (this.isCancelled()) {
			ASRInstance.logMessage("CheckSpeechInputTimeout, Going to cancel");
			try {
				// handlerOf reads the Handler given to the ASRInstance constructor; a failure
				// while posting is caught and only sent to the no-op log.
				ASRInstance.handlerOf(this.asrImpl).post(new SpeechTimeoutTask(this));
			} catch (final Throwable e) {
				ASRInstance.logMessage("CheckSpeechInputTimeout, error when cancelling: " + e.getMessage());
			}
		} else {
			ASRInstance.logMessage("CheckSpeechInputTimeout, Not cancelled");
		}

		return null;
	}
}
