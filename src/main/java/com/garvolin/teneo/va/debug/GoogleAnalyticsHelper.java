/*
 * Turns screen views and portal timings into info lines on one class logger. The three portal
 * timing setters all pass through sendTiming, so every timing line has the same shape.
 */
package com.garvolin.teneo.va.debug;

import org.apache.log4j.Logger;

/**
 * Screen views and portal timings. Google Analytics' implementation is not to be had, so the hits
 * go to the app's own log4j log.
 */
public class GoogleAnalyticsHelper {

	private static final Logger LOGGER = Logger.getLogger(GoogleAnalyticsHelper.class);

	/**
	 * Each value is logged by its constant name, so renaming a constant changes the text that is
	 * written to the log.
	 */
	public enum ScreenName {
		SPLASH_ACTIVITY, LYRA_ACTIVITY, REMINDER_DETAIL_ACTIVITY, SETTINGS_ACTIVITY, PORTAL_LANDING_ACTIVITY,
		PORTAL_LOGIN_ACTIVITY, PORTAL_REGISTER_ACTIVITY, WEBVIEW_ACTIVITY, NOTES_DETAILS_ACTIVITY,
		REMINDER_ALARM_ACTIVITY, TWITTER_VIP_LIST_ACTIVITY, NOTES_FRAGMENT, FAVOURITES_FRAGMENT,
		CONVERSATION_FRAGMENT, REMINDERS_FRAGMENT, MEDIA_PLAYER_FRAGMENT
	}

	public static void sendScreenView(ScreenName screenName) {
		LOGGER.info("screen view: " + screenName);
	}

	public static void setPortalUserLoginTiming(long milliseconds) {
		sendTiming("portal user login", milliseconds);
	}

	public static void setPortalRegisterTiming(long milliseconds) {
		sendTiming("portal register", milliseconds);
	}

	public static void setPortalTokenLoginTiming(long milliseconds) {
		sendTiming("portal token login", milliseconds);
	}

	/**
	 * For example, setPortalRegisterTiming(350) writes "timing: portal register 350 ms".
	 */
	private static void sendTiming(String name, long milliseconds) {
		LOGGER.info("timing: " + name + " " + milliseconds + " ms");
	}
}
