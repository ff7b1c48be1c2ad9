package com.garvolin.teneo.va.settings;

import android.content.SharedPreferences;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.network.DefaultConfig;

/**
 * Reads the application settings from the SharedPreferences file.
 */
public class SettingsReader extends SettingsManager  {
    public SharedPreferences preferences;

    /**
     * Leaves preferences null, so every getter throws until preferences is assigned.
     */
    public SettingsReader(){
    }

    public SettingsReader(SharedPreferences prefs){
        this.preferences =prefs;
    }

    /**
     * Defaults to true only on builds that are both dev and internal. Reading the value also
     * switches DebugHelper on or off as a side effect.
     */
    public boolean getDebug(){
        boolean isInternalDebug = DefaultConfig.isDEV() && DefaultConfig.isINTERNAL();
        boolean shouldDebug = preferences.getBoolean(DEBUG, isInternalDebug);
        DebugHelper.setDebugEnabled(shouldDebug);
        return shouldDebug;

    }

    /**
     * Logs the stored flag and then reads it a second time. Both reads use the same key and the
     * same default of false.
     */
    public boolean getShowDevelopersSection(){
        if(preferences.getBoolean(SHOULD_SHOW_DEVELOPERS_SECTION, false)){
            app.loge("SettingsReader.DEV = TRUE;");
        }else{
            app.loge("SettingsReader.DEV = FALSE;");
        }
        return preferences.getBoolean(SHOULD_SHOW_DEVELOPERS_SECTION, false);
    }

    public boolean getShowMemoryUse(){
        return preferences.getBoolean(SHOW_MEMORY_USE, false);
    }

    /**
     * Defaults to 1 when no accent has been stored.
     */
    public int getTTSAccent(){
        return preferences.getInt(ACCENT, 1);
    }

    public String getPortalUserName(){
        return preferences.getString(PORTAL_USERNAME, "");
    }

    public String getPortalUrl(){
        return preferences.getString(PORTAL_URL, null);
    }

    public String getPortalToken(){
        return preferences.getString(PORTAL_TOKEN, null);
    }

    public int getSearchEngine(){
        return preferences.getInt(SEARCH_ENGINE, 0);
    }

    /**
     * The assistant name falls back to "Lyra" until one is set or after it is reset.
     */
    public String getVAName(){
        return preferences.getString(VA_NAME, "Lyra");
    }

    public String getName(){
        return preferences.getString(NAME, null);
    }

    public String getSolutionEndpoint(){
        return preferences.getString(SOLUTION_ENDPOINT, null);
    }

    public String getHardcodedLattitude(){
        return preferences.getString(HARDCODED_LOCATION_LATTITUDE, null);
    }

    public String getHardcodedLongitude(){
        return preferences.getString(HARDCODED_LOCATION_LONGITUDE, null);
    }

    /**
     * Defaults to the string "no", not null, when nothing is stored or after the value is cleared.
     */
    public String getPredefinedGPS(){
        return preferences.getString(PREDEFINED_GPS, "no");
    }

    /**
     * This will tell us which android calendar id the user has chosen
     * to write their new events to.
     *
     * WARNING! If this is set to -1, it means the user probably hasn't set it.
     */
    public int getDefaultCalendarId(){return preferences.getInt(DEFAULT_CALENDAR_ID, -1); }

    /**
     * Defaults to 0 when no contact has been chosen.
     */
    public int getContactId(){
        return preferences.getInt(CONTACT_ID, 0);
    }

    /**
     * @return the twitter access token for this installation. Returns null if not previously set
     */
    public String getTwitterToken(){
        return preferences.getString(TWITTER_ACCESS_TOKEN, null);
    }

    /**
     * @return the twitter access token secret for this installation. Returns null if not previously set
     */
    public String getTwitterSecret(){ return preferences.getString(TWITTER_ACCESS_SECRET, null); }

    /**
     * @return the User ID of the users twitter account. Returns -1 if not previously set
     */
    public Long getTwitterUserId(){ return preferences.getLong(TWITTER_USER_ID, -1); }

    /**
     * @return the list ID of the users twitter list. Returns 0 if not previously set
     */
    // A value stored as an int is rewritten as a long before it is read.
    public Long getTwitterUserListId(){
        // This read only probes the stored type. getLong throws ClassCastException when the key
        // holds an int, and the value is discarded here.
        try{
            preferences.getLong(TWITTER_USER_LIST_ID, 0);
        }catch(ClassCastException e){
            int userId = preferences.getInt(TWITTER_USER_LIST_ID, 0);
            // The converted value is committed through a separate writer. Within the process,
            // getSharedPreferences returns the same cached instance for a file name, so the read
            // below sees the long.
            SettingsWriter sw = SettingsManager.getWriterInstance();
            sw.setTwitterUserListId(userId);
            sw.commit();
        }
        return preferences.getLong(TWITTER_USER_LIST_ID, 0);
    }

    /**
     * @return the asr accent for google's asr to be set to. Returns an int constant indicating
     * the accent the asr is set to
     */
    public int getASRAccent(){
        // Defaults to -1, which equals SettingsValues.ASR_UNKNOWN.
        // SettingsValues.getLocaleFromSettingValue turns that into en_US.
        return preferences.getInt(ASR_ACCENT, -1);
    }

    /**
     * @return true if the application is in continuous conversation mode, false if not
     */
    public boolean getConversationMode(){
        return preferences.getBoolean(CONVERSATION_MODE, false);
    }

    /**
     * @return true if the media fragment should be shown if valid content is found in the response,
     * false if that behaviour is to be suppressed
     */
    public boolean getShowMediaFragment(){
        return preferences.getBoolean(SHOW_MEDIA_FRAGMENT, false);
    }

    /**
     * @return true if the media fragment should be reloaded on resuming activity - used when a
     * view pager is not used in order to present a smoother change to the user
     */
    public boolean getReloadMediaFragmentOnResume(){
        return preferences.getBoolean(RELOAD_MEDIA_FRAGMENT_ON_RESUME, false);
    }

    /**
     * @return true if the application theme should be set to the default light theme,
     * false if the application should be set to the dark theme
     */
    public boolean getThemeLight(){
        return preferences.getBoolean(THEME_LIGHT, true);
    }

    /**
     * @return true if the tutorial should be shown, false if it should not be shown
     */
    public boolean getShowTutorial(){
        return preferences.getBoolean(SHOW_TUTORIAL, true);
    }

    /**
     * @return true if the state in which the tutorial will be shown should be changed, false if not
     */
    public boolean getChangeTutorialState(){
        return preferences.getBoolean(CHANGE_TUTORIAL_STATE, true);
    }

    /**
     * @return the open asr flag, which is true if we should immediately launch the asr directly
     * on startup, false if not
     */
    public boolean getOpenASR(){
        return preferences.getBoolean(OPEN_ASR, false);
    }

    /**
     * @return the disable asr autostart dev  flag, which is true if we should not try to immediately launch the asr directly
     * on on dev builds when it is triggered, false if this should not happen
     */
    public boolean getDisableAsrAutostartDev(){
        return preferences.getBoolean(DISABLE_ASR_AUTOSTART_DEV, false);
    }

    /**
     * @return the solution environment, currently set to one of the following:
     * (Dev) Developer, (QA) QA or Production. Default is Production
     */
    public String getEnvironment(){
        // The key is a literal shared only with SettingsWriter.setEnvironment, so both must spell
        // "ENVIRONMENT" the same way.
        return preferences.getString("ENVIRONMENT", "Production");
    }
}
