/*
 * Reads the ack delay settings from an answer payload and runs a delayed task through two shared
 * static fields. prepareTimer must run before startTimer; it first cancels any task still pending
 * from an earlier preparation, so that task cannot fire later.
 */
package com.garvolin.teneo.va.utils;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import unnamed.AckDelayTimerTask;

/**
 * Utility class that manages a timer for the "ackDelay" of an answer,
 * the delay in milliseconds before the answer may be shown to the user.
 */
public class AckDelayHelper {
	
	public static Handler handler = null;	
	public static AckDelayTimerTask timerTask = null;
	
	public static int getAckDelay( final JSONObject payload ) {
		return payload.optInt( "ackDelay", 0 );
	}
	
	/**
	 * True only when "ack" is true and "ackDelay" is positive. A missing delay reads as 0, which
	 * makes it inactive.
	 */
	public static boolean isAckDelayActive( final JSONObject payload ) {
		if ( !payload.optBoolean( "ack" ) ) {
			return false;
		}
		final int ackDelay = payload.optInt( "ackDelay" );
		if ( ackDelay <= 0 ) {
			return false;
		}
		return true;
	}
	
	/**
	 * True only for an answer that is not blank after trimming and whose "muteTTS" is false or
	 * missing.
	 */
	public static boolean isAckDelayTimerAfterTTS( final JSONObject payload ) {
		final String answerText = payload.optString( "answer" ).trim();
		if ( answerText.isEmpty() ) {
			return false;
		}
		final boolean muteTTS = payload.optBoolean( "muteTTS" );
		return !muteTTS;
	}
	
	public static void killTimer() {
		if ( handler != null ) {
			handler.removeCallbacks( timerTask );
			timerTask.cancel();
		}
	}
	
	public static void prepareTimer( final Context context ) {
		killTimer();
		// The no-argument Handler binds to the calling thread's Looper, so the task runs on that
		// thread.
		handler = new Handler();
		timerTask = new AckDelayTimerTask( context );
	}
	
	public static void startTimer( final int milliMillis ) {
		handler.postDelayed( timerTask, milliMillis );
	}	
	
}
