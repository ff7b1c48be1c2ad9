/*
 * Base type for a speech recognizer: subclasses implement the engine lifecycle (initialize, start,
 * stop, cancel, shut down) and locale handling, while this class holds the activity, Handler,
 * listening dialog and the last recognition candidates. getInstance is the factory; it builds a
 * ListeningDialogManager and returns an AndroidSpeechASR for every engine value. The autoSend flag
 * decides whether candidates are kept: only when it is off does setLastResultsList store them and
 * getLastResultsListAndResetList hand them out once.
 */
package com.garvolin.teneo.va.voice.asr;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.garvolin.teneo.va.ListeningDialogManager;
import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.SavedState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class ASRInstance {

	/**
	 * Kept only while autoSend is false; setLastResultsList replaces it by reference rather than
	 * copying.
	 */
	public List<ResultScoreInfo> lastResults = new ArrayList<ResultScoreInfo>();
	
	public ListeningDialogManager listeningDialogManager;
	public boolean autoSend;
	
	public Handler handler;
	public Activity activity;

	/**************************************************************/
	/************** Constructors **********************************/
	/**************************************************************/
	public ASRInstance(Activity activity, ListeningDialogManager listeningDialogManager, Handler handler, boolean autoSend) {
		
		this.listeningDialogManager = listeningDialogManager;
		this.autoSend = autoSend;
		this.handler = handler;
		this.activity = activity;
	}
	
	/**************************************************************/
	/***************** PUBLIC INTERFACE METHODS *******************/
	/**************************************************************/
	
	public abstract Set<Locale> getASRAvailableLocales();
	
	public abstract void asrInitialize();
	
	public abstract Locale getASRLocale();

	public abstract boolean isRecording();
	
	public abstract boolean startVoiceRecognition();
	
	public abstract void setASRLocale(Locale locale);
	
	public abstract void stopRecordingRecognizer();
	
	public abstract void cancelRecordingRecognizer();
	
	public abstract void shutdownCurrentRecognizer();

	public abstract void onCreate(SavedState savedInstanceState);
	
	public abstract void onRetainNonConfigurationInstance(SavedState savedInstanceState);
	
	public abstract void onDestroy(SavedState savedInstanceState);
	
	public abstract AvailableASRs getASRType();

	public abstract Float getAudioLevel();
	
	
	/**************************************************************/
	public static Handler handlerOf(ASRInstance instance) {
		return instance.handler;
	}

	/**************************************************************/
	public static ASRInstance getGoogleRecognizerInstance(Context context, Handler activityHandler, Lyra activity, boolean reportScore) {
		
		logMessage("GET GoogleASR Instance");
		return ASRInstance.getInstance(AvailableASRs.GOOGLE, activityHandler, activity, null, reportScore );
	}
	
	/**************************************************************/
	public static ASRInstance getInstance(AvailableASRs asrType, Handler handler, 
			                               Lyra activity, Locale locale, boolean reportScore ) {
		
		ASRInstance instance = null;
		// reportScore goes both to the dialog manager and, as the autoSend argument, to the
		// AndroidSpeechASR constructor; the calling package is the activity class's Java package
		// name.
		final ListeningDialogManager listeningDialogManager = new ListeningDialogManager(activity, reportScore,asrType);
		
		logMessage("RecognizerType: " +  asrType);
	
		// Switching on a null asrType throws NullPointerException.
		switch(asrType) {
		
		case GOOGLE:
			instance =  new AndroidSpeechASR(activity, listeningDialogManager, handler,activity.getClass().getPackage().getName(), locale,  reportScore);
				
			break;
			
		default:
			instance =  new AndroidSpeechASR(activity, listeningDialogManager, handler,activity.getClass().getPackage().getName(), locale, reportScore);
		}
	
		logMessage("GET ASR Instance" );
		
		return instance;
	}
	
	public Context getContext() {
		return this.getCurrentActivity();
	}
	
	public Activity getCurrentActivity() {
		
		return activity;
	}
	
	public Handler getHandler() {
		return handler;
	}

	/**
	 * When autoSend is off, the current list is returned and a fresh one takes its place. A second
	 * call without new results therefore gives an empty list, and the caller owns the list it
	 * received.
	 */
	public List<ResultScoreInfo> getLastResultsListAndResetList() {
		
		// For direct asr configuration, return always empty List
		if (!autoSend) {
			
			final List<ResultScoreInfo> ret = lastResults;
			lastResults = new ArrayList<ResultScoreInfo>();
			
			return ret;
		} 	else {
			
			return Collections.emptyList();
			}
	}

	public ListeningDialogManager getListeningDialogManager(){
		return this.listeningDialogManager;
	}
	
	/**
	 * Updates the dialog manager first, then the local flag read by the results-list methods.
	 */
	public void setAutoSend(boolean autoSend) {
		
		logMessage("set AutoSend: " + autoSend);
		
		this.listeningDialogManager.setAutoSend(autoSend);
		
		this.autoSend = autoSend;
	}
	
	/**
	 * Ignored entirely while autoSend is on. A null argument clears the current list in place,
	 * which also empties a list an earlier caller passed in here; a non-null list is stored by
	 * reference.
	 */
	public void setLastResultsList(List<ResultScoreInfo> lastResults) {

		if (!autoSend) {
			
			// We make last results list empty
			if (lastResults == null) {
	
				this.lastResults.clear();
			
			// Set last results with given list
			} else {
				
				this.lastResults = lastResults;
	
			}
		}
	}

	/**************************************************************/
	/*********************** COMMON UTIL METHODS ******************/
	/**************************************************************/
	
	public void showNotAvailableSpeacherErrorMessage(Context context, String message) {
		
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** No-op debug log. **/
	public static void logMessage(String msg) {
		   
	}
	
}
