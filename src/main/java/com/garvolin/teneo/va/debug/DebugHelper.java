package com.garvolin.teneo.va.debug;

/**
 * Holds the app's debug switch, fed by the stored "debug" setting (SettingsReader.getDebug,
 * SettingsWriter.setDebug). It only decides whether debug lines are logged.
 */
public class DebugHelper {

	private static boolean debugEnabled = false;

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}
}
