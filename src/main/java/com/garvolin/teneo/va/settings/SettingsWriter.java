package com.garvolin.teneo.va.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvolin.teneo.va.Notes;
import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.model.FavouritesStore;
import com.garvolin.teneo.va.model.RemindersStore;
import com.garvolin.teneo.va.ui.ThemeHelper;

import org.apache.log4j.Logger;

/**
 * This class is responsible for writing to the settings to the
 * SharedPreferences file.
 * Note: For the class to write, it needs to call SettingsWriter.commit() when done!
 *
 * Example Usage:
 * 		SettingsWriter sm = SettingsManager.getWriterInstance();
 * 		sm.setThemeLight(true);
 * 		sm.commit();
 */
public class SettingsWriter extends SettingsManager {

	/**
	 * Each writer holds one editor taken at construction, and every setter and reset only queues
	 * changes on it. Nothing reaches the file until commit() is called.
	 */
	private static final Logger logger = Logger.getLogger(SettingsWriter.class);
	public SharedPreferences.Editor editor;

	public SettingsWriter(SharedPreferences prefs){
		this.editor = prefs.edit();
	}

	public void setName(String name){
		editor.putString(NAME, name);
	}

	public void setVAName(String name){
		editor.putString(VA_NAME, name);
	}

	/**
	 * DebugHelper changes at once, even if the writer is never committed. The stored flag changes
	 * only on commit.
	 */
	public void setDebug(boolean bool){
		DebugHelper.setDebugEnabled(bool);
		editor.putBoolean(DEBUG, bool);
	}

	public void setTTSAccent(int accent){
		editor.putInt(ACCENT, accent);
	}

	public void setPortalUsername(String username){
		app.loge("setting portal user name : "+username);
		editor.putString(PORTAL_USERNAME, username);
	}

	public void setPortalUrl(String url){
		editor.putString(PORTAL_URL, url);
	}

	public void setPortalToken(String token){
		app.loge("setting portal token");
		editor.putString(PORTAL_TOKEN, token);
	}

	public void setHardcodedLattitude(String lattitude){
		editor.putString(HARDCODED_LOCATION_LATTITUDE, lattitude);
	}

	public void setHardcodedLongitude(String longitude){
	    editor.putString(HARDCODED_LOCATION_LONGITUDE, longitude);
	}

	public void setSearchEngine(int searchengine){
		editor.putInt(SEARCH_ENGINE, searchengine);
	}

	public void setSolutionEndpoint(String solutionEndpoint){
	    editor.putString(SOLUTION_ENDPOINT, solutionEndpoint);
	}

	public void setDefaultCalendar(int calendarId){
		editor.putInt(DEFAULT_CALENDAR_ID, calendarId);
	}

	/**
	 * Sets the predefined GPS location value, if any.
	 * A null value clears it back to the default.
	 *
	 * @param predefinedGPS the predefined GPS value, or null
	 */
	public void setPredefinedGPS(String predefinedGPS){
	    // Always over-write with the new value, either null or a real value.
	    editor.putString(PREDEFINED_GPS, predefinedGPS);
	}

	/**
	 * On Android, putString with null removes the key, so getTwitterToken then returns null. The
	 * same applies to the other string setters.
	 */
	public void setTwitterToken(String token){
		editor.putString(TWITTER_ACCESS_TOKEN, token);
	}
	
	public void setTwitterSecret(String secret){
		editor.putString(TWITTER_ACCESS_SECRET, secret);
	}

	public void setTwitterUserId(long userId){
		editor.putLong(TWITTER_USER_ID, userId);
	}

	/**
	 * Stored as a long. SettingsReader.getTwitterUserListId relies on this type to convert older
	 * int entries.
	 */
	public void setTwitterUserListId(long listId){ editor.putLong(TWITTER_USER_LIST_ID, listId); }

	/**
	 * Set the accent for the asr
	 * @param accent the accent we want the google asr to use
	 */
	public void setASRAccent(int accent){
		editor.putInt(ASR_ACCENT, accent);
	}

	/**
	 * Resets all settings to the default value. Ironically this is done by use of a number of clear
	 * methods and setting the apps global theme back to the default light theme.
	 * When using this method, a commit is required for the deletion of the individual
	 * shared preferences to take effect
	 *
	 * @param appContext the application context used to clear the notes, favourites and reminders
	 * @see SettingsWriter
	 */
	public void resetAllSettings(Context appContext){
		resetPortalSettings ();
		resetTwitterSettings();
		resetGeneralSettings();
		resetOnLaunchExtras();
		// clear stored notes, favourites and reminders
		Notes.clearAllNotes(appContext);
		FavouritesStore.init(appContext).clearAllMessages(appContext);
		RemindersStore.init(appContext).clearAllData(appContext);
	}

	/**
	 * Resets the general settings. This is done by clearing them and resetting the application theme.
	 */
	public void resetGeneralSettings(){
		editor.remove(CONVERSATION_MODE);
		editor.remove(DEBUG);
		editor.remove(SHOW_MEMORY_USE);
		editor.remove(DISABLE_ASR_AUTOSTART_DEV);
		editor.remove(ACCENT);
		editor.remove(ASR_ACCENT);
		editor.remove(SEARCH_ENGINE);
		editor.remove(VA_NAME);
		editor.remove(SOLUTION_ENDPOINT);
		editor.remove(DEFAULT_CALENDAR_ID);
		editor.remove(PREDEFINED_GPS);
		editor.remove(NAME);
		editor.remove(SHOW_TUTORIAL);
		editor.remove(CHANGE_TUTORIAL_STATE);
		editor.remove(THEME_LIGHT);
		editor.remove(HARDCODED_LOCATION_LATTITUDE);
		editor.remove(HARDCODED_LOCATION_LONGITUDE);
		// Applies the default light theme immediately. It does not wait for the queued removals to be committed.
		ThemeHelper.setTheme(true);
	}

	/**
	 * Resets all settings which may be set or cleared using intent extras to their default state
	 * by clearing them
	 */
	public void resetOnLaunchExtras(){
		editor.remove(OPEN_ASR);
		editor.remove(SHOW_MEDIA_FRAGMENT);
		editor.remove(RELOAD_MEDIA_FRAGMENT_ON_RESUME);
	}

	/**
	 * Resets all the settings which relate to the portal by clearing them
	 */
	public void resetPortalSettings(){
		// PORTAL_URL is not among the keys removed here, so it keeps its stored value.
		app.loge("clearing portal settings");
		editor.remove(PORTAL_USERNAME);
		editor.remove(PORTAL_TOKEN);
	}

	/**
	 * Resets all the settings found within the twitter settings section by clearing them
	 */
	public void resetTwitterSettings(){
		editor.remove(TWITTER_USER_LIST_ID);
		editor.remove(TWITTER_USER_ID);
		editor.remove(TWITTER_ACCESS_SECRET);
		editor.remove(TWITTER_ACCESS_TOKEN);
	}

	/**
	 * Sets the flag to determine whether the application running is in continuous conversation mode
	 *
	 * @param isOn true to turn conversation mode on, false to turn it off
	 */
	public void setConversationMode(boolean isOn){
		editor.putBoolean(CONVERSATION_MODE, isOn);
	}

	/**
	 * Sets the flag to determine whether the media fragment should be shown if a valid response is
	 * found
	 *
	 * @param showMediaFragment true to show the media fragment, false to suppress it
	 */
	public void setShowMediaFragment(boolean showMediaFragment){
		editor.putBoolean(SHOW_MEDIA_FRAGMENT, showMediaFragment);
	}

	/**
	 * Sets the flag to determine whether the media fragment should be reloaded when resuming the
	 * activity. Only used if no view pager is in use
	 *
	 * @param reloadAfterResume true to turn reload the media fragment on resume, false to turn it off
	 */
	public void setReloadMediaFragmentOnResume(boolean reloadAfterResume){
		editor.putBoolean(RELOAD_MEDIA_FRAGMENT_ON_RESUME, reloadAfterResume);
	}

	/**
	 * Sets the flag to determine whether the application running should show the dark theme
	 *
	 * @param themeLight true if the default light theme should be set, false for the dark theme
	 */
	public void setThemeLight(boolean themeLight){
		// The key is only queued, but the theme is applied immediately. The running theme and the
		// stored value can therefore differ until commit() is called.
		editor.putBoolean(THEME_LIGHT, themeLight);
		ThemeHelper.setTheme(themeLight);
	}

	/**
	 * Sets the flag to determine whether the application should show the tutorial
	 *
	 * @param showTutorial true if the tutorial should be shown, false if it should never be shown
	 */
	public void setShowTutorial(boolean showTutorial){
		editor.putBoolean(SHOW_TUTORIAL, showTutorial);
	}

	/**
	 * Sets the flag to determine whether the application should change the visual state in which it
	 * presents the tutorial information
	 *
	 * @param changeState true if the state in which the tutorial is shown should be changed, false if not
	 */
	public void setChangeTutorialState(boolean changeState){
		editor.putBoolean(CHANGE_TUTORIAL_STATE, changeState);
	}

	/**
	 * Sets the flag to determine whether the ASR should be opened immediately when the main activity
	 * is started. To be used in combination with a delay to ensure the application is ready to
	 * accept spoken input
	 *
	 * @param openASR true if the speech input should be opened, false if not
	 */
	public void setOpenASR(boolean openASR){
		editor.putBoolean(OPEN_ASR, openASR);
	}

	/**
	 * Sets the flag to determine whether the auto start when triggering the ASR on dev builds should be disabled
	 *
	 * @param disableAsrAutostartDev true to turn the autostart for the asr off on dev builds, false to turn it on
	 */
	public void setDisableAsrAutostartDev(boolean disableAsrAutostartDev){
		editor.putBoolean(DISABLE_ASR_AUTOSTART_DEV, disableAsrAutostartDev);
	}

	public void setShowMemoryUse(boolean show){
		editor.putBoolean(SHOW_MEMORY_USE, show);
	}

	/**
	 * Changes the environment for the solution. Legal values are QA, Production and Developer;
	 * if any other value is input the environment will change to the Production value
	 *
	 * @param environment the environment which the solution endpoint is currently associated with.
	 */
	public void setEnvironment(String environment){
		if (environment.equals("QA") || environment.equals("Production") || environment.equals("Developer")){
			app.loge("setEnvironment: " + environment);
			editor.putString("ENVIRONMENT",environment);
		} else {
			app.loge("setEnvironment: DEFAULT(Production)");
			editor.putString("ENVIRONMENT", "Production");
		}
	}

	/**
	 * Commit the settings to the preference file
	 */
	public void commit(){
		// Writes synchronously on the calling thread.
		editor.commit();
	}

	public void setShowDeveloperSection(boolean dev){
		editor.putBoolean(SHOULD_SHOW_DEVELOPERS_SECTION, dev);
	}
}
