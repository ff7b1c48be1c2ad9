/*
 * Builds the assistant's settings screen. On creation it reads stored preferences into public
 * fields, then connects each row of the settings layout to a listener from the unnamed package and
 * fills the row's subtitle or checkbox from those fields. Each listener is given this activity, so
 * the public fields, the calendars list and the Twitter state are shared between the screen and
 * its listeners. saveSettings copies the fields back through a SettingsWriter and commits them. On
 * every resume the preferences are read again, the Twitter login is restored or cleared, and the
 * calendar, portal, accent and location subtitles are redrawn. Static helpers query the calendar
 * provider, match a calendar id to a list position, fetch a bitmap over HTTP and store Twitter
 * tokens.
 */
package com.garvolin.teneo.va;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.garvolin.teneo.va.actionmanager.ActionCalendar;
import com.garvolin.teneo.va.actionmanager.BaseFragmentActivity;
import com.garvolin.teneo.va.actionmanager.CalendarModel;
import com.garvolin.teneo.va.actionmanager.user.ProfileRetriever;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.integrations.twitter.TwitterIntegration;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsReader;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.HackUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

import unnamed.DebugOptionListener;
import unnamed.MemoryUseOptionListener;
import unnamed.NoAsrAutostartOptionListener;
import unnamed.TtsAccentClickListener;
import unnamed.AsrAccentOptionListener;
import unnamed.TwitterVipClickListener;
import unnamed.PortalLoginModalClickListener;
import unnamed.SettingsClickListener;
import unnamed.TwitterOptionListener;
import unnamed.CalendarsOptionListener;
import unnamed.ProfileRetrievedCallback;
import unnamed.AppVersionClickListener;
import unnamed.AppVersionTouchListener;
import unnamed.TermsOfUseOptionListener;
import unnamed.PrivacyPolicyOptionListener;
import unnamed.LocationOptionListener;
import unnamed.PredefinedGpsOptionListener;
import unnamed.SettingsToggleListener;
import unnamed.ThemeToggleListener;

public class SettingsActivity extends BaseFragmentActivity
{
	/**
	 * Extra key under which closeAndSendData puts its string in the result intent handed back to
	 * the caller.
	 */
	public static final String ACTIVITY_RESULT_SEND_DATA = "com.lyra.activity_result_send_data";

	// Twitter
	public AccessToken accessToken = null;
	/**
	 * Client obtained from TwitterIntegration in onCreate; onResumeTasks installs the stored token
	 * on it or asks it for a token it already holds.
	 */
	public Twitter twitter = null;
	/**
	 * Token and secret as read from settings; a non-null token is what setupVipContactsOption and
	 * onResumeTasks treat as logged in.
	 */
	public String twitterToken = null;
	public String twitterSecret = null;
	
	/**
	 * Static references to the latest instance: both are set in onCreate, and activity is set
	 * again in onResume, so code holding no instance can still reach this screen.
	 */
	public static Context ctx;
	public static Activity activity;
            
    // Available accents for ASR component:
	public static final String[] asrAccents =
	{
		"UK", "US", "Australia", "India", "Canada", "New Zealand", "South Africa"
	};
	
    // Available accents for TTS component:
	public static final String[] ttsAccents = {
		"UK",
		"US" };
	
	/**
	 * Starts as true but is replaced by the stored value in loadSettings before setupOptions reads
	 * it to decide whether the developer rows are shown and wired.
	 */
	public boolean showDevelopersSection = true;
	
    @Override
    public void onStart()
    {
        super.onStart();
        // Sent on every start, so returning to this screen from another activity counts as a new
        // screen view.
        GoogleAnalyticsHelper.sendScreenView(GoogleAnalyticsHelper.ScreenName.SETTINGS_ACTIVITY);
    }

    @Override
	public void onStop() 
    {
		super.onStop();
	}

    @Override
	public void onPause() 
    {
		super.onPause();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result for request code 1000, whatever its result code, closes this screen as well,
		// handing RESULT_OK and an empty intent to this screen's own caller.
		if (requestCode == 1000)
		{
			final Intent ret = new Intent();
			setResult(RESULT_OK, ret);
			finish();
		}
		
		// The base class still receives every result, including request 1000 after finish has been
		// called.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Assigned through this although the field is static, so every instance shares the last
		// value.
		this.ctx = this;
       	activity = this;

       	HackUtils.doNotSetThatThreadPolicy();
                
		// The layout must be in place before the setup calls that follow, because each of them
		// finds its row with findViewById; loadSettings must then run first, because the setup
		// calls read the fields it fills.
		setContentView(R.layout.settings);
		
		// Load all settings
	    loadSettings();

	    // Update screen to recently loaded settings:
	    // --- Setup login option:
		refreshPortalOption();
        
		// --- Setup Color theme option:
		setupThemeOptions();
        
	    // --- Setup Audio:
		refreshAsrAndConversationOptions();
		// Like the ASR refresh above, this reads the accent from the settings reader instead of
		// relying only on the loaded field.
		refreshTtsAccentOptions();

		// --- Setup Calendars:
		setupCalendars();
		
		// --- Setup Social:
		setupSocialOptions();
		
		// --- Setup About:
		setupAboutOptions();
		
        // --- Setup Other:
		setupOptions();

		// Get the Twitter instance if not set yet
		if (twitter == null)
            twitter = TwitterIntegration.getSyncInstance(); // get Twitter instance		

		// Change theme
		applyDarkTheme();
		
		getActionBar().setTitle("Settings");
	}
	
	/**
	 * Restyles a view tree for the dark theme by comparing each view's tag, as a string, with
	 * string resources. Section labels, item labels and item hints get the light text colour, and
	 * clickable options get the dark selector background. A view with no tag or another tag is
	 * left unchanged, but its children are still visited. Views tagged as any of the three text
	 * kinds are cast to TextView, so those tags may only sit on TextViews.
	 */
	public final void applyThemeToView(View v)
	{
		Object tag = v.getTag();
		if (tag != null)
		{
			// toString is used, so any tag object whose string form matches a resource is treated
			// as that kind.
			String tagString = tag.toString();
			
			// 1. Labels
			String label = getResources().getString(R.string.settings_section_label);
			if (label.equals(tagString))
			{
				TextView text = (TextView)v;
				text.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			}
			
			// 2. Clickable options
			else if (getResources().getString(R.string.settings_clickable_option).equals(tagString))
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_item_selector_dark_theme));
			
			// 3. Labels of list items: the top text (name of a contact)
			else if (getResources().getString(R.string.settings_item_label).equals(tagString))
			{
				TextView text = (TextView)v;
				text.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			}
			// 4. Something else at the bottom (number of a contact, etc.)
			else if (getResources().getString(R.string.settings_item_hint).equals(tagString))
			{
				TextView text = (TextView)v;
				text.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			}
		}
		
		// Check if this is a ViewGroup. If so, process all children.
		if (v instanceof ViewGroup)
		{
			// Children are handled depth first, after the parent's own tag has been applied.
			ViewGroup vg = (ViewGroup)v;
			for (int i = 0; i < vg.getChildCount(); i++)
				applyThemeToView(vg.getChildAt(i));
		}
	}

	public final void applyDarkTheme()
	{
		// With a light theme nothing is touched, and the layout keeps its XML styling; this runs
		// last in onCreate, after every row is set up.
		final boolean isThemeDark = ThemeHelper.isThemeDark();
		if (isThemeDark)
		{
			// The background itself
			final int bgColor = getResources().getColor(R.color.lyra_black_dark);
			// The root must be a ViewGroup; it gets the dark background, and then the whole tree
			// under it is restyled.
			final ViewGroup root = (ViewGroup)findViewById(R.id.settings_root);
			root.setBackgroundColor(bgColor);

			// The rest of the layout (recurse)
			applyThemeToView(root);
		}
	}
		
    /**
     * Copies preferences into the public fields. It runs in onCreate and again at the start of
     * every onResumeTasks, so values written by listeners or other screens are picked up before
     * the rows are refreshed.
     */
    public final void loadSettings()
    {
    	final SettingsReader sr = SettingsManager.getReaderInstance();
    	
    	// Stored as a light-theme flag, so the value is inverted here and inverted back in
    	// saveSettings.
    	darkTheme       = !sr.getThemeLight();
    	conversationMode= sr.getConversationMode(); 
        debug           = sr.getDebug();
        showMemoryUse   = sr.getShowMemoryUse();
        disableAsrAutostart= sr.getDisableAsrAutostartDev();
        ttsAccent       = sr.getTTSAccent();
        asrAccent       = sr.getASRAccent();

        // A stored value of -1 is replaced by index 1, which is "US" in asrAccents.
        if (asrAccent == -1)
        {
        	asrAccent = 1;
        }

        predefinedGps   = sr.getPredefinedGPS();
        
        portalUserName  = sr.getPortalUserName();
        // When the stored portal name is empty and the API level is 14 or higher, ProfileRetriever
        // is asked for the profile, with a callback bound to this activity. The name must not be
        // null here, or length() throws.
        if (portalUserName.length() == 0 && Build.VERSION.SDK_INT >= 14)
            new ProfileRetriever(this).retrieveProfile(new ProfileRetrievedCallback(this));
        
        searchEngine    = sr.getSearchEngine();
        
        vaName  		= sr.getVAName();
        
        // Comes from ActionCalendar, not from the settings reader.
        defaultCalendarId = ActionCalendar.getDefaultCalendarID(this);
        
        twitterSecret = sr.getTwitterSecret();
        twitterToken = sr.getTwitterToken();
        
        // Overrides the default of true that the field starts with.
        showDevelopersSection = sr.getShowDevelopersSection();
    }
    
	/**
	 * Writes the fields back and commits once at the end; nothing is stored before commit. Twitter
	 * tokens and showDevelopersSection are not written here; storeAccessToken persists the Twitter
	 * pair.
	 */
	public final void saveSettings()
	{
    	final SettingsWriter sw = SettingsManager.getWriterInstance();
		
		// Various:
		sw.setConversationMode (conversationMode);
		sw.setDebug (debug);
		sw.setShowMemoryUse (showMemoryUse);

		sw.setTTSAccent (ttsAccent);

		sw.setPortalUsername (portalUserName);
		sw.setASRAccent (asrAccent);
		sw.setSearchEngine (searchEngine);
		sw.setVAName (vaName);
		
		sw.setDefaultCalendar (defaultCalendarId);
		
		sw.setPredefinedGPS (predefinedGps);
		
        // Inverted back to the stored light-theme flag, matching the inversion in loadSettings.
        sw.setThemeLight (!darkTheme);
        sw.setShowMemoryUse(showMemoryUse);
        sw.setDisableAsrAutostartDev(disableAsrAutostart);
        
		sw.commit();
	}
	
	/**
	 * Mirror of stored preferences, filled by loadSettings and read by the setup methods; the
	 * fields are public so listeners given this activity can read and change them before
	 * saveSettings.
	 */
	public boolean conversationMode;	
	public boolean debug;
	public boolean showMemoryUse;
	public boolean disableAsrAutostart;
	public int ttsAccent;
	public int asrAccent;
	public int searchEngine;
	public boolean darkTheme;
    public String vaName;
    public int defaultCalendarId;
    public String predefinedGps;
    public String portalUserName;
    
	// --- Theme Section ---
    public final void setupThemeOptions() {
		setupDarkThemeOption();
	}
	
	// --- Dark theme ---
	public final void setupDarkThemeOption()
	{
		// The row and its checkbox share one ThemeToggleListener, so tapping either one reaches
		// the same handler.
		final LinearLayout darkThemeOption = (LinearLayout)findViewById(R.id.dark_theme_option);
		
        final CheckBox featureIsChecked = (CheckBox)findViewById(R.id.darkThemeCheckbox);
        featureIsChecked.setChecked(darkTheme);

        final ThemeToggleListener listener = new ThemeToggleListener(this, featureIsChecked);
        featureIsChecked.setOnClickListener(listener);
        darkThemeOption.setOnClickListener(listener);        
	}

	// --- Audio Section ---
	public final void refreshAsrAndConversationOptions() {
		refreshAsrAccentOption();
		setupConversationOption();
	}
	
	// --- Audio (Accent) ---
	public final void refreshAsrAccentOption()
	{
		// Reads the accent again from the settings reader, so a value written since the last
		// loadSettings shows at once.
		asrAccent = SettingsManager.getReaderInstance().getASRAccent();
		
		final LinearLayout ispeakOption = (LinearLayout)findViewById(R.id.ispeak_option);
		final TextView ispeakOptionSubtitle = (TextView)ispeakOption.findViewById(R.id.ispeak_option_subtitle);
		
		if(asrAccent >= 0)
		{
			// Non-negative values index asrAccents, for example 2 shows "Australia"; a negative
			// value falls through to the literal "US".
			ispeakOptionSubtitle.setText(asrAccents[asrAccent]);
		}
		else
		{
			ispeakOptionSubtitle.setText("US");			
		}				
		
        ispeakOption.setOnClickListener(new AsrAccentOptionListener(this));
	}
	
	public final void refreshTtsAccentOptions() {		
		refreshTtsAccentOption();
	}


	// --- Audio (Text-to-Speech) ---
	public final void refreshTtsAccentOption()
	{
		// Read fresh like the ASR accent; the value indexes ttsAccents directly, so 0 shows "UK"
		// and 1 shows "US".
		ttsAccent = SettingsManager.getReaderInstance().getTTSAccent();
		
        final LinearLayout accentOption = (LinearLayout)findViewById(R.id.accent_option);
        final TextView accentOptionSubtitle = (TextView)accentOption.findViewById(R.id.accent_option_subtitle);
        accentOptionSubtitle.setText(ttsAccents[ttsAccent]);

        // A new listener replaces the previous one on each refresh, because this method also runs
        // on every resume.
        accentOption.setOnClickListener(new TtsAccentClickListener(this)); 
	}
	
	public final void setupTwitterOption()
	{
        LinearLayout twitterSettings = (LinearLayout)findViewById(R.id.twitter_option); // twitter settings button
        twitterSettings.setOnClickListener(new TwitterOptionListener(this));        
	}
	
	public final void setupVipContactsOption()
	{
		final LinearLayout settings = (LinearLayout)findViewById(R.id.vip_contacts_option); // VIP contacts settings button
        settings.setOnClickListener(new TwitterVipClickListener(this));

        // At setup time the VIP row is shown only when a token was loaded; onResumeTasks later
        // corrects this from the actual Twitter state.
        updateTwitterAndVipVisibility(twitterToken != null);
	}

	/**
	 * Passing false hides the VIP row and puts the login text back into the Twitter subtitle.
	 * Passing true only shows the row; the caller sets the subtitle to the screen name.
	 */
	public final void updateTwitterAndVipVisibility(boolean isLoggedIn) 
	{
		// Show or hide
		final LinearLayout settings = (LinearLayout)findViewById(R.id.vip_contacts_option); // VIP contacts settings button
        settings.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        
        // Reset the Twitter subtitle when logged out
        if (!isLoggedIn)
        {
        	final LinearLayout option = (LinearLayout)findViewById(R.id.twitter_option);
        	final TextView text = (TextView)option.findViewById(R.id.twitter_option_subtitle);
        	text.setText(getString(R.string.twitter_log_in));
        }
	}

	@Override
	public void onResume()
    {
		super.onResume();
		
		// Stores this instance in app.settingsActivity after app.gi(), so the current settings
		// screen can be reached there.
		activity = this;
		app.gi();
		app.settingsActivity = this;
		
		onResumeTasks();
	}
	
	/**
	 * Rebuilds the screen from stored state. With a stored token, the token is installed on the
	 * Twitter client and the screen name is requested; if that fails, the token fields are cleared
	 * in memory and the row shows the logged-out state. Without a stored token, the client is
	 * asked for a token it already holds, and any token found is stored and its screen name shown.
	 * The calendar list is then queried again and each subtitle is refreshed.
	 */
	public void onResumeTasks()
	{
		loadSettings();

		// Load Twitter
		if (twitterToken != null)
		{
			// Load access token
			accessToken = new AccessToken(twitterToken, twitterSecret);
			try
			{
				// An IllegalStateException from installing the token is caught by the outer
				// handler and ignored, which leaves the subtitle and the VIP row as they were.
				twitter.setOAuthAccessToken(accessToken);
				String username = "";
				try
				{
					// Either failure clears only the in-memory token fields; the stored pair stays
					// in settings, so loadSettings reads it again on the next resume.
					username = twitter.getScreenName();
					final LinearLayout option = (LinearLayout)findViewById(R.id.twitter_option);
					final TextView text = (TextView)option.findViewById(R.id.twitter_option_subtitle);
					text.setText(username);
					updateTwitterAndVipVisibility(true);
				}
				catch (IllegalStateException e)
				{
					// Clear access token
					accessToken = null;
					twitterToken = null;
					twitterSecret = null;
					
					updateTwitterAndVipVisibility(false);					
				}
				catch (TwitterException e1)
				{
					// Clear access token
					accessToken = null;
					twitterToken = null;
					twitterSecret = null;
					
					updateTwitterAndVipVisibility(false);					
				}
			}
			catch (IllegalStateException e1)
			{
			}
		}
		else
		{
			// Try to get a token from the Twitter instance
			try
			{
				// Either exception type counts as having no token, which leads to the logged-out
				// branch below.
				accessToken = twitter.getOAuthAccessToken();
			}
			catch (TwitterException e)
			{
				accessToken = null;
			}
			catch (IllegalStateException e)
			{
				accessToken = null;
			}

			// Save access token and send name to UI
			if (accessToken != null)
			{
				// Save locally
				twitterToken = accessToken.getToken();
				twitterSecret = accessToken.getTokenSecret();				
				// Persisting the pair means the next loadSettings finds a token and takes the
				// first branch instead.
				storeAccessToken(accessToken);
				
				String username="";
				try 
				{
					username = twitter.getScreenName();
					final LinearLayout option = (LinearLayout)findViewById(R.id.twitter_option);
					final TextView text = (TextView)option.findViewById(R.id.twitter_option_subtitle);
					text.setText(username);

					updateTwitterAndVipVisibility(true);
				}
				catch (IllegalStateException a)
				{
					updateTwitterAndVipVisibility(false);
				}
				catch (TwitterException e)
				{
					updateTwitterAndVipVisibility(false);						
				}
			}
			else
			{
				updateTwitterAndVipVisibility(false);
			}
		}
		
		// The calendar list is queried again on each resume. The subtitle shows the name of the
		// default calendar, or "No calendar selected." when findCalendarIndex returns -1 because
		// that id is not in the list.
		calendars = getAvailableCalendars(getContentResolver());

		// update the default calendar value
		final LinearLayout calendarOption = (LinearLayout)findViewById(R.id.calendars_option);
		final TextView calendarOptionSubtitle = (TextView)calendarOption.findViewById(R.id.calendars_option_subtitle);		
		final int calendarIndex = findCalendarIndex(calendars, defaultCalendarId);
		calendarOptionSubtitle.setText(calendarIndex != -1 ? ((CalendarModel)calendars.get(calendarIndex)).getName() : "No calendar selected.");

		// Refresh portal option
		refreshPortalOption();
		
		// Refresh asr accent option
		refreshAsrAccentOption();

		// Refresh tts accent option
		refreshTtsAccentOption();

	    refreshLocationOption();
	}
	
    // --- Social Section ---
	public final void setupSocialOptions() {
		setupTwitterOption();
		setupVipContactsOption();
	}
	
    /**
     * The subtitle comes from a fresh read: a null, empty or whitespace-only name, for example "
     * ", shows "Log in". Both the login row and the portal settings row get new listeners, because
     * this runs on create and on every resume.
     */
    public final void refreshPortalOption()
    {
        // Show the portal user name
        final LinearLayout loginOption = (LinearLayout)findViewById(R.id.portal_option);
        final TextView portalOptionSubtitle = (TextView)loginOption.findViewById(R.id.portal_option_subtitle);
        
        final String portalUserName2 = SettingsManager.getReaderInstance().getPortalUserName();
		if (portalUserName2 == null || portalUserName2.trim().isEmpty())
        	portalOptionSubtitle.setText("Log in");
        else
        	portalOptionSubtitle.setText(portalUserName2);
        
        loginOption.setOnClickListener(new PortalLoginModalClickListener(this));

        final LinearLayout settingsOption = (LinearLayout)findViewById(R.id.portal_settings_option);
        settingsOption.setOnClickListener(new SettingsClickListener(this));
    }
    
    /**
     * The summary reads "latitude, longitude" whenever the latitude is non-null; only the latitude
     * is checked, so the longitude is printed as returned. This runs from setupOptions only when
     * the developer section is shown, but from onResumeTasks every time.
     */
    public final void refreshLocationOption() {
        final LinearLayout option = (LinearLayout)findViewById(R.id.hardcoded_location_option);
        final TextView locationSummary = (TextView)option.findViewById(R.id.hardcoded_location_option_subtitle);
        if(null != SettingsManager.getReaderInstance().getHardcodedLattitude()) {
            locationSummary.setText("" + SettingsManager.getReaderInstance().getHardcodedLattitude() + ", " + SettingsManager.getReaderInstance().getHardcodedLongitude());
        } else {
            locationSummary.setText("Not set");
        }
		
        option.setOnClickListener(new LocationOptionListener(this));
    }
    
    public final void setupPredefinedGpsOption() {
    	final LinearLayout option = (LinearLayout)findViewById(R.id.predefined_gps_option);
    	final CheckBox checkBox = (CheckBox)findViewById(R.id.predefined_gps_checkbox);
    	// Checked only when the stored text equals "yes" ignoring case, so "YES" checks the box
    	// and "true" does not; the field must not be null here.
    	checkBox.setChecked(predefinedGps.equalsIgnoreCase("yes"));
    	
    	final PredefinedGpsOptionListener listener = new PredefinedGpsOptionListener(this, checkBox);
    	checkBox.setOnClickListener(listener);
    	option.setOnClickListener(listener);
    }
    
    public static String getPredefinedGps(SettingsActivity a)
    {
    	return a.predefinedGps;
    }
    
    /**
     * Returns the value just assigned, so a caller can set and read back in one call.
     */
    public static String setPredefinedGps(SettingsActivity a, String newValue)
    {
    	a.predefinedGps = newValue;
    	return a.predefinedGps;
    }
    
	// --- About Section ---
	public final void setupAboutOptions()
	{
		setupAppVersionOption();
		setupTermsOfUseOption();
		setupPrivacyPolicyOption();
	}
	
	public final void setupAppVersionOption()
	{
		// First set up label:
        final TextView aboutSubtitle = (TextView)findViewById(R.id.app_version_subtitle);
        String version;
		try
		{
			// The subtitle shows the package's version name; if the package cannot be found, the
			// error is logged and the subtitle keeps its layout text.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	        aboutSubtitle.setText(version);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app.loge("package name not found: this should not happen");
		}
        
        // Register click and touch handlers
        final LinearLayout aboutOption = (LinearLayout)findViewById(R.id.app_version_option);
		aboutOption.setOnClickListener(new AppVersionClickListener(this));
		
		// The touch listener sees each event before the click listener, and whether the click
		// still fires depends on what the touch listener returns.
		aboutOption.setOnTouchListener(new AppVersionTouchListener(this));
	}
	
	public final void setupTermsOfUseOption()
	{
		final LinearLayout touOption = (LinearLayout)findViewById(R.id.terms_of_use_option);
		touOption.setOnClickListener(new TermsOfUseOptionListener(this));
	}

	public final void setupPrivacyPolicyOption()
	{
		final LinearLayout privacyPolicyOption = (LinearLayout)findViewById(R.id.privacy_policy_option);
		privacyPolicyOption.setOnClickListener(new PrivacyPolicyOptionListener(this));
	}

    // --- Calendar section ---
    
	public final void setupCalendars()
	{
		setupCalendarsOption();
	}
	
	/**
	 * Raw list of CalendarModel entries, replaced by setupCalendarsOption and by onResumeTasks; it
	 * is public so listeners given this activity can read it.
	 */
	public ArrayList calendars = new ArrayList();
	
	public final void setupCalendarsOption()
	{
        calendars = getAvailableCalendars(getContentResolver());

		// set up the listener
		final LinearLayout calendarOption = (LinearLayout)findViewById(R.id.calendars_option);
		calendarOption.setOnClickListener(new CalendarsOptionListener(this));
	}
	
	// --- Audio section / Conversation Mode ---
	public final void setupConversationOption()
	{
		final LinearLayout conversationOption = (LinearLayout)findViewById(R.id.conversation_option);

		// First set up label:
        final CheckBox conversationCheckbox = (CheckBox)findViewById(R.id.conversationCheckbox);
        
        conversationCheckbox.setChecked(conversationMode);

        final SettingsToggleListener l = new SettingsToggleListener(this, conversationCheckbox);
        conversationCheckbox.setOnClickListener(l);
        conversationOption.setOnClickListener(l);
	}
	
	public final void setupDebugOption()
	{
		final LinearLayout debugOption = (LinearLayout)findViewById(R.id.debug_option);

		// First set up label:
        final CheckBox debugCheckbox = (CheckBox)findViewById(R.id.debugCheckbox);
        
        debugCheckbox.setChecked(debug);

        final DebugOptionListener l = new DebugOptionListener(this, debugCheckbox);
        debugCheckbox.setOnClickListener(l);
        debugOption.setOnClickListener(l);
	}
	
	// --- Options in the "Other" section ---
	public final void setupOptions()
	{
		// Visibility is set before any wiring; when the section is hidden, its rows get no
		// listeners and keep their layout defaults.
		updateDeveloperSection();
		
		if (showDevelopersSection)
		{
			setupDebugOption();
			refreshLocationOption();
			setupPredefinedGpsOption();
			
			setupMemoryUseOption();

			setupNoAsrAutostartOption();
		}
	}
	
	public final void updateDeveloperSection()
	{
		final LinearLayout developerSection = (LinearLayout)findViewById(R.id.settings_developer_section);
		if (showDevelopersSection) 
			developerSection.setVisibility(View.VISIBLE);
		else
			developerSection.setVisibility(View.GONE);
	}
	
	public final void setupMemoryUseOption()
	{
		final LinearLayout debugOption = (LinearLayout)findViewById(R.id.memory_use_option);

		// First set up label:
        final CheckBox debugCheckbox = (CheckBox)findViewById(R.id.memoryUseCheckbox);
        
        debugCheckbox.setChecked(showMemoryUse);

        final MemoryUseOptionListener l = new MemoryUseOptionListener(this, debugCheckbox);
        debugCheckbox.setOnClickListener(l);
        debugOption.setOnClickListener(l);
	}
	
	public final void setupNoAsrAutostartOption()
	{
		final LinearLayout noAsrAutostartOption = (LinearLayout)findViewById(R.id.no_asr_autostart_option);

		final CheckBox noAsrAutoStartCheckBox = (CheckBox)findViewById(R.id.noAsrAutostartCheckbox);        
        noAsrAutoStartCheckBox.setChecked(disableAsrAutostart);

        final NoAsrAutostartOptionListener l = new NoAsrAutostartOptionListener(this, noAsrAutoStartCheckBox);
        noAsrAutoStartCheckBox.setOnClickListener(l);
        noAsrAutostartOption.setOnClickListener(l);
	}
	
	// --- Static methods ---
	public static String[] getTtsAccents()
	{
		// Returns the shared array itself, so a caller that changes an element changes the table
		// for every user.
		return ttsAccents;
	}
	
	public static String[] getAsrAccents()
	{
		return asrAccents;
	}
	
    /**
     * Ends this screen with RESULT_OK, and the caller reads the string under
     * ACTIVITY_RESULT_SEND_DATA.
     */
    public void closeAndSendData(String data)
    {
        Intent result = new Intent();
        
        result.putExtra(ACTIVITY_RESULT_SEND_DATA, data);
        
        this.setResult(RESULT_OK, result);
        this.finish();
    }

	/**
	 * Queries the calendar content provider for all columns and turns each row into a
	 * CalendarModel made from its display name and _id. The name column is looked up under three
	 * names in order: calendar_displayName, displayName, then name. Any exception, for example a
	 * missing read permission or a null cursor, ends the scan, and the calendars added so far are
	 * returned.
	 */
	public static ArrayList getAvailableCalendars(ContentResolver cr)
    {
    	ArrayList result = new ArrayList<CalendarModel>();
    	
    	Cursor cursor = null;
    	
    	try
    	{
	        Uri uri = Uri.parse("content://com.android.calendar/calendars");
	    
	        cursor = cr.query(uri, null, null, null, null);
	        
	        // An empty cursor skips the loop and yields an empty list.
	        if (cursor.moveToFirst())
	        {
	        	String name = null;
	        	int nameIndex = cursor.getColumnIndex("calendar_displayName");
	        	if (nameIndex == -1) // -1 means it wasn't found
	        		nameIndex = cursor.getColumnIndex("displayName");
	        	if (nameIndex == -1) // -1 means it wasn't found
	        		nameIndex = cursor.getColumnIndex("name");

	        	final int idIndex = cursor.getColumnIndex("_id");
	            
	            do
	            {
	        	    String columnNames[] = cursor.getColumnNames();
	            	ArrayList content = new ArrayList();
	        	    
	        	    for (int i = 0; i < columnNames.length; i++) 
	        	    	content.add(columnNames[i] + ": " + cursor.getString(cursor.getColumnIndex(columnNames[i])));
	           		
	            	if (nameIndex != -1)
	            		name = cursor.getString(nameIndex);
	            	String id = cursor.getString(idIndex);
	            
	            	// A null name becomes an empty string, and an empty name becomes "PC Sync".
	            	if (name == null)
	            		name = "";
	            	else if (name.length() == 0)
	            		name = "PC Sync";
	            		
	            	result.add(new CalendarModel(name, id));
	            		
	            	// The loop ends when moveToNext moves past the last row.
	            	cursor.moveToNext();            		            	
	            } while(!cursor.isAfterLast());            
	        }
	
	        cursor.close();
        }
    	catch (Exception ex)
    	{
    		// ignore and return the calendars found so far
    	}
        
        return result;
    }
    
    /**
     * Linear search that parses each stored id as an int and returns the position of the first
     * match, or -1. For ids "3" and "7", a search for 7 returns 1. A non-numeric id throws
     * NumberFormatException, which is not caught here.
     */
    public static int findCalendarIndex(ArrayList calendars, int calendarId)
    {
    	int result = -1;
    	
    	for(int i = 0; i < calendars.size(); i++)
    	{
    		CalendarModel m = (CalendarModel)calendars.get(i);
    		
    		if (Integer.parseInt(m.getID()) == calendarId)
    		{
    			result = i;
    			
    			break;
    		}
    	}
    	
    	return result;
    }
    
    /**
     * Opens a connection to the address, decodes the response body as a bitmap and returns it; an
     * IOException is printed and gives null. The finally block closes the stream and disconnects
     * on every path, including the successful return.
     */
    public static Bitmap getBitmapFromURL(String src)
    {
        HttpURLConnection connection = null;
        InputStream input = null;
        try
        {
            java.net.URL url = new java.net.URL(src);
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            
            return myBitmap;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            
            return null;
        }
        finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                }
            }
            if (connection != null)
                connection.disconnect();
        }
    }

	/**
	 * A non-null token writes its secret and token, and null resets all Twitter settings; in both
	 * cases the writer commits once.
	 */
	public static void storeAccessToken(AccessToken token)
	{
		final SettingsWriter sw = SettingsManager.getWriterInstance();
		
		// Twitter
		if (token != null)
		{
			sw.setTwitterSecret(token.getTokenSecret());
			sw.setTwitterToken(token.getToken());
		}
		else
		{
			sw.resetTwitterSettings();
		}
		
		sw.commit();
	}
	public static void saveSettingsFor(SettingsActivity sa)
	{
		sa.saveSettings();
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // Arrays concatenated into a string print their identity, not their contents.
        app.loge("onRequestPermissionsResult," +
                " grantResults:" + grantResults +
                " , permissions: " + permissions);
        app.loge("requestCode: " + requestCode);
        switch (requestCode)
        {
	        case 1010:
	        	if (app.isPermissionGranted(this, Manifest.permission.READ_CALENDAR))
	        	{
	        		app.loge("READ_CALENDAR permissions are now GRANTED");
	        		FragmentManager fm = getFragmentManager();
	        		GenericModal modal = GenericModalFactory.getCalendarModal(this);
	        		// The factory may return null, and in that case no modal is shown.
	        		if (modal != null)
	        			modal.show(fm, null);
	        	}
	        	else
	        	{
	        		Toast.makeText(this, "Grant Calendar Read permissions to access Calendars on Lyra .", Toast.LENGTH_LONG).show();
	        	}
	        	break;
        	case 1020:
        		if (app.isPermissionGranted(this, Manifest.permission.WRITE_CALENDAR))
	        	{
	        		app.loge("WRITE_CALENDAR permissions are now GRANTED");
        		}
	        	else
	        	{
	        		Toast.makeText(this, "Grant Calendar Write permissions to change Calendar appointments on Lyra .", Toast.LENGTH_LONG).show();
	        	}
	        	break;
        }

    }
}
