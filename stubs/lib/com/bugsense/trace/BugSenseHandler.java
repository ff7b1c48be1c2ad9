package com.bugsense.trace;

import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the BugSense crash reporter's BugSenseHandler, which no registry serves: only the
 * members BugSenseHelper calls. Crash extras are kept in memory; reports go to the device log,
 * never to the network.
 */
public class BugSenseHandler {

	private static final String TAG = "BugSense";

	private static final HashMap<String, String> crashExtraData = new HashMap<String, String>();

	public static HashMap<String, String> getCrashExtraData() {
		return crashExtraData;
	}

	public static void addCrashExtraData(String key, String value) {
		crashExtraData.put(key, value);
	}

	public static void setUserIdentifier(String userIdentifier) {
	}

	public static void leaveBreadcrumb(String breadcrumb) {
	}

	public static void sendExceptionMap(HashMap<String, String> extraData, Exception exception) {
		Log.w(TAG, "exception " + extraData + " extras " + crashExtraData, exception);
	}

	public static void sendEvent(String event) {
		Log.i(TAG, "event " + event);
	}
}
