/*
 * Adapts Android's SpeechRecognizer service to the ASRInstance interface. asrInitialize creates
 * the recognizer and attaches a SpeechRecognitionListener; startVoiceRecognition mutes media,
 * takes a wake lock and starts listening with a free-form recognition intent;
 * stopRecordingRecognizer and cancelRecordingRecognizer undo those steps;
 * shutdownCurrentRecognizer destroys the recognizer. The recognizer and the recording flag are
 * static, so all instances share one engine and one state, and asrInitialize must run before a
 * start can succeed. Static helpers turn recognizer results, scores and error codes into
 * ResultScoreInfo and ASRErrorCodes values.
 */
package com.garvolin.teneo.va.voice.asr;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import com.garvolin.teneo.va.ListeningDialogManager;
import com.garvolin.teneo.va.SavedState;
import com.garvolin.teneo.va.media.LyraMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import unnamed.LocaleReceiver;
import unnamed.SpeechRecognitionListener;

public class AndroidSpeechASR extends ASRInstance {

	/**
	 * Shared by every instance; null until asrInitialize creates it and again after
	 * shutdownCurrentRecognizer.
	 */
	public static SpeechRecognizer speechRecognizer;

	public static final Locale DEFAULT_LOCALE = new Locale("en", "GB");

	/**
	 * Static like the recognizer, so isRecording reflects the single shared engine rather than
	 * this instance.
	 */
	public static boolean recording = false;

	/**
	 * Stays null until set through setSupportedLanguages; while it is null, getASRAvailableLocales
	 * requests the languages again.
	 */
	public Map<String, Locale> supportedLanguages = null;
	
	/**
	 * A null value makes getASRLocale report en-GB and startVoiceRecognition send Locale.UK.
	 */
	public Locale locale = null;

	// Package name passed as the calling package of recognition intents
	public String callingPackage;

	// Created WakeLock object
    public PowerManager.WakeLock wakeLock;

	// Initializes the log4j logger for this class
	static {
		Logger.getLogger(AndroidSpeechASR.class);
	}

	public AndroidSpeechASR(Activity activity, ListeningDialogManager listeningDialogManager, Handler handler, String callingPackage, Locale locale, boolean autoSend) {

		super(activity, listeningDialogManager, handler, autoSend);

		this.callingPackage = callingPackage;
		this.locale = locale;

		// Called for its side effect: with supportedLanguages still null, this sends the
		// language-details broadcast and the returned empty set is discarded.
		getASRAvailableLocales();

		PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

		// SCREEN_BRIGHT_WAKE_LOCK | ON_AFTER_RELEASE
		int wakeLockFlag = 536870922;

		// Created here, but acquired only in startVoiceRecognition and released when listening
		// stops, is cancelled or fails to start.
		this.wakeLock = powerManager.newWakeLock(wakeLockFlag, "Lyra:mywakelock");
	}
	
	/**************************************************************/
	/***************** PRIVATE HELPER METHODS *********************/
	/**************************************************************/

	/**************************************************************/
	public static Locale buildLocaleFromString(String stringLocale) {
		
		Locale ret = null;
		
		if (stringLocale != null && !stringLocale.trim().equals("")) {
			
			String[] tokens = stringLocale.trim().split("-");
			
			if (tokens.length == 1) {
				
				ret = new Locale(tokens[0]);
				
			} else if (tokens.length == 2) {
				
				ret = isNumeric(tokens[1]) ? new Locale(tokens[0]) : new Locale(tokens[0],tokens[1]);

			} else if (tokens.length > 2) {
				
				ret = new Locale(tokens[0],tokens[1],tokens[2]);
				
			}
		}
		
		return ret;
	}

	/**************************************************************/
	/* Static accessors */
	public static Map<String, Locale> getSupportedLanguages(AndroidSpeechASR asr) {
		return asr.supportedLanguages;
	}

	public static Map<String, Locale> setSupportedLanguages(AndroidSpeechASR asr, Map<String, Locale> supportedLanguages) {
		asr.supportedLanguages = supportedLanguages;
		return supportedLanguages;
	}

	public static void updateRecording(AndroidSpeechASR asr, boolean recording) {
		asr.setRecording(recording);
	}

	public static ASRErrorCodes toErrorCode(int speechRecognizerErrorCode) {
		return mapErrorCode(speechRecognizerErrorCode);
	}

	public static SpeechRecognizer getSpeechRecognizer() {
		return speechRecognizer;
	}

	public static List<ResultScoreInfo> resultScoreInfosOf(List<String> results, float[] scores) {
		return toResultScoreInfos(results, scores);
	}

	public static boolean isRecordingStatic() {
		return recording;
	}

	public final void showEngineNotReadyToast() {

		Toast.makeText(this.getContext(), ASRErrorCodes.ERROR_NETWORK.getErrorMessage(), Toast.LENGTH_LONG).show();
	}

	/**************************************************************/
	public static boolean isNumeric(String str) {
		
		boolean ret = false;
		
		if (str != null)  {
		
			try {

				Integer.parseInt(str);
				ret = true;

			} catch (NumberFormatException ignored) {
			}
		}
		
		return ret;
	}

	/**************************************************************/
	public static String scoreToString(Float score) {
		
		String ret = "-1";
		
		if (score != null) {
			
			ret = ((Float)(100*score)).intValue() + "";		
		}
		
		return ret;
	}

	/**************************************************************/
	public static List<ResultScoreInfo> toResultScoreInfos(List<String> results, float[] scores) {
		List<ResultScoreInfo> ret = new ArrayList<>();

		if (results != null) {

			for (int i = 0; i <results.size(); i++) {

				Float score = null;
				if (scores != null && i <scores.length) {

					score = scores[i];
				}

				String result = results.get(i);
				ret.add(new ResultScoreInfo(result, AndroidSpeechASR.scoreToString(score)));
			}
		}

		return ret;
	}
	
	/**
	 * Translates SpeechRecognizer error constants one-to-one into the matching ASRErrorCodes; any
	 * other value falls back to ERROR_UNKNOWN.
	 */
	public static ASRErrorCodes mapErrorCode(int speechRecognizerErrorCode) {
		
		ASRErrorCodes ret = ASRErrorCodes.ERROR_UNKNOWN;
		
		switch(speechRecognizerErrorCode) {
		
		case SpeechRecognizer.ERROR_AUDIO:
			ret = ASRErrorCodes.ERROR_AUDIO;
			break;
			
		case SpeechRecognizer.ERROR_CLIENT:
			ret = ASRErrorCodes.ERROR_CLIENT;
			break;
			
		case SpeechRecognizer.ERROR_SERVER:
			ret = ASRErrorCodes.ERROR_SERVER;
			break;
			
		case SpeechRecognizer.ERROR_NETWORK:
			ret = ASRErrorCodes.ERROR_NETWORK;
			break;
			
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			ret = ASRErrorCodes.ERROR_NETWORK_TIMEOUT;
			break;
			
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
			ret = ASRErrorCodes.ERROR_SPEECH_TIMEOUT;
			break;
			
		case SpeechRecognizer.ERROR_NO_MATCH:
			
			ret = ASRErrorCodes.ERROR_NO_MATCH;
			break;
			
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:

			ret = ASRErrorCodes.ERROR_INSUFFICIENT_PERMISSIONS;
			break;
			
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:

			ret = ASRErrorCodes.ERROR_RECOGNIZER_BUSY;
			break;
		}
		
		return ret;
	}


	/**************************************************************/
	/************* AbstractListeningSupport METHODS  **************/
	/**************************************************************/

	/**************************************************************/
	@Override
	public void asrInitialize() {
		
		Context context = getContext();

		AndroidSpeechASR.logMessage("asrInitialize");
		
		// If no recognition service exists, a toast is shown and the static recognizer is left as
		// it was, so a later startVoiceRecognition shows the engine-not-ready toast if the
		// recognizer is still null.
		if (SpeechRecognizer.isRecognitionAvailable(context)) {

			// filtering of speech services if there is more than one that supports it:
			// prefer a service whose class name starts with "com.google.android.voicesearch"
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> activities = pm.queryIntentServices(new Intent(android.speech.RecognitionService.SERVICE_INTERFACE), 0);

			AndroidSpeechASR.logMessage("asrInitialize ...STARTING");
			ComponentName cn = null;

			// The first matching service wins; entries without serviceInfo are skipped.
			for (ResolveInfo info : activities) {

				if(info.serviceInfo == null) {
					continue;
				}

				String cnClassName = info.serviceInfo.name;

				if(cnClassName != null  && cnClassName.startsWith("com.google.android.voicesearch")) {

					String packageName = info.serviceInfo.applicationInfo.packageName;
					cn = new ComponentName(packageName, cnClassName);
					break;
				}

			}

			if (cn != null) {

				AndroidSpeechASR.logMessage("create Speech Recognizer and SERVICE");
				speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context, cn);
			} else {

				AndroidSpeechASR.logMessage("create Speech Recognizer");
				speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
			}

			// The listener receives this instance, so callbacks from the shared recognizer go to
			// whichever instance initialized it last.
			speechRecognizer.setRecognitionListener(createRecognitionListener());

		} else {

			AndroidSpeechASR.logMessage("GOOGLE Recognizer UNAVAILABLE");
			this.showNotAvailableSpeacherErrorMessage(context, "Google recognizer is not available");
		}
	}
	
	/**************************************************************/
	@Override
	public void cancelRecordingRecognizer() {
		
		AndroidSpeechASR.logMessage("CANCELLING recognizer:" + isRecording());

		// Does nothing unless a recognizer exists and the shared flag says it is recording.
		if (speechRecognizer != null && isRecording()) {

            // Do not release WakeLock if it is not held
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }

			try {
				
				AndroidSpeechASR.logMessage("CANCEL Listening");
                AndroidSpeechASR.speechRecognizer.cancel();

				AndroidSpeechASR.logMessage("RecognitionListenerExtended, speech run cancelListening");
				
				// Unlike stopRecordingRecognizer, a cancel also closes the listening dialog.
				this.getListeningDialogManager().stopRecordingAndDismissDialogOnCancel();
				
				this.setRecording(false);
				
			} catch (Exception e) {
				
				AndroidSpeechASR.logMessage("RecognitionListenerExtended exception: " + e.getMessage());			
			}

			// Repeated outside the try so the flag is cleared even when cancel or the dialog call
			// threw.
			this.setRecording(false);
			
			// Undoes the mute applied when listening started.
			LyraMediaPlayer.unmute();
		}
	}
	
	/**************************************************************/
	@Override
	public Set<Locale> getASRAvailableLocales() {
		
		Set<Locale> ret = null;
		
		// Each call made while the map is null sends another ordered broadcast and returns an
		// empty set at once; the LocaleReceiver gets the answer later on the instance's Handler
		// thread.
		if (supportedLanguages == null) {
		
			Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
		
			getContext().sendOrderedBroadcast(
				detailsIntent, 
				null, 
				new LocaleReceiver(AndroidSpeechASR.this),
				getHandler(), 
				Activity.RESULT_OK, 
				null, 
				null);
				
			ret = Collections.emptySet();
		
		} else {
			
			// A new set built from the map's values, so changes to the returned set do not touch
			// the map.
			ret = new HashSet<Locale>(supportedLanguages.values());
			
		}
		
		return ret;
	}
	
	/**************************************************************/
	@Override
	public Locale getASRLocale() {
		
		// Falls back to DEFAULT_LOCALE, which equals Locale.UK, the same fallback
		// startVoiceRecognition uses.
		Locale ret =  locale;

		if (ret == null) {
			
			ret = AndroidSpeechASR.DEFAULT_LOCALE;
		}
		
		return ret;
	}
	
	/**************************************************************/
	@Override
	public AvailableASRs getASRType() {
		
		return AvailableASRs.GOOGLE;
	}

	/**************************************************************/
	@Override
	public boolean isRecording() {
		
		return recording;
	}
	
	/**************************************************************/
	public final RecognitionListener createRecognitionListener() {
		
		return new SpeechRecognitionListener(this);
	}
	
	
	/**************************************************************/
	/********************** ANDROID GOOGLE ASR SPECIFIC ***********/
	/**************************************************************/
	
	/**************************************************************/
	public final void setRecording(boolean recording) {
		
		// Writes the static flag, so setting it through one instance changes isRecording for all
		// instances.
		AndroidSpeechASR.recording = recording;
	}

	
	/* ================================================
	 * LIFE CYCLE METHODS
	 * =============================================== */

	/**************************************************************/
	@Override
	public void onCreate(SavedState savedInstanceState) {
		
		// NOT NEEDED HERE for Google ASR
	}
	
	@Override
	public void onRetainNonConfigurationInstance(SavedState savedInstanceState) {

		// NOT NEEDED HERE for Google ASR
		
	}
	
	@Override
	public void onDestroy(SavedState savedInstanceState) {
		
		AndroidSpeechASR.logMessage("onDestroy SHUTDOWN recognizer");
		
		// Stops any active listening and destroys the shared recognizer, which affects other
		// instances too.
		shutdownCurrentRecognizer();
	}
	
	/**************************************************************/
	@Override
	public void setASRLocale(Locale locale) {
		
		this.locale = locale;
	}
	
	/**************************************************************/
	@Override
	public void shutdownCurrentRecognizer() {
		
		if (speechRecognizer != null) {
		
			AndroidSpeechASR.logMessage("shutdownCurrentRecognizer");
			
			// Stops listening while recording, then destroys and clears the shared recognizer.
			stopRecordingRecognizer();
			speechRecognizer.destroy();
			// Clearing the reference makes startVoiceRecognition report not ready until
			// asrInitialize runs again.
			speechRecognizer = null;
		}
	}
	
	/**************************************************************/
	@Override
	public boolean startVoiceRecognition() {
		
		// Returns false when there is no recognizer, one is already recording, or startListening
		// threw SecurityException. Otherwise it returns true.
		boolean ret = true;

		AndroidSpeechASR.logMessage("isRecording: " + recording);
		
		if (speechRecognizer == null) {
			
			AndroidSpeechASR.logMessage("ASR not Ready");
			showEngineNotReadyToast();

			ret = false;
		
		} else {
			
			// Start only in case the recognizer is NOT recording yet
			if (!isRecording()) {

				// The mute and the wake lock come before startListening; the SecurityException
				// branch below reverses both, and stop or cancel reverse them later.
				LyraMediaPlayer.mute();

                // Do not acquire WakeLock if it has been already held
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }

				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				
				intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, callingPackage);
				Locale recognizerLocale = locale;
				
				if (recognizerLocale == null) {
					
					recognizerLocale = Locale.UK;
				}
				
				// Locale.toString uses an underscore, so the language extra is sent as, for
				// example, "en_GB".
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, recognizerLocale.toString());
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);				
				intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 2);
				intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 1900);
				intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 2000);
				
				try {
					
					AndroidSpeechASR.logMessage("Recognizer START LISTENING");
					speechRecognizer.startListening(intent);
					
					// The flag is set only after startListening returns, so a failed start leaves
					// isRecording false.
					this.setRecording(true);

				} catch (SecurityException ignored) {

                    AndroidSpeechASR.logMessage("Recognizer INTENT FAIL");
					if (wakeLock != null && wakeLock.isHeld()) {
						wakeLock.release();
					}
					LyraMediaPlayer.unmute();
					showEngineNotReadyToast();
					ret = false;
				}
								
			} else {
				
				// A second start while already recording returns false without touching the mute
				// or the wake lock.
				ret = false;
			}
		
		}

		return ret;
	}
	
	/**************************************************************/
	@Override
	public void stopRecordingRecognizer() {

		AndroidSpeechASR.logMessage("STOPPING recognizer:" + isRecording());

        // Does nothing unless the shared recognizer exists and is recording; the wake lock is
        // released before stopListening.
        if (speechRecognizer != null && isRecording()) {

            // Do not release WakeLock if it is not held
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }

            try {

                AndroidSpeechASR.logMessage("STOP LISTENING");
                AndroidSpeechASR.speechRecognizer.stopListening();

                AndroidSpeechASR.logMessage("RecognitionListenerExtended.speech run stopListening");

                // If stopListening throws, this line is skipped and the recording flag stays true,
                // unlike cancelRecordingRecognizer, which also clears the flag after its try.
                this.setRecording(false);

                AndroidSpeechASR.logMessage("RecognitionListenerExtended.speech finish run stopListening");

            } catch (Exception ignored) {

                AndroidSpeechASR.logMessage("RecognitionListenerExtended exception.e.getMessage()");
            }

            LyraMediaPlayer.unmute();
        }
	}

	@Override
	public Float getAudioLevel() {
		// This engine produces no level data, so callers always get null.
		return null;
	}

	public void handleStatus(String status) {}
	
	/**************************************************************/
	/************** No-op debug log *******************************/
	/**************************************************************/
	public static void logMessage(String msg) {

	}
	
}
