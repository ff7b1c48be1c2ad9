/*
 * Names the keys of the application's settings and opens the private "IndigoPreferences"
 * preferences file for reading or writing. SettingsReader and SettingsWriter extend this class, so
 * both use the same key constants. The two factories wrap the same file, so values a writer
 * commits are the ones a reader later returns.
 */
package com.garvolin.teneo.va.settings;

import android.content.Context;

import com.garvolin.teneo.va.ApplicationClass;

/**
 * Parent class for all SharePreferences
 */
public abstract class SettingsManager {

    public static final String ACCENT="accent";
    /**
     * Older data may hold this value as an int; the reader catches the cast failure, rewrites it
     * as a long and commits.
     */
    public static final String TWITTER_USER_LIST_ID = "TwitterUserListID";
    public static final String TWITTER_USER_ID = "TwitterUserID";
    public static final String TWITTER_ACCESS_SECRET = "twitterAccessSecret";
    public static final String TWITTER_ACCESS_TOKEN = "twitterAccessToken";
    @Deprecated
    public static final String AUTOSEND="autosend";
    public static final String CONTACT_ID="contactID";
    public static final String DEBUG="debug";
    public static final String SHOW_MEMORY_USE = "showMemoryUse";
    public static final String SEARCH_ENGINE="searchengine";
    public static final String VA_NAME="vrname";
    public static final String SOLUTION_ENDPOINT="solutionEndpoint";
    /**
     * The reader returns -1 when no calendar has been stored.
     */
    public static final String DEFAULT_CALENDAR_ID="defaultcalendar";
    public static final String NAME="name";
    public static final String HARDCODED_LOCATION_LATTITUDE="hardcodedLocationLattitude";
    public static final String HARDCODED_LOCATION_LONGITUDE="hardcodedLocationLongitude";

    public static final String PREDEFINED_GPS = "predefined_gps";
    public static final String PORTAL_TOKEN = "portal_token";
    public static final String PORTAL_URL = "portal_url";
    public static final String PORTAL_USERNAME = "portal_username";
    public static final String ASR_ACCENT = "asr_accent";
    public static final String CONVERSATION_MODE = "continuousConversationMode";
    public static final String SHOW_MEDIA_FRAGMENT = "showMediaFragment";
    public static final String RELOAD_MEDIA_FRAGMENT_ON_RESUME = "reloadMediaFragmentOnResume";
    public static final String THEME_LIGHT = "themeLight";
    public static final String SHOW_TUTORIAL = "showTutorial";
    public static final String CHANGE_TUTORIAL_STATE = "changeTutorialState";
    public static final String OPEN_ASR = "openASR";
    public static final String DISABLE_ASR_AUTOSTART_DEV = "disableAsrAutostartDev";
    public static final String SHOULD_SHOW_DEVELOPERS_SECTION = "shouldShowDevSettings";
    /**
     * @return a new reader instance
     */
    public static SettingsReader getReaderInstance(){
        // A new reader is built on every call, but the preferences file name matches the writer's.
        return new SettingsReader(ApplicationClass.getApp().getSharedPreferences("IndigoPreferences", Context.MODE_PRIVATE));
    }

    /**
     * @return a new writer instance
     */
    public static SettingsWriter getWriterInstance(){
        // Each call starts a new editor, whose puts and removes take effect only when that
        // writer's commit runs.
        return new SettingsWriter(ApplicationClass.getApp().getSharedPreferences("IndigoPreferences", Context.MODE_PRIVATE));
    }


}
