package com.garvolin.teneo.va.network;

import com.garvolin.teneo.va.ApplicationClass;
import com.garvolin.teneo.va.prod.R;

/**
 * The server environments (Production, QA, Developer) with their portal and assistant ("KB")
 * endpoints and client credentials. The servers' address comes from the setting server_url, or from
 * the system property lyra.server.url where that is set.
 */
public class DefaultConfig {

	public static final String PRODUCTION = "Production";
	public static final String QA = "QA";
	public static final String DEVELOPER = "Developer";

	public static final String SERVER_URL_PROPERTY = "lyra.server.url";

	/** Portal endpoint of the chosen environment; ends with "/". */
	public static String PORTAL_ENPOINT;
	/** Assistant (solution) endpoint of the chosen environment. */
	public static String KB_ENDPOINT;

	private static String environment;

	/**
	 * Chooses the environment; an unknown name gives Production.
	 */
	public DefaultConfig(String environment) {
		select(environment);
	}

	private static synchronized void select(String name) {
		environment = QA.equals(name) || DEVELOPER.equals(name) ? name : PRODUCTION;
		final String path = QA.equals(environment) ? "qa/" : DEVELOPER.equals(environment) ? "dev/" : "";
		PORTAL_ENPOINT = getServerUrl() + path + "portal/";
		KB_ENDPOINT = getServerUrl() + path + "kb/";
	}

	private static synchronized String getEnvironment() {
		if (environment == null) {
			select(PRODUCTION);
		}
		return environment;
	}

	private static String getServerUrl() {
		final String url = System.getProperty(SERVER_URL_PROPERTY);
		return url != null ? url : ApplicationClass.getApp().getString(R.string.server_url);
	}

	public static String getDefaultPortalEndPoint() {
		getEnvironment();
		return PORTAL_ENPOINT;
	}

	public static String getDefaultKBEndPoint() {
		getEnvironment();
		return KB_ENDPOINT;
	}

	public static String getPortalConsumerKey() {
		return "lyra-android-" + getEnvironment().toLowerCase();
	}

	public static String getPortalConsumerSecret() {
		return "portal-secret-" + getEnvironment().toLowerCase();
	}

	public static String getKBConsumerKey() {
		return "lyra-kb-" + getEnvironment().toLowerCase();
	}

	public static String getKBConsumerSecret() {
		return "kb-secret-" + getEnvironment().toLowerCase();
	}

	public static boolean isDEV() {
		return DEVELOPER.equals(getEnvironment());
	}

	public static boolean isQA() {
		return QA.equals(getEnvironment());
	}

	/** QA and Developer are internal environments. */
	public static boolean isINTERNAL() {
		return !PRODUCTION.equals(getEnvironment());
	}

	public static String getYoutubeDeveloperKey() {
		return "YOUR_YOUTUBE_DEVELOPER_KEY";
	}
}
