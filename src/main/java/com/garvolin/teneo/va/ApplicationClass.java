package com.garvolin.teneo.va;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: holds the application context for code that has none at hand.
 */
public class ApplicationClass extends Application {

	private static ApplicationClass instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static Context getApp() {
		return instance;
	}

	/**
	 * The developer option "Don't keep activities" (Settings.Global.ALWAYS_FINISH_ACTIVITIES).
	 */
	public static boolean isAlwaysFinishActivities() {
		return Settings.Global.getInt(instance.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
	}

	/**
	 * Favourites that internal builds start with.
	 */
	public static List getHardcodedFavourites() {
		final List<String> favourites = new ArrayList<String>();
		favourites.add("what can you do");
		favourites.add("what is the weather like");
		favourites.add("read my messages");
		return favourites;
	}

	/**
	 * Text to put in the input field when the main screen opens; none by default.
	 */
	public String getInitialString() {
		return null;
	}
}
