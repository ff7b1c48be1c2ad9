package com.garvolin.teneo.va;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.provider.AlarmClock;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garvolin.teneo.va.actionmanager.ActionAbstract;
import com.garvolin.teneo.va.actionmanager.ActionAlarm;
import com.garvolin.teneo.va.actionmanager.ActionBrowser;
import com.garvolin.teneo.va.actionmanager.ActionCalendar;
import com.garvolin.teneo.va.actionmanager.ActionCall;
import com.garvolin.teneo.va.actionmanager.ActionContact;
import com.garvolin.teneo.va.actionmanager.ActionContact.ContactInfoTypeEnum;
import com.garvolin.teneo.va.actionmanager.ActionFacebook;
import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.actionmanager.ActionManagerHandler;
import com.garvolin.teneo.va.actionmanager.ActionMap;
import com.garvolin.teneo.va.actionmanager.ActionMemo;
import com.garvolin.teneo.va.actionmanager.ActionReminder;
import com.garvolin.teneo.va.actionmanager.ActionResponse;
import com.garvolin.teneo.va.actionmanager.ActionSMS;
import com.garvolin.teneo.va.actionmanager.ActionSystem;
import com.garvolin.teneo.va.actionmanager.ActionText;
import com.garvolin.teneo.va.actionmanager.ActionTwitter;
import com.garvolin.teneo.va.actionmanager.ActionWeather;
import com.garvolin.teneo.va.actionmanager.ActionWolfram;
import com.garvolin.teneo.va.actionmanager.ActionYelp;
import com.garvolin.teneo.va.actionmanager.Attendee;
import com.garvolin.teneo.va.actionmanager.BaseFragmentActivity;
import com.garvolin.teneo.va.actionmanager.CalendarData;
import com.garvolin.teneo.va.actionmanager.ContactData;
import com.garvolin.teneo.va.actionmanager.EWeatherDisplayType;
import com.garvolin.teneo.va.actionmanager.FacebookStatusData;
import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;
import com.garvolin.teneo.va.actionmanager.MemoData;
import com.garvolin.teneo.va.actionmanager.MovieData;
import com.garvolin.teneo.va.actionmanager.MoviePersonData;
import com.garvolin.teneo.va.actionmanager.TwitterContactData;
import com.garvolin.teneo.va.actionmanager.TwitterDirectMessageData;
import com.garvolin.teneo.va.actionmanager.TwitterPublicMessageData;
import com.garvolin.teneo.va.actionmanager.WeatherData;
import com.garvolin.teneo.va.actionmanager.data.HighlightData;
import com.garvolin.teneo.va.actionmanager.data.InstalledAppData;
import com.garvolin.teneo.va.actionmanager.data.MediaInfo;
import com.garvolin.teneo.va.actionmanager.data.NewsItemData;
import com.garvolin.teneo.va.actionmanager.data.SportsScoreBoardData;
import com.garvolin.teneo.va.actionmanager.data.TranslationData;
import com.garvolin.teneo.va.actionmanager.data.VideoPlayerData;
import com.garvolin.teneo.va.actionmanager.data.WebViewData;
import com.garvolin.teneo.va.debug.CrashReportHelper;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.debug.HockeyAppHelper;
import com.garvolin.teneo.va.debug.ScreenshotHandler;
import com.garvolin.teneo.va.fragments.ConversationFragment;
import com.garvolin.teneo.va.fragments.FavouritesFragment;
import com.garvolin.teneo.va.fragments.MediaPlayerFragment;
import com.garvolin.teneo.va.fragments.RemindersFragment;
import com.garvolin.teneo.va.layouthelpers.MovieLayoutHelper;
import com.garvolin.teneo.va.layouthelpers.NewsLayoutHelper;
import com.garvolin.teneo.va.layouthelpers.VideoPlayerLayoutHelper;
import com.garvolin.teneo.va.layouthelpers.YelpLayoutHelper;
import com.garvolin.teneo.va.media.IndigoMediaPlayer;
import com.garvolin.teneo.va.media.IndigoMediaPlayerService;
import com.garvolin.teneo.va.model.CapabilityData;
import com.garvolin.teneo.va.model.FavouritesStore;
import com.garvolin.teneo.va.model.GenericElement;
import com.garvolin.teneo.va.model.GenericElementFactory;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.model.RemindersStore;
import com.garvolin.teneo.va.model.TwitterSendMessageData;
import com.garvolin.teneo.va.network.DefaultConfig;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsReader;
import com.garvolin.teneo.va.settings.SettingsValues;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.ui.CustomViewFlipper;
import com.garvolin.teneo.va.ui.IndigoButton;
import com.garvolin.teneo.va.ui.IndigoTextView;
import com.garvolin.teneo.va.ui.PlainMessageView;
import com.garvolin.teneo.va.ui.RoundedCornerMessageView;
import com.garvolin.teneo.va.ui.ScreenSlidePagerAdapter;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.ui.factory.CalendarViewFactory;
import com.garvolin.teneo.va.ui.factory.WeatherViewMapper;
import com.garvolin.teneo.va.utils.AckDelayHelper;
import com.garvolin.teneo.va.utils.GeneralUtils;
import com.garvolin.teneo.va.utils.GuiUtils;
import com.garvolin.teneo.va.utils.HackUtils;
import com.garvolin.teneo.va.utils.ImageUtils;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;
import com.garvolin.teneo.va.voice.asr.AvailableASRs;
import com.garvolin.teneo.va.voice.common.AsrTTSInstance;
import com.garvolin.teneo.va.voice.tts.AvailableTTS;
import com.bugsense.trace.BugSenseHandler;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import net.hockeyapp.android.CrashManager;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TranslationClickListener;
import unnamed.NewsClickListener;
import unnamed.ContactClickListener;
import unnamed.WolframButtonClickListener;
import unnamed.FacebookCancelClickListener;
import unnamed.FacebookSendClickListener;
import unnamed.PhoneContactClickListener;
import unnamed.FacebookLoginCallback;
import unnamed.EmailContactClickListener;
import unnamed.PostalContactClickListener;
import unnamed.MemoCancelClickListener;
import unnamed.MemoSaveClickListener;
import unnamed.MemoRowClickListener;
import unnamed.MediaPreviousClickListener;
import unnamed.MediaPlayPauseClickListener;
import unnamed.MediaNextClickListener;
import unnamed.AppClickListener;
import unnamed.InstalledAppClickListener;
import unnamed.SmsCancelClickListener;
import unnamed.SmsSendClickListener;
import unnamed.SmsSentReceiver;
import unnamed.SmsDeliveredReceiver;
import unnamed.SmsReplyClickListener;
import unnamed.SmsNextClickListener;
import unnamed.TweetReplyClickListener;
import unnamed.TweetRetweetClickListener;
import unnamed.TweetNextClickListener;
import unnamed.DirectMessageReplyClickListener;
import unnamed.CrashHandler;
import unnamed.DirectMessageNextClickListener;
import unnamed.TwitterContactClickListener;
import unnamed.TweetCancelClickListener;
import unnamed.TweetSendClickListener;
import unnamed.MediaControlsReceiver;
import unnamed.MediaQueueReceiver;
import unnamed.MediaReloadReceiver;
import unnamed.ProfileChangeTracker;
import unnamed.StartupRunnable;
import unnamed.FooterClickListener;
import unnamed.DictationTextClickListener;
import unnamed.LanguageDetailsReceiver;
import unnamed.AsrTtsReceiver;
import unnamed.FocusChangeListener;
import unnamed.TextChangeWatcher;
import unnamed.EditorActionListener;
import unnamed.GoButtonClickListener;
import unnamed.MicClickListener;
import unnamed.GlowClickListener;
import unnamed.ListeningTimerTask;
import unnamed.GlowFadeInListener;
import unnamed.GlowFadeOutListener;
import unnamed.MessageClickListener;
import unnamed.InjectUserInputReceiver;
import unnamed.FavouriteCheckedListener;
import unnamed.ExampleClickListener;
import unnamed.CapabilityRowClickListener;

/**
 * The activity is its own TextToSpeech init listener, the ActionManager callback target, and the
 * Google Play services connection and location listener, so each of those sources calls straight
 * back into methods below.
 */
@SuppressLint("NewApi")
public class Indigo extends BaseFragmentActivity implements
		TextToSpeech.OnInitListener, ActionManagerHandler, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	/**
	 * API level threshold read by setCalendar. At 14 or above, events get the accessLevel,
	 * availability and eventTimezone columns; below it, they get the visibility and transparency
	 * columns.
	 */
	public static final int SDK_VERSION_INT_ICS = 14;
	public static final String FACEBOOK_PICTURE_FORMAT = "http://graph.facebook.com/%s/picture";
	/**
	 * Local broadcast actions. onResume registers mediaControlsReceiver, mediaQueueReceiver and
	 * mediaReloadReceiver for these three actions through LocalBroadcastManager and onPause
	 * unregisters them, so media broadcasts only reach this activity while it is resumed.
	 */
	public static final String REFRESH_MEDIA_PLAYER_CONTROLS_BROADCAST = "com.indigo.refresh_media_player_controls_broadcast";
	public static final String REFRESH_MEDIA_PLAYER_QUEUE_BROADCAST = "com.indigo.refresh_media_player_queue_broadcast";
	public static final String RELOAD_MEDIA_PLAYER_QUEUE_BROADCAST = "com.indigo.reload_media_player_queue_broadcast";

	/**
	 * Seven one-letter day labels, filled once by the static block when the class loads. The list
	 * is raw-typed, so the compiler does not restrict what can be added to it.
	 */
	private static final ArrayList dayLabels = new ArrayList<String>();

	static {
		dayLabels.addAll(Arrays.asList("M", "T", "W", "T", "F", "S", "S"));
	}

	/**
	 * Copied from settings by applySettings. shouldAutoStartAsr uses it to decide whether the
	 * microphone reopens after a spoken answer whose action leaves auto-start undefined.
	 */
	private boolean conversationMode;

	/**
	 * TTS accent setting code copied by applySettings. updateTtsConfiguration maps 1 to en_US, 2
	 * to en_AU and every other value to en_GB.
	 */
	private int ttsAccent;
	/**
	 * ASR accent code. -1 makes onCreate and onRestart ask the device for its recognition language
	 * through requestLanguageDetails; any other value is turned into a Locale by
	 * SettingsValues.getLocaleFromSettingValue in updateAsrConfiguration.
	 */
	private int asrAccent;

	/**
	 * Loaded from assets in onCreate. The light face is used for chat bubble text and the medium
	 * face for contact-detail labels, so both must be loaded before any message or contact is
	 * drawn.
	 */
	private Typeface mediumTypeface;
	private Typeface lightTypeface;

	/**
	 * Shared recognizer and speech engine, taken from AsrTTSInstance.getInstance in onCreate. Most
	 * methods use it without a null check and so depend on onCreate having run first;
	 * killAsrAutoStart is the one that checks.
	 */
	private AsrTTSInstance asrTts;

	/** Set in onCreate; the startup data is sent on the first onResume. */
	private boolean startupPending;

	/**
	 * Text of the view whose context menu was opened last. onContextItemSelected puts it on the
	 * clipboard when the first item is picked.
	 */
	private String copiedText;

	/**
	 * Shared log4j logger, also handed out through the static getLogger.
	 */
	private static Logger logger = Logger.getLogger(Indigo.class);

	/**
	 * Adapter for the favourites, conversation, media player and reminders pages
	 */
	private ScreenSlidePagerAdapter pagerAdapter;

	/**
	 * Set in onCreate to start on position 1. addViewToConversation moves it back to 1, and
	 * onResume moves it to 2 when the show-media setting is on.
	 */
	private ViewPager pager;

	/**
	 * Reads a flag that only the static setTextInputFocused writes, so it is only as fresh as the
	 * last call to that setter.
	 */
	public boolean inputTextHasFocus() {
		return textInputFocused;
	}

	/**
	 * Whether the text input field has focus
	 */
	private boolean textInputFocused = false;

	/**
	 * Runs at construction, before onCreate, so the ActionManager.getInstance() calls made later
	 * in this class have an instance to return.
	 */
	public Indigo() {
		ActionManager.createInstance();
	}

	/**
	 * Both receivers are built with this activity as owner. They are registered on the application
	 * context in onResume for the "asrtts" and "injectuserinput" actions and unregistered in
	 * onPause. Registration and removal must stay paired, because unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	BroadcastReceiver asrTtsReceiver = new AsrTtsReceiver(this);
	BroadcastReceiver injectInputReceiver = new InjectUserInputReceiver(this);

	/**
	 * Static reference to the live activity, assigned in onCreate. The static loginToFacebook
	 * needs an Activity to start the login screen and takes it from here, so login only works
	 * after onCreate.
	 */
	public static Activity ctxIndigo;
	/**
	 * Created during construction, so it is bound to the thread that builds the activity. It is
	 * passed to AsrTTSInstance and used as the scheduler for the ordered language-details
	 * broadcast; mainHandler is not used in this class.
	 */
	private Handler handler = new Handler();
	Handler mainHandler = new Handler();
	/**
	 * Set by onResume when the open-ASR launch setting is on. The next non-empty sendData then
	 * sends the startup request with that text as simulated input instead of a normal request, and
	 * clears the flag so this happens only once.
	 */
	private boolean deferStartupSend = false;
	/**
	 * Installed as the process-wide default uncaught exception handler at the top of onCreate.
	 */
	private Thread.UncaughtExceptionHandler crashHandler = new CrashHandler(this);
	/**
	 * Tap guard for startListening. A call proceeds only while this is true and sets it to false;
	 * a second tap before it is set true again is logged and ignored.
	 */
	public boolean micReady = true;
	/**
	 * True between onResume and onPause; exposed through isActivityResumed.
	 */
	private boolean resumed = false;

	// Facebook login
	public static ProfileTracker profileTracker;
	/**
	 * Receives Facebook login results. It is created in onCreate, replaced by each loginToFacebook
	 * call, and fed by onActivityResult for request code 64206, so it must be non-null before that
	 * result arrives.
	 */
	public static CallbackManager callbackManager;

	/**
	 * The static helpers from here down let listener and receiver objects that hold an Indigo
	 * reference read or change its private fields and run its private methods. Each one only
	 * forwards to the given instance.
	 */
	public static int setAsrAccent(Indigo indigo, int asrAccent) {
		indigo.asrAccent = asrAccent;
		return asrAccent;
	}

	public static void startMicGlowAnimation(Indigo indigo) {
		indigo.startMicGlowAnimation();
	}

	public static void addMessageBubble(Indigo indigo, String string, Boolean userInput) {
		indigo.addMessageBubble(string, userInput);
	}

	public static boolean setTextInputFocused(Indigo indigo, boolean focused) {
		indigo.textInputFocused = focused;
		return focused;
	}

	public static int getAsrAccent(Indigo indigo) {
		return indigo.asrAccent;
	}

	public static Logger getLogger() {
		return logger;
	}

	public static void updateAsrConfiguration(Indigo indigo) {
		indigo.updateAsrConfiguration();
	}

	public static AsrTTSInstance getAsrTts(Indigo indigo) {
		return indigo.asrTts;
	}

	public static FavouritesFragment getFavouritesFragment(Indigo indigo) {
		return indigo.getFavouritesFragment();
	}

	public static void refreshMediaControls(Indigo indigo) {
		indigo.refreshMediaControls();
	}

	public static void refreshMediaQueue(Indigo indigo) {
		indigo.refreshMediaQueue();
	}

	public static void reloadMediaQueue(Indigo indigo) {
		indigo.reloadMediaQueue();
	}

	/**
	 * Returns null when TTS is not ready or the lookup throws. The exception is only reported as
	 * handled, so callers must cope with null rather than an error.
	 */
	public String getTTSEnginePackageName() {
		String result = null;
		try {
			if (asrTts.isTTSReady()) {
				result = asrTts.getTTSEnginePackageName();
			}
		} catch (Exception e) {
			CrashReportHelper.sendHandledException(e,
					"Could not retrieve TTS engine package name");
		}
		return result;
	}

	/**
	 * Same contract as getTTSEnginePackageName: null when TTS is not ready or the call fails.
	 */
	public Locale getTTSLocale() {
		Locale result = null;
		try {
			if (asrTts.isTTSReady()) {
				result = asrTts.getTTSLocale();
			}
		} catch (Exception e) {
			CrashReportHelper.sendHandledException(e,
					"Could not retrieve TTS locale");
		}
		return result;
	}

	/**
	 * Hides the soft keyboard for the window that holds the field, then clears focus so the field
	 * stops holding keyboard focus.
	 */
	private void hideKeyboard(final EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		editText.clearFocus();
	}

	/**
	 * Central send path for every input. Non-empty text re-registers this activity as the
	 * ActionManager callback. It then goes out either as a normal request with its input-info JSON
	 * or, when a startup send was deferred, as the startup request carrying the text; the keyboard
	 * is hidden afterwards. A user bubble is added only when doneEditing is true, and empty text
	 * produces no bubble because addMessageBubbleFull returns early.
	 */
	public void sendData(final String data, JSONObject jsonData, boolean doneEditing) {
		// An exact, case-sensitive match on either of the two logout words clears the Facebook
		// settings and ends the SDK session. The same text is still sent on below like any other
		// input.
		if(data.equals("lgout") || data.equals("lll")){
			loge("Logging out from FACEBOOK");
			app.gi();
			app.resetFacebookSettings();
			logOutOfFacebook();
		}
		if (data != null && !data.isEmpty()) {
			// Set before each send so the answer callbacks arrive at this activity even if another
			// callback was registered in between.
			ActionManager.getInstance().setCallBack(this);
			// The deferred branch ignores jsonData and sends only the text, as the startup
			// request's simulated input.
			if (deferStartupSend) {
				sendStartupDataWithInput(data);
				deferStartupSend = false;
			} else {
				ActionManager.getInstance().sendData(jsonData, data, this);
			}
			hideKeyboard((EditText)findViewById(R.id.text_DictationResult));
		}
		// sendTextInputFromUser passes true, while sendSimulatedInputFromUser, the settings result
		// and the Features menu pass false. Only typed or spoken user input therefore appears as a
		// user bubble.
		if (doneEditing) {
			addMessageBubble(data, true);
		}
	}

	/**
	 * Checks whether the user is logged in or not
	 *
	 * @return isLoggedIn true if exists a valid Facebook access token for the user, otherwise is false.
	 */
	public boolean isLoggedIn() {
		// Checks only that a current token exists, not what it allows; hasPermission checks a
		// named grant.
		return (AccessToken.getCurrentAccessToken() != null);
	}

	/**
	 * Checks whether the user has granted a permission
	 *
	 * @return hasPermission true if permission is allowed.
	 */
	public static boolean hasPermission(String permission) {
		// Returns false when there is no token. Otherwise it is true only when the token's granted
		// set contains the exact name, for example "publish_actions" as requested in
		// loginToFacebook.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		boolean hasPermission = ((accessToken != null) && (accessToken.getPermissions().contains(permission)));
		return hasPermission;
	}

	/**
	 * Starts a publish-permission login from the static ctxIndigo activity. A new CallbackManager
	 * replaces the one from onCreate, and FacebookLoginCallback is registered on it. The login
	 * result comes back through onActivityResult with request code 64206, which feeds whatever
	 * callbackManager holds at that moment.
	 */
	public static void loginToFacebook() {
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().logInWithPublishPermissions(ctxIndigo, Arrays.asList("publish_actions"));
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback());
	}

	/**
	 * Ends the Facebook SDK session; sendData resets the stored Facebook settings before calling
	 * this.
	 */
	private void logOutOfFacebook() {
		LoginManager.getInstance().logOut();
	}

	/**
	 * Dispatches results by request code. 1000 and 1001 decide between sending startup data and
	 * finishing; 2000 is the settings screen started from the options menu; 5645 is the TTS data
	 * check; 6000 only restores portrait; 8000 and 9000 may carry a web-view payload; 64206 goes
	 * to the Facebook callback manager. 9000 is also the code used for the Play services
	 * resolution and error dialog, so those results land here as well and do nothing unless the
	 * payload extra is present. super runs last for every code.
	 */
	@Override
   	protected void onActivityResult(int requestCode, int resultCode,
       	Intent imageReturnedIntent) {
   		loge("onActivityResult : " + requestCode + " " + resultCode);
		logger.debug("onActivityResult : " + requestCode + " " + resultCode);
		if (DebugHelper.isDebugEnabled()) {
			logger.info("Indigo.onActivityResult() : requestCode = " + requestCode + " ; resultCode = " + resultCode);
		}
	    switch(requestCode) {
		case 1000:
		case 1001:
	        // Any result other than RESULT_OK for these two codes finishes this activity.
	        if (resultCode == RESULT_OK) {     
	           logger.debug("onActivityResult, back from login/landing and OK : sending startup data");
			   sendStartupDataFrom("activityResult"); 
	        } else {
	           logger.debug("onActivityResult, back from login/landing and KO : finishing activity");
			   finish();
	        }
	        break;
		// Settings screen result. A non-empty "com.indigo.activity_result_send_data" extra is sent
		// as input without a user bubble; a missing or empty extra re-sends the default startup
		// request instead.
		case 2000:
			if( resultCode == RESULT_OK ) {
				String data = imageReturnedIntent.getStringExtra( "com.indigo.activity_result_send_data" );
				if( data == null || data.isEmpty() ) {
					sendStartupDataDefault();
				} else {
					JSONObject json = ASRInformationBuilder.createJSONWithInputInfoFixedNAType();
					sendData( data, json, false );
				}
			}
			break;
		// TTS check result. Either of the two accepted codes re-applies the TTS locale; any other
		// code launches the platform's install-TTS-data screen.
		case 5645:
			if (DebugHelper.isDebugEnabled()) {
				logger.info("Indigo.onActivityResult() : TTS is available");
			}
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS
					|| resultCode == -2) {
				updateTtsConfiguration();
			}

			else {
				// No TTS available, attempt to install it.
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
			break;
		// Restores sensor-driven portrait whatever the result code was.
		case 6000:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			break;
		case 8000:
		case 9000:
	        // The payload extra is passed unchanged into sendOpenUrlResponse, so it must already
	        // be JSON text.
	        if (resultCode == RESULT_OK) {
	           String payload = imageReturnedIntent.getStringExtra("com.indigo.webview.payload_on_resume");
	           if (payload != null) {
	        	   sendOpenUrlResponse(payload);
	           }
	        }
	        break;
		// Request code the Facebook SDK uses for its login screen. Forwarding it lets the
		// FacebookLoginCallback registered in loginToFacebook fire.
		case 64206:	// Facebook request code
			loge("onActivityResult: Facebook 64206");
			callbackManager.onActivityResult(requestCode, resultCode, imageReturnedIntent);
			break;
		default:
			break;
	    }
	    super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	/**
	 * Builds an "openUrl" action response whose inner contents are "value": followed by the
	 * payload verbatim, so the payload must be valid JSON. For example, a payload of {"url":"x"}
	 * becomes "value":{"url":"x"}. It is sent with control-type input info and empty input text.
	 */
	private void sendOpenUrlResponse(String payload) {
		ActionResponse actionResponse = new ActionResponse();
		actionResponse.setActionName("openUrl");
		actionResponse.setInnerContents("\"value\":" + payload);
		JSONObject json = ASRInformationBuilder.createJSONWithInputInfoControlType();
		ActionManager.getInstance().sendActionResponse(json, "", actionResponse.toString(), this);
	}

	/**
	 * Copies the conversation mode, the debug switch and both accent codes from the settings
	 * reader. onCreate, onRestart and onResume call it so that changes made in the settings screen
	 * apply on return. Debugging is switched both ways, so turning the setting off also disables
	 * it on the ActionManager.
	 */
	private void applySettings() {
		SettingsReader reader = SettingsManager.getReaderInstance();
		conversationMode = reader.getConversationMode();
		if (reader.getDebug()) {
			ActionManager.getInstance().enableDebugging();
		} else {
			ActionManager.getInstance().disableDebugging();
		}
		ttsAccent = reader.getTTSAccent();
		asrAccent = reader.getASRAccent();
	}

	/**
	 * After a stop, settings are re-read first so that the TTS and ASR reconfiguration below uses
	 * the current accent codes.
	 */
	@Override
	protected void onRestart() {
		logger.debug("onRestart");
		super.onRestart();
		if (DebugHelper.isDebugEnabled()) {
			logger.info("Indigo.onRestart()");
		}
		applySettings();
		updateTtsConfiguration();
		// -1: use the device default ASR language
		if (asrAccent == -1) {
			requestLanguageDetails();
		} else {
			updateAsrConfiguration();
		}
	}

	/**
	 * Hides the keyboard once the layout exists, prepares ImageUtils for this activity, records a
	 * screen view and connects the location client built in onCreate. onStop disconnects it, so
	 * the two calls must stay paired.
	 */
	@Override
	protected void onStart() {
		logger.debug("onStart");
		super.onStart();
		if (DebugHelper.isDebugEnabled()) {
			logger.info("Indigo.onStart()");
		}
		EditText editText = (EditText) findViewById(R.id.text_DictationResult);
		if (editText != null) {
			hideKeyboard(editText);
		}
		ImageUtils.initializeWithActivity(this);
		GoogleAnalyticsHelper.sendScreenView(GoogleAnalyticsHelper.ScreenName.INDIGO_ACTIVITY);
        apiClient.connect();
	}

	/**
	 * Requests the device default language accent when the asr setting is set to default
	 */
	private void requestLanguageDetails() {
		// Asks recognizers for their language details through an ordered broadcast.
		// LanguageDetailsReceiver receives the final result on `handler`; the broadcast starts
		// with RESULT_OK and no data or extras.
		Intent detailsIntent = new Intent(
				RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
		sendOrderedBroadcast(detailsIntent, null, new LanguageDetailsReceiver(
				this, null), handler, Activity.RESULT_OK, null, null);
	}

	//update the asr engine
	private void updateAsrConfiguration() {
		// Always selects the Google recognizer; only the locale derived from asrAccent varies, and
		// the last argument true is passed through as is.
		Locale locale = SettingsValues.getLocaleFromSettingValue(asrAccent);
		asrTts.updateAsrConfiguration(this, AvailableASRs.GOOGLE, locale, true);
	}

	/**
	 * Always uses the Google TTS engine. For example, ttsAccent 2 yields en_AU, 1 yields en_US,
	 * and 0 or an unknown code such as 7 keeps the en_GB default.
	 */
	private void updateTtsConfiguration() {
		Locale newTTSLocale = new Locale("en", "GB");
		switch (ttsAccent) {
		case 1:
			newTTSLocale = new Locale("en", "US");
			break;
		case 2:
			newTTSLocale = new Locale("en", "AU");
			break;
		}
		asrTts.updateTtsConfiguration(this, AvailableTTS.GOOGLE, newTTSLocale);
	}

	/**
	 * Startup order matters here. The crash handler goes in first; then Facebook, crash reporting
	 * and the location client are set up. Settings are applied before any accent or theme is read,
	 * the layout is inflated before any findViewById, and asrTts is obtained before
	 * updateAsrConfiguration uses it. The pager is wired last, and startupPending leaves the first
	 * request to onResume.
	 */
	@SuppressLint("WorldReadableFiles")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.debug("onCreate Settings.System.ALWAYS_FINISH_ACTIVITIES = "
				+ ApplicationClass.isAlwaysFinishActivities());
		super.onCreate(savedInstanceState);

		// Installed before the rest of setup so that a crash in any later step reaches the custom
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		Log.e("indigodebug", "BUG CATCHER SET");

        FacebookSdk.sdkInitialize(this);
        FacebookSdk.setIsDebugEnabled(true);
		// Created here so that a Facebook result arriving through onActivityResult has a manager
		// even if loginToFacebook has not run yet.
		callbackManager = CallbackManager.Factory.create();
		// Published for the static loginToFacebook.
		ctxIndigo = Indigo.this;
		// Started here and stopped in onDestroy.
		profileTracker = new ProfileChangeTracker(this);
		profileTracker.startTracking();

		// Initialise BugSense
		BugSenseHandler.initAndStartSession(this, DefaultConfig.getBugsenseApiKey());
		HackUtils.doNotSetThatThreadPolicy();

        // Create a GoogleApiClient instance
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Balanced-power request built at creation. onConnected later replaces this field with a
        // new high-accuracy, one-second request before asking for updates, so these intervals are
        // not the ones passed to requestLocationUpdates.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // 1000 * 60 * 30 = 1,800,000 ms (30 minutes) for the interval; the next line gives 1000 *
        // 60 * 1 = 60,000 ms for the fastest interval.
        locationRequest.setInterval(1000 * 60 * 30); //30 min
        locationRequest.setFastestInterval(1000 * 60 * 1); //1 min

		// Store the most recent last known position
	    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
	    // Seeds the stored location before the Play services client connects, using the newer of
	    // the last GPS and network fixes.
	    Location GPSLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	    Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		Location lastLocation = null;
		// With both fixes present, the later getTime wins: a GPS fix at 5,000 ms and a network fix
		// at 9,000 ms picks the network fix. With only one present, that one is used; with none,
		// the stored location is left as it was.
		if((GPSLocation != null) && (networkLocation != null)){
			if(GPSLocation.getTime() > networkLocation.getTime()){
				lastLocation = GPSLocation;
			}else{
				lastLocation = networkLocation;
			}
		}else{
			if(GPSLocation != null){
				lastLocation = GPSLocation;
			}else{
				if(networkLocation != null){
					lastLocation = networkLocation;
				}
			}
		}
		if(lastLocation != null){
			UserDataStorage.getInstance().setLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
		}
		// Must run before the theme read and the asrAccent test further down, which depend on
		// fresh settings.
		applySettings();
		String theme = SettingsManager.getReaderInstance().getThemeLight() ? "light" : "dark";
		CrashReportHelper.sendEvent("Starting session with " + theme + " theme");
		if (DebugHelper.isDebugEnabled()) {
			logger.info("Indigo.onCreate()");
		}
		// Consumed by the first onResume, which sends or defers the startup request.
		startupPending = true;

		getWindowManager().getDefaultDisplay();

		// Every view lookup below searches this layout, so it has to be set before them.
		setContentView(R.layout.dictation);
		if(ThemeHelper.isThemeDark()) {
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.dictation_root);
			rl.setBackgroundColor(getResources().getColor(R.color.indigo_black_dark));
		}

		// A missing font asset would throw here and stop onCreate.
		lightTypeface = Typeface.createFromAsset(getAssets(),
						"Roboto-Light.ttf");
		mediumTypeface = Typeface.createFromAsset(getAssets(),
				"Roboto-Medium.ttf");
				
		// Passing `handler` ties the speech engine's callbacks to the thread that created this
		// activity.
		asrTts = AsrTTSInstance.getInstance(handler);
		Handler h = new Handler();  
		// The runnable is posted rather than run, so it executes on this thread only after the
		// current lifecycle callback has returned.
		h.post(new StartupRunnable(this));
		// Volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
				
		// -1: use the device default ASR language
		if (asrAccent == -1) {
			// The language-details broadcast answers later, so in this case
			// LanguageDetailsReceiver handles the reply after onCreate has returned.
			requestLanguageDetails();
		} else {
			updateAsrConfiguration();
		}
		// The idle microphone icon starts listening through MicClickListener. Its themed
		// background is assigned again further down through a second lookup of the same view id.
		ImageView btnStartDictation = (ImageView) findViewById(R.id.btn_startDictation);
		btnStartDictation.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.icon_mic_inactive));
		btnStartDictation.setOnClickListener(createMicClickListener());
		
		// Taps anywhere on the footer go to FooterClickListener.
		LinearLayout footerView = (LinearLayout) findViewById(R.id.footerView);
		footerView.setBackgroundColor(ThemeHelper.getColor(Color.WHITE, this));
		footerView.setOnClickListener(new FooterClickListener(this));

		// The dictation field gets four listeners, each built with this activity so it can call
		// back into it. The keyboard is hidden first so the screen opens without it.
		EditText editText = (EditText) findViewById(R.id.text_DictationResult);
		editText.setTextColor(ThemeHelper.getColor(Color.BLACK, this));
		hideKeyboard(editText);
		editText.setOnClickListener(new DictationTextClickListener(this));
		editText.setOnFocusChangeListener(new FocusChangeListener(this));
		editText.addTextChangedListener(new TextChangeWatcher(this));
		editText.setOnEditorActionListener(new EditorActionListener(this));
		
		LinearLayout footerBorder = (LinearLayout) findViewById(R.id.footer_border);
		footerBorder.setBackgroundColor(ThemeHelper.getColor(R.color.indigo_lighter_gray, this));
		
		ImageView imageIcon = (ImageView)findViewById(R.id.btn_startDictation);
		imageIcon.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.icon_mic_inactive));
		
		ImageView imageIconBg = (ImageView)findViewById(R.id.icon_mic_background);
		imageIconBg.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.icon_mic_active_background));
		
		// The Go button hands the typed text to GoButtonClickListener.
		Button buttonGo = (Button)findViewById(R.id.buttonGo);
		buttonGo.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.icon_mic_send));
		buttonGo.setOnClickListener(new GoButtonClickListener(this));

		// Pre-fills the field with the application's initial string when one is set; nothing is
		// sent here.
		String initialString = ((ApplicationClass)getApplication()).getInitialString();
		if (initialString != null) {
			((EditText) findViewById(R.id.text_DictationResult)).setText(initialString);
		}

		// Pager
		pager = (ViewPager) findViewById(R.id.sectionPager);
		// The adapter serves as both the page source and the page-change listener.
		pagerAdapter = new ScreenSlidePagerAdapter(getFragmentManager(), this);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pagerAdapter);
		// Position 1 is the conversation page that getConversationFragment reads.
		pager.setCurrentItem(1);// Set current tab to conversation fragment
		// With four pages, a limit of 4 keeps every page's fragment attached while any other page
		// is shown.
		pager.setOffscreenPageLimit(4);
	}

	// Communication from Fragments back to the activity.	
	 public void sendTextInputFromUser(final String text) {
		// Shared by typed and button input. When ASR is ready, the input info carries the
		// recognizer's last result list (which getLastResultsListAndResetList empties), its locale
		// and its type; otherwise a fixed click-type info is used. The text is sent with
		// doneEditing true, so a user bubble is added.
		JSONObject json = null;
		if (asrTts.isASRReady()) {
			json = ASRInformationBuilder.createJSONWithInputInfoClickButton(text, 
					asrTts.getLastResultsListAndResetList(),true,
					asrTts.getASRLocale(), asrTts.getASRType());
		} else {
			json = ASRInformationBuilder.createJSONWithInputInfoFixedClickType();
		}

		sendData(text, json, true);
  	}
	 
	 /**
	  * Same input-info choice as sendTextInputFromUser, including emptying the recognizer's last
	  * result list, but sent with doneEditing false so that no user bubble appears.
	  */
	 public void sendSimulatedInputFromUser(final String text) {
			JSONObject json = null;
			if (asrTts.isASRReady()) {
				json = ASRInformationBuilder.createJSONWithInputInfoClickButton(text, 
						asrTts.getLastResultsListAndResetList(),true,
						asrTts.getASRLocale(), asrTts.getASRType());
			} else {
				json = ASRInformationBuilder.createJSONWithInputInfoFixedClickType();
			}
			sendData(text, json, false);
	 	}

	/**
	 * Listener for the grey microphone icon (on the focused text field)
	 *
	 * @return the click listener
	 */
	private View.OnClickListener createMicClickListener() {
		// Used for the idle microphone icon in onCreate.
		return new MicClickListener(this);
	}

	/**
	 * Listener for the glowing microphone icon (while listening)
	 *
	 * @return the click listener
	 */
	private View.OnClickListener createGlowClickListener() {
		// Attached to the glow layout in startMicGlowAnimation and removed again in
		// stopMicrophoneGlow.
		return new GlowClickListener(this);
	}

	/** Calls asrTTSInstance to kill any pending action */
	public void killAsrAutoStart() {
		// Null check because this public method may run before onCreate has assigned asrTts.
		if (asrTts != null) {
			asrTts.killAsrAutoStart();
		}
	}

	/**
	 * Starts recognition at once and, 500 ms later on a Timer thread, runs ListeningTimerTask with
	 * a Handler made on the calling thread so that task can post back to it. micReady is cleared
	 * first, so taps that arrive before it is set true again only log a message.
	 */
	public void startListening() {
		if(micReady){
			micReady = false;
			Handler mHandler = new Handler();
			// A new Timer per call; the wrapper cancels it after its single run so that its
			// background thread ends.
			final Timer timerASR = new Timer();
			final TimerTask listeningTask = new ListeningTimerTask(this, mHandler);
			timerASR.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						listeningTask.run();
					} finally {
						// Cancelling in finally stops the timer thread even if the listening task
						// throws.
						timerASR.cancel();
					}
				}
			}, 500);
			// Clears any previous text so that the coming recognition result starts from an empty
			// field.
			EditText editText = (EditText) findViewById(R.id.text_DictationResult);
			if (editText != null) {
				editText.setText("");
			}
			asrTts.startVoiceRecognition();
		}else{
			Log.e("indigodebug", "Blocked fast tap!!");
		}
	}

	public void stopListening() {
		Log.i("indigodebug", "***** STOP LISTENING (send bc)*****");
		// Sent as a normal broadcast on the application context. asrTtsReceiver, registered for
		// "asrtts" in onResume, receives it only while this activity is resumed.
		Intent i = new Intent("asrtts");
		i.putExtra("payload", "STOP");
        this.getApplicationContext().sendBroadcast(i);
	}

	/** Triggers the animation of the mic icon when the process is started */
	private void startMicGlowAnimation() {
		// Swaps the idle microphone for the glow layout and cross-fades two glow images: the max
		// image fades out while the min image fades in, each over 1000 ms with deceleration.
		// GlowFadeInListener and GlowFadeOutListener receive both images and the opposite
		// animations, so the cycle can continue each time one half ends.
		final RelativeLayout mic_glow_layout = (RelativeLayout) findViewById(R.id.btn_mic_glow);
		final ImageView mic_glow_max = (ImageView) findViewById(R.id.btn_mic_glow_max);
		final ImageView mic_glow_min = (ImageView) findViewById(R.id.btn_mic_glow_min);
		RelativeLayout mic_inactive_layout = (RelativeLayout) findViewById(R.id.btn_mic_inactive);

		mic_glow_max.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.icon_mic_active_animbegin));
		mic_glow_min.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.icon_mic_active_animend));

		mic_glow_layout.setVisibility(View.VISIBLE);
		mic_inactive_layout.setVisibility(View.GONE);
		
		Animation fadeIn_max = new AlphaAnimation(0, 1);
		fadeIn_max.setInterpolator(new DecelerateInterpolator());
		fadeIn_max.setStartOffset(0);
		fadeIn_max.setDuration(1000);
		
		Animation fadeOut_max = new AlphaAnimation(1, 0);
		fadeOut_max.setInterpolator(new DecelerateInterpolator());
		fadeOut_max.setStartOffset(0);
		fadeOut_max.setDuration(1000);
		
		Animation fadeIn_min = new AlphaAnimation(0, 1);
		fadeIn_min.setInterpolator(new DecelerateInterpolator());
		fadeIn_min.setStartOffset(0);
		fadeIn_min.setDuration(1000);
		
		Animation fadeOut_min = new AlphaAnimation(1, 0);
		fadeOut_min.setInterpolator(new DecelerateInterpolator());
		fadeOut_min.setStartOffset(0);
		fadeOut_min.setDuration(1000);

		// Only the two max-image animations get listeners; the min-image animations are handed to
		// those listeners.
		fadeIn_max.setAnimationListener(new GlowFadeInListener(this, mic_glow_max,
				fadeOut_max, mic_glow_min, fadeIn_min));
		
		fadeOut_max.setAnimationListener(new GlowFadeOutListener(this, mic_glow_max,
				fadeIn_max, mic_glow_min, fadeOut_min));
		// Both halves start together, so at any moment one image brightens while the other dims.
		mic_glow_max.startAnimation(fadeOut_max);
		mic_glow_min.startAnimation(fadeIn_min);
		// Taps on the glow go to GlowClickListener until stopMicrophoneGlow removes the listener.
		mic_glow_layout.setOnClickListener(createGlowClickListener());
	}

	/** Stops the animation of the mic icon when proccess is complete */
	public void stopMicrophoneGlow(String from){
		// The from argument is only logged.
		Log.e("indigodebug", "Stop Glow from: " + from);
		RelativeLayout mic_glow_layout = (RelativeLayout) findViewById(R.id.btn_mic_glow);
		// Hides the glow, drops its click listener and detaches both animations before showing the
		// idle microphone again, undoing startMicGlowAnimation step by step.
		mic_glow_layout.setVisibility(View.GONE);
		mic_glow_layout.setOnClickListener(null);
		
		final ImageView mic_glow_max = (ImageView) findViewById(R.id.btn_mic_glow_max);
		final ImageView mic_glow_min = (ImageView) findViewById(R.id.btn_mic_glow_min);
		
		mic_glow_max.setAnimation(null);
		mic_glow_min.setAnimation(null);
		
		RelativeLayout mic_inactive_layout = (RelativeLayout) findViewById(R.id.btn_mic_inactive);
		mic_inactive_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Three entry points into sendStartupData. The from label only reaches the debug log and
	 * ActionSystem.parse, and "unknown" is used when the caller gives none.
	 */
	private void sendStartupDataDefault(){
		sendStartupData(null, "unknown");
	}
	
	private void sendStartupDataFrom(String from) {
		sendStartupData(null, from);
	}

	private void sendStartupDataWithInput(String payload) {
		sendStartupData(payload, "unknown");
	}

	/**
	 * Builds the startup request locally and hands it to ActionSystem.parse rather than sending
	 * raw text through sendData. The JSON is a silent system answer whose extraData asks for
	 * action "getInfo" with infoType ["full"], getUserInput set to the string "false", and an
	 * optional simulatedUserInput. For example, sendStartupDataWithInput("hello") adds
	 * "simulatedUserInput":"hello". If building the JSON throws JSONException, nothing is sent.
	 */
	private void sendStartupData(String payload, String from) {
		try {
			JSONObject json = new JSONObject();
			JSONObject actionJSON = new JSONObject();

			JSONArray infoTypeArray = new JSONArray();
			infoTypeArray.put("full");

			json.put("answer", "");
			json.put("hideAnswerText", false);
			json.put("type", "system");
			json.put("isTemporaryText", false);
			json.put("ack", false);
			json.put("emotion", "");

			actionJSON.put("name", "getInfo");
			actionJSON.put("infoType", infoTypeArray);

			// A null or empty payload leaves the key out; this is what the default and onResume
			// paths produce.
			if (payload != null && !payload.isEmpty()) {
				actionJSON.put("simulatedUserInput", payload);
			}

			JSONObject extraJSON = new JSONObject();
			extraJSON.put("action", actionJSON);
			extraJSON.put("getUserInput", "false");

			json.put("extraData", extraJSON);
			logger.debug("sendStartupData from " + from);
			// Re-registers this activity so that replies to the startup request arrive here.
			ActionManager.getInstance().setCallBack(this);
			(new ActionSystem()).parse(this, json, from);
		} catch (JSONException e) {
		}
	}

	/**
	 * Show and hide both go to IndigoMediaPlayerService through startService with a boolean extra.
	 * onPause shows the notification only while playback is running; onResume and onDestroy hide
	 * it.
	 */
	private void showMediaNotification() {
		Intent intent = new Intent(this, IndigoMediaPlayerService.class);
		intent.putExtra("com.indigo.show_notification", true);
		startService(intent);
	}

	private void hideMediaNotification() {
		Intent intent = new Intent(this, IndigoMediaPlayerService.class);
		intent.putExtra("com.indigo.hide_notification", true);
		startService(intent);
	}

	private void markResumed() {
		resumed = true;
	}

	private void markPaused() {
		resumed = false;
	}

	public boolean isActivityResumed() {
		return resumed;
	}

	/**
	 * Registered on every onResume with the configured app id and listener.
	 */
	private void registerCrashManager() {
		CrashManager.register(this, DefaultConfig.getHockeyAppId(), HockeyAppHelper.getCrashManagerListener());
	}

	/**
	 * Runs on every return to the foreground. It registers the two application-context receivers
	 * and sends or defers the one-time startup request. It then reapplies settings, clears the
	 * one-shot launch extras after copying them into locals, and registers the three media
	 * receivers before refreshing the media page. Everything registered here is removed in
	 * onPause.
	 */
	@Override
	public void onResume() {
		logger.debug("onResume");

		app.gi();
		app.ctx = getApplicationContext();
		this.getApplicationContext().registerReceiver(asrTtsReceiver, new IntentFilter("asrtts"));
		this.getApplicationContext().registerReceiver(injectInputReceiver, new IntentFilter("injectuserinput"));
		if (DebugHelper.isDebugEnabled()) {
			logger.info("Indigo.onResume()");
		}
		registerCrashManager();
		markResumed();
		SettingsReader reader = SettingsManager.getReaderInstance();
		boolean openASR = reader.getOpenASR();
		boolean openMediaPlayer = reader.getShowMediaFragment();
		boolean reloadMediaPlayer = reader.getReloadMediaFragmentOnResume();

		// startupPending is true only after onCreate, so this branch runs once per activity
		// instance even though onResume runs many times.
		if( startupPending ) {
			if( !openASR ) {
				sendStartupDataFrom("onResume");
			} else {
				// With open-ASR set, the startup request waits for the first input and carries it
				// as simulated user input; see sendData.
				deferStartupSend = true;
			}
			startupPending = false;
		}

		EditText editText = (EditText)findViewById(R.id.text_DictationResult);
		if( editText != null ) {
			hideKeyboard( editText );
		}

		// Deletes the temporary screenshot files that ScreenshotHandler left in place.
		ScreenshotHandler.deleteTempFiles(this);
		// Called after the startup request has been sent or deferred, and before settings are
		// reapplied.
		super.onResume();
		applySettings();

		// Rebuilds the options menu on each resume.
		invalidateOptionsMenu();
		
		if (openASR) {
			Log.e("indigodebug", "onRESUME: if OpenASR, startlistening");
		}
		
		// Reset On-Launch Extra settings
		SettingsWriter settingsWriter = SettingsManager.getWriterInstance();
		// The open-ASR, show-media and reload-media values were already copied into locals above,
		// so clearing them here makes them apply to this resume only.
		settingsWriter.resetOnLaunchExtras();
		settingsWriter.commit();
		
		// The activity is visible again, so the playback notification is no longer needed.
		hideMediaNotification();
		LocalBroadcastManager.getInstance(this).registerReceiver(mediaControlsReceiver, new IntentFilter(REFRESH_MEDIA_PLAYER_CONTROLS_BROADCAST));
        LocalBroadcastManager.getInstance(this).registerReceiver(mediaQueueReceiver, new IntentFilter(REFRESH_MEDIA_PLAYER_QUEUE_BROADCAST));
        LocalBroadcastManager.getInstance(this).registerReceiver(mediaReloadReceiver, new IntentFilter(RELOAD_MEDIA_PLAYER_QUEUE_BROADCAST));
        // The media page is refreshed when something is playing or paused, or when a reload was
        // requested. A reload request replaces the queue refresh with a full reload.
        if (IndigoMediaPlayer.isPlaying() || IndigoMediaPlayer.isPaused() || reloadMediaPlayer) {
            refreshMediaControls();
            if (reloadMediaPlayer) {
                reloadMediaQueue();
            } else {
                refreshMediaQueue();
            }
        }
        if (openMediaPlayer) {
            // Position 2 is the media player page.
            pager.setCurrentItem(2);
        }

	}

	/**
	 * Undoes onResume. It marks the activity paused, shows the playback notification only if media
	 * is actively playing (not merely paused), and unregisters all five receivers registered
	 * there. The pending acknowledgement timer is killed so that it cannot fire while the activity
	 * is in the background.
	 */
	@Override
	protected void onPause() {
		Log.e("indigodebug", "onPause");
		logger.debug("onPause");
		if (DebugHelper.isDebugEnabled()) {
			logger.info("Indigo.onPause()");
		}
		super.onPause();
		markPaused();
		if (IndigoMediaPlayer.isPlaying()) {
			showMediaNotification();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaControlsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaQueueReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaReloadReceiver);
		this.getApplicationContext().unregisterReceiver(asrTtsReceiver);
		this.getApplicationContext().unregisterReceiver(injectInputReceiver); 
		AckDelayHelper.killTimer();
	}

	@Override
	protected void onStop() {
		logger.debug("onStop");
		if (DebugHelper.isDebugEnabled()) {
			logger.info("Indigo.onStop() ");
		}
       	// Pairs with connect in onStart; only a connected client is disconnected.
       	if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
        super.onStop();
	}

	/**
	 * super.onDestroy runs first, inside a catch for IllegalArgumentException that only logs, so
	 * the cleanup below still runs. The speech engine is shut down if it is ready, playback stops,
	 * the notification is hidden, and the profile tracker started in onCreate stops.
	 */
	@Override
	protected void onDestroy() {
		logger.debug("onDestroy");
		if (DebugHelper.isDebugEnabled()) {
			logger.debug("Indigo.onDestroy()");
		}
		try {
			super.onDestroy();
		} catch (IllegalArgumentException e) {
			logger.error("Exception while destroying Indigo", e);
		}

		if (asrTts.isTTSReady()) {
			Log.e("indigodebug", "OnDESTROY - asrTTSInstance.shutdownSpeaker()");
			asrTts.shutdownSpeaker();
		}
		IndigoMediaPlayer.stop(this);
		hideMediaNotification();
		profileTracker.stopTracking();
	}

	/**
	 * Intercept the activity start to show a message when no activity can
	 * handle the intent.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// A request that no installed app can handle shows a long toast instead of crashing. This
		// covers only calls that reach this two-argument form, such as the settings screen and the
		// web view.
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,
					getString(R.string.activity_not_available),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Debug sample: six faces times six sizes gives 36 rows, each added to the conversation as its
	 * own bubble, in the order thin, light, regular, medium, bold, condensed.
	 */
	@Override
	public void showFonts() {
		Typeface roboto = Typeface.createFromAsset(getAssets(),
				"Roboto-Light.ttf");
		Typeface robotoThin = Typeface.createFromAsset(getAssets(),
				"Roboto-Thin.ttf");
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		Typeface robotoMedium = Typeface.createFromAsset(getAssets(),
				"Roboto-Medium.ttf");
		Typeface robotoCondensed = Typeface.createFromAsset(getAssets(),
				"Roboto-Condensed.ttf");
		Typeface robotoBold = Typeface.createFromAsset(getAssets(),
				"Roboto-Bold.ttf");

		// Sizes are passed to setTextSize without a unit, which the platform reads as scaled
		// pixels.
		int[] sizes = new int[]{16, 18, 20, 22, 24, 26};

		for (int size : sizes) {
			addFontSample(robotoThin, size, "Thin " + size + "");
		}
		for (int size : sizes) {
			addFontSample(roboto, size, "Light " + size + "");
		}
		for (int size : sizes) {
			addFontSample(robotoRegular, size, "Regular " + size + "");
		}
		for (int size : sizes) {
			addFontSample(robotoMedium, size, "Medium " + size + "");
		}
		for (int size : sizes) {
			addFontSample(robotoBold, size, "Bold " + size + "");
		}
		for (int size : sizes) {
			addFontSample(robotoCondensed, size, "Condensed " + size + "");
		}
	}
	
	/**
	 * Builds one black sample line in the given font and size and appends it to the conversation
	 * in an app-style bubble. The zero width plus the fill-parent table parameters let the
	 * surrounding layout decide the width.
	 */
	private void addFontSample(Typeface font, int size, String text) {
		LayoutInflater inflater;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TextView fontSample = new TextView(this);
		fontSample.setWidth(0);
		fontSample.setLayoutParams(new TableLayout.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		fontSample.setTextColor(Color.BLACK);
		fontSample.setTypeface(font);
		fontSample.setText(text);

		// Inflated without a parent; the sample is placed into the inflated layout's
		// layout_content child.
		LinearLayout row = (LinearLayout) inflater.inflate(
				R.layout.speech_bubble_row_app, null);

		fontSample.setTextSize(size);
		LinearLayout layoutContent = (LinearLayout) row
				.findViewById(R.id.layout_content);
		layoutContent.addView(fontSample);
		addViewToConversationAnimated(this, row);
	}

	/**
	 * Debug panel. It starts from the text already in the debug layout and appends the screen size
	 * class, three size readings, density and dpi values, then shows the result as a conversation
	 * row.
	 */
	@Override
	public void showDebugInfo() {
		LayoutInflater inflater;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.debug, null);
		TextView rowText = (TextView) row.findViewById(R.id.debug_text);

		String text = rowText.getText().toString();

		String screenCategory = "unknown";
		// The size bits are masked out of screenLayout; a value outside the five listed cases
		// keeps "unknown".
		int screenClass = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenClass) {
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			screenCategory = "x-large - at least 960x720 dp";
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			screenCategory = "large - at least 640x480 dp, less than 960x720 dp";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			screenCategory = "normal - at least 470x320 dp, less than 640x480 dp";
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			screenCategory = "small - at least 426x320 dp, less than 470x320 dp";
			break;
		case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
			screenCategory = "undefined";
			break;
		}
		text += "\nScreen size category: " + screenCategory;

		text += "\n";

		// Method 1
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Method 1 uses display metrics, method 2 uses getSize, and method 3 uses the older
		// getWidth/getHeight. Each is converted to dp with the same density.
		text += "\nScreen size - method 1: "
				+ formatScreenSize(dm.widthPixels, dm.heightPixels, dm.density);

		// Method 2
		Point point = new Point();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(point);
		text += "\nScreen size - method 2: "
				+ formatScreenSize(point.x, point.y, dm.density);

		// Method 3
		int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		int height = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getHeight();
		text += "\nScreen size - method 3: "
				+ formatScreenSize(width, height, dm.density);

		text += "\n";

		text += "\nScreen density: " + dm.density;

		// Calculated from the density factor: density 2.0 prints 320.0 dpi. The system value on
		// the next line is the reported densityDpi.
		text += "\nScreen dpi (calculated): " + 160 * dm.density + " dpi";
		text += "\nScreen dpi (from system): " + dm.densityDpi + " dpi";

		text += "\n";

		text += "\n x-dpi: " + dm.xdpi + " - y-dpi: " + dm.ydpi;

		rowText.setText(text);

		addViewToConversationAnimated(this, row);
	}

	private String formatScreenSize(int width, int height, float density) {
		// Pixels are divided by density and truncated to int. For example, 1080x1920 at density
		// 2.625 gives "1080x1920 px - 411x731 dp".
		return "" + width + "x" + height + " px - " + "" + (int) (width / density)
				+ "x" + (int) (height / density) + " dp";
	}

	// Information about previous memory use.
	private long lastAvailMem = 0;
	/**
	 * Previous readings are kept between calls so that showMemoryUse can print each value's
	 * change; lastAvailMem is in bytes and the others in kB. They start at 0, so the first call's
	 * deltas equal the values themselves.
	 */
	private int prevDalvikPrivate = 0;
	private int prevNativePrivate = 0;
	private int prevOtherPrivate = 0;
	private int prevTotalPrivate = 0;
	private int prevDalvikShared = 0;
	private int prevNativeShared = 0;
	private int prevOtherShared = 0;
	private int prevTotalShared = 0;

	/**
	 * Prints global memory figures, then private and shared dirty memory per area for every
	 * running process whose name starts with the app package, each with its change since the
	 * previous reading. When several processes match, they all update the same previous fields, so
	 * each process's deltas are measured against whichever process was printed just before it.
	 */
	@Override
	public void showMemoryUse() {
		LayoutInflater inflater;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.debug, null);
		TextView rowText = (TextView) row.findViewById(R.id.debug_text);

		String text = "";

		// Global memory use
		text += "\n-- Global Memory Use --\n";

		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);

		// availMem is in bytes; dividing by 1024 gives kB, and formatMegabytes divides by 1024
		// again. For example, 1,610,612,736 bytes is 1,572,864 kB, printed as 1,536.00 MB in an
		// English locale.
		text += "\n Available memory : "
				+ formatMegabytes((int) (mi.availMem / 1024))
				+ " ("
				+ formatMegabytes((int) ((mi.availMem - lastAvailMem) / 1024))
				+ ")";
		// Stored in bytes so the next call's subtraction uses the same unit.
		lastAvailMem = mi.availMem;

		text += "\n Low memory : " + mi.lowMemory;

		text += "\n Memory threshold : "
				+ formatMegabytes((int) (mi.threshold / 1024));

		// Indigo memory use
		text += "\n\n";
		text += "\n-- Indigo Memory Use --\n";

		List<ActivityManager.RunningAppProcessInfo> appList = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appInfo : appList) {
			if (appInfo.processName != null
					&& appInfo.processName
							.startsWith("com.garvolin.teneo.va")) {

				// getProcessMemoryInfo takes an array of pids and returns one entry per pid, so
				// index 0 belongs to this process.
				int[] pids = new int[1];
				pids[0] = appInfo.pid;

				Debug.MemoryInfo[] memoryInfo = activityManager
						.getProcessMemoryInfo(pids);
				Debug.MemoryInfo mem = memoryInfo[0];

				text += "\n Private Dirty :";

				text += "\n - Dalvik : "
						+ formatMegabytes(mem.dalvikPrivateDirty)
						+ " ("
						+ formatMegabytes(mem.dalvikPrivateDirty
								- prevDalvikPrivate) + ")";

				text += "\n - Native : "
						+ formatMegabytes(mem.nativePrivateDirty)
						+ " ("
						+ formatMegabytes(mem.nativePrivateDirty
								- prevNativePrivate) + ")";

				text += "\n - Other : "
						+ formatMegabytes(mem.otherPrivateDirty)
						+ " ("
						+ formatMegabytes(mem.otherPrivateDirty
								- prevOtherPrivate) + ")";

				text += "\n -> Total : "
						+ formatMegabytes(mem.getTotalPrivateDirty())
						+ " ("
						+ formatMegabytes(mem.getTotalPrivateDirty()
								- prevTotalPrivate) + ")";

				text += "\n";

				text += "\n Shared Dirty :";

				text += "\n - Dalvik : "
						+ formatMegabytes(mem.dalvikSharedDirty)
						+ " ("
						+ formatMegabytes(mem.dalvikSharedDirty
								- prevDalvikShared) + ")";

				text += "\n - Native : "
						+ formatMegabytes(mem.nativeSharedDirty)
						+ " ("
						+ formatMegabytes(mem.nativeSharedDirty
								- prevNativeShared) + ")";

				text += "\n - Other : " + formatMegabytes(mem.otherSharedDirty)
						+ " ("
						+ formatMegabytes(mem.otherSharedDirty - prevOtherShared)
						+ ")";

				text += "\n -> Total : "
						+ formatMegabytes(mem.getTotalSharedDirty())
						+ " ("
						+ formatMegabytes(mem.getTotalSharedDirty()
								- prevTotalShared) + ")";

				// Stored after printing so that the next call shows differences from this one.
				prevDalvikPrivate = mem.dalvikPrivateDirty;
				prevNativePrivate = mem.nativePrivateDirty;
				prevOtherPrivate = mem.otherPrivateDirty;
				prevTotalPrivate = mem.getTotalPrivateDirty();

				prevDalvikShared = mem.dalvikSharedDirty;
				prevNativeShared = mem.nativeSharedDirty;
				prevOtherShared = mem.otherSharedDirty;
				prevTotalShared = mem.getTotalSharedDirty();
			}
		}

		rowText.setText(text);

		addViewToConversationAnimated(this, row);
	}

	/**
	 * Converts kB to MB with exactly two decimals in the default locale: 2560 gives "2.50 MB", and
	 * a negative delta such as -512 gives "-0.50 MB".
	 */
	private String formatMegabytes(int kb) {
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		return format.format(new Double(kb).doubleValue() / 1024) + " MB";
	}

	/**
	 * User bubbles switch to the conversation page unless the media page (position 2) is showing;
	 * app bubbles always switch. For example, text sent while the media page is open appears
	 * without leaving that page.
	 */
	private void addMessageBubble(final String string, final Boolean userInput) {
		addMessageBubbleFull(string, userInput, false, !userInput || pager.getCurrentItem() != 2);
	}

	/**
	 * Builds one chat bubble. Only the first character is upper-cased, before HTML parsing: "hi
	 * <b>you</b>" becomes "Hi <b>you</b>", and a leading tag stays as it is because '<' has no
	 * upper case. The bubble is added through addViewToConversation with the given page-switch
	 * flag.
	 */
	private void addMessageBubbleFull(final String string, final Boolean userInput, boolean modifiedOutcome, boolean forwardTab) {
		// Null or empty text adds nothing; this also covers sendData with empty input.
		if (string == null || string.length() == 0) {
			return;
		}
		// First character is uppercase
		String text = string.substring(0, 1).toUpperCase() + string.substring(1);
		LayoutInflater inflater;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TextView row = new TextView(this);
		// Zero width with fill-parent table parameters makes the row take the width its container
		// gives it.
		row.setWidth(0);

		row.setLayoutParams(new TableLayout.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		row.setTypeface(lightTypeface);
		row.setLinkTextColor(getResources().getColor(ThemeHelper.getThemedId(R.color.indigo_purple)));
		// LinkMovementMethod makes links in the HTML clickable; the link colour follows the theme.
		row.setMovementMethod( LinkMovementMethod.getInstance());	//	For links within messages
		row.setText(Html.fromHtml(text));
		// The tag holds the displayed plain text after HTML parsing, the same string that is
		// compared with the stored favourites below.
		row.setTag((row.getText().toString()));

		PlainMessageView outerLayout;

		// User bubbles are plain views with 24sp text, a click listener and a favourite toggle.
		// App bubbles are rounded views with 22sp text in theme-dependent grey or black.
		if (userInput) {
			row.setTextColor(ThemeHelper.isThemeDark() ? Color.WHITE : Color.BLACK);
			outerLayout = new PlainMessageView(this);
			outerLayout.setTag(R.id.conversation_user_input, true );
			View layout = inflater
					.inflate(R.layout.speech_bubble_row_user, null);
			row.setTextSize(24.0F);
			row.setOnClickListener(new MessageClickListener(this, row));

			ToggleButton favouriteToggle = (ToggleButton) layout.findViewById(R.id.favouriteToggle);
			favouriteToggle.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.favourite_toggle_button));
			// The toggle starts checked only when the favourites store already holds exactly this
			// displayed text. FavouriteCheckedListener gets the row so that it can act on later
			// changes.
			FavouritesStore favouritesStore = FavouritesStore.init(this);
			if (favouritesStore.getMessages().contains(row.getText().toString())) {
				favouriteToggle.setChecked(true);
			}else {
				favouriteToggle.setChecked(false);
			}
			favouriteToggle.setOnCheckedChangeListener(new FavouriteCheckedListener(this, row));

			outerLayout.addView(layout);
		} else {
			row.setTextColor(ThemeHelper.isThemeDark() ? getResources().getColor(R.color.indigo_gray_text_dark) : Color.BLACK);
			outerLayout = new RoundedCornerMessageView(this);
			View layout = inflater
					.inflate(R.layout.speech_bubble_row_app, null);
			row.setTextSize(22.0F);
			outerLayout.addView(layout);
		}

		// Every bubble text gets the Copy/Cancel context menu defined in onCreateContextMenu.
		registerForContextMenu(row);

		// The modifiedOutcome flag is stored on the outer view under the temporary_text key;
		// displayText passes the action's isTemporary value here.
		outerLayout.setTag(R.id.temporary_text, modifiedOutcome);

		LinearLayout layoutContent = (LinearLayout) outerLayout
				.findViewById(R.id.layout_content);
		// If the inflated layout has no layout_content child, the bubble is silently dropped.
		if (layoutContent != null) {
			layoutContent.addView(row);
			addViewToConversation(this, outerLayout, forwardTab);
		}
	}

	// Long press = context menu in conversation area
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Both items take the long-pressed view's id, so onContextItemSelected tells them apart by
		// order: 0 is Copy and 1 is Cancel.
		menu.add(0, v.getId(), 0, "Copy");
		menu.add(0, v.getId(), 1, "Cancel");
		// Captured when the menu opens, because the selection callback does not receive the view.
		copiedText = ((TextView) v).getText().toString();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Cancel (order 1) changes nothing and falls through to the default handling.
		if (item.getOrder() == 0) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(copiedText);
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Unlike createDataRow, this path goes through createClickableGenericRow, which adds the row
	 * to the conversation immediately and then returns it.
	 */
	private static TableRow createGenericRowFromData(final Context context, final JsonRepresentedData currentData,
			boolean hideSeparator) {
		GenericElement element = GenericElementFactory.createElement(context, currentData);
		return createGenericRow(context, element, hideSeparator);
	}

	private static TableRow createGenericRow(final Context context, GenericElement element, boolean hideSeperator) {
		return createClickableGenericRow(context, element, hideSeperator, null);
	}
	
	/**
	 * Builds the row, attaches the optional click listener and appends the row to the
	 * conversation. Callers get back a row that is already displayed.
	 */
	private static TableRow createClickableGenericRow(final Context context, GenericElement element, 
			boolean hideSeparator, View.OnClickListener clickListener) {
		TableRow clickableGenericRow = getGenericElementRow(context, element, hideSeparator);
		if (clickListener != null) {
			clickableGenericRow.setOnClickListener(clickListener);
		}
		addViewToConversationAnimated(context, clickableGenericRow);
		return clickableGenericRow;
	}

	/**
	 * Builds the row only; the caller has to put it in a container and add it to the conversation.
	 */
	private TableRow createDataRow(JsonRepresentedData data) {
		return createDataRowOpt(data, false);
	}

	/**
	 * hideSeparator is passed as getGenericElementRow's isFooter argument, so true removes the
	 * row's bottom padding and leaves the separator alone.
	 */
	private TableRow createDataRowOpt(JsonRepresentedData data, boolean hideSeparator) {
		GenericElement element = GenericElementFactory.createElement(this, data);
		return getGenericElementRow(this, element, hideSeparator);
	}

	/**
	 * Same as createDataRow, but the element is built from an action object.
	 */
	private TableRow createActionRow(ActionAbstract action) {
		return createActionRowOpt(action, false);
	}

	private TableRow createActionRowOpt(ActionAbstract action, boolean hideSeparator) {
		GenericElement element = GenericElementFactory.createElement(this, action);
		return getGenericElementRow(this, element, hideSeparator);
	}
	
	/**
	 * Same as the three-argument form, plus an optional click listener on the whole row.
	 */
	public static TableRow getGenericElementRow(final Context context, GenericElement element, boolean isFooter, View.OnClickListener clickListener) {
		TableRow genericElementRow = getGenericElementRow(context, element, isFooter);
		if (clickListener != null){
			genericElementRow.setOnClickListener(clickListener);
		}
		
		return genericElementRow; 
	}
	
	/**
	 * Fills a row inflated from the element's layout. Padding values are dp multiplied by density
	 * and truncated: 8 at density 2.0 gives 16 px. The separator flipper shows child 1 in the dark
	 * theme and child 0 otherwise. removesSeparator takes the separator out of the layout (GONE)
	 * and wins over hidesSeparator, which keeps its space (INVISIBLE). Title, icon and content
	 * views are assumed present in every layout, while subtitle, icon title and avatar are checked
	 * for null. isFooter only sets the bottom padding to 0.
	 */
	public static TableRow getGenericElementRow(final Context context, GenericElement element, boolean isFooter) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float scale = metrics.density;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow row = (TableRow) inflater.inflate(element.getLayout(), null);

		LinearLayout headerView = (LinearLayout) row.findViewById(R.id.generic_header_view);
		headerView.setPadding((int) (scale * element.getPaddingLeft()), (int) (scale * element.getPaddingTop()),
				(int) (scale * element.getPaddingRight()), (int) (scale * element.getPaddingBottom()));

		// Separator.
		CustomViewFlipper separatorHolder = (CustomViewFlipper) row.findViewById(R.id.separator);
		separatorHolder.setDisplayedChild(ThemeHelper.isThemeDark() ? 1 : 0);
		View separator = separatorHolder.getCurrentView().findViewById(R.id.separator_line);
		if (element.removesSeparatorMargins()) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) separator.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			separator.setLayoutParams(layoutParams);
		}
		if (element.removesSeparator()) {
			separatorHolder.setVisibility(View.GONE);
		} else if (element.hidesSeparator()) {
			separatorHolder.setVisibility(View.INVISIBLE);
		}

		// measureAllChildren false lets the flipper size itself to the shown child rather than the
		// largest child.
		separatorHolder.setMeasureAllChildren(false);

		ImageView avatar = (ImageView) row.findViewById(R.id.generic_avatar_view);
		if (avatar != null) {
			// 48 dp in pixels, truncated: density 1.5 gives 72 px.
			float size = (int) (48 * scale);
			// A URL avatar is loaded asynchronously by the image loader library with in-memory
			// caching; a bitmap avatar is set directly; with neither, the avatar is hidden.
			if (element.getAvatarURL() != null) {
				Log.e("indigodebug", "FACEBOOK PROFILE PIC URL: " + element.getAvatarURL());
				LinearLayout.LayoutParams avatarLayout = new LinearLayout.LayoutParams(
						(int) size, (int) size);
				avatar.setLayoutParams(avatarLayout);

				// The loader is initialised with the default configuration on every call.
				ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.build();
				imageLoader.displayImage(element.getAvatarURL(), avatar, options);

			} else if (element.getAvatarBitmap() != null){
				Log.e("indigodebug", "PROFILE PIC URL: 2");
				avatar.setImageBitmap(element.getAvatarBitmap());

				LinearLayout.LayoutParams paramsLogo = new LinearLayout.LayoutParams(
						(int) size, (int) size);
				avatar.setLayoutParams(paramsLogo);
			} else {
				// Hiding the view lets the element fit all the content
				Log.e("indigodebug", "PROFILE PIC URL: 3");
				// GONE rather than INVISIBLE, so the rest of the row takes over the avatar's
				// space.
				avatar.setVisibility(View.GONE);
			}
		}

		// Title.
		IndigoTextView title = (IndigoTextView) row
				.findViewById(R.id.generic_title_view);
		// Each missing text field hides its view, so an element with only a title renders as a
		// single line.
		if (element.getTitle() != null) {
			title.setText(element.getTitle());
			if(ThemeHelper.isThemeDark()) {
				title.setTextColor(context.getResources().getColor(R.color.indigo_white_dark));
			}
		} else {
			title.setVisibility(View.GONE);
		}

		// Subtitle.
		final IndigoTextView subtitle = (IndigoTextView) row
				.findViewById(R.id.generic_subtitle_view);
		if (subtitle != null) {
			if (element.getSubtitle() != null) {
				subtitle.setText(element.getSubtitle());
				if(ThemeHelper.isThemeDark()) {
					subtitle.setTextColor(context.getResources().getColor(R.color.indigo_gray_dark));
				}
			} else {
				subtitle.setVisibility(View.GONE);
			}
		}

		// Icon.
		ImageView icon = (ImageView) row.findViewById(R.id.generic_icon_view);
		if (element.getIcon() != null) {
			icon.setImageResource(element.getIcon());
		} else {
			icon.setVisibility(View.GONE);
		}

		// Icon title.
		final IndigoTextView iconTitle = (IndigoTextView) row
				.findViewById(R.id.generic_icon_title_view);
		if (iconTitle != null) {
			if (element.getIconTitle() != null) {
				iconTitle.setText(element.getIconTitle());
				if(ThemeHelper.isThemeDark()) {
					iconTitle.setTextColor(context.getResources().getColor(R.color.indigo_white_dark));
				}
			} else {
				iconTitle.setVisibility(View.GONE);
			}
		}


		// Content.
		IndigoTextView content = (IndigoTextView) row.findViewById(R.id.generic_content_view);
		if (element.getContent() != null) {
			// HTML content gets clickable links in the themed colour; plain content is set without
			// a movement method.
			if (element.isHtmlContent()) {
				content.setLinkTextColor(context.getResources().getColor(ThemeHelper.getThemedId(R.color.indigo_purple)));
				content.setMovementMethod(LinkMovementMethod.getInstance());
			}

			content.setText(element.getContent());
			if(ThemeHelper.isThemeDark()) {
				content.setTextColor(context.getResources().getColor(R.color.indigo_white_dark));
			}
		} else {
			content.setVisibility(View.GONE);
		}

		// Zero bottom padding lets a following row, such as a button bar, sit directly under this
		// one.
		if (isFooter) {
			row.setPadding(row.getPaddingLeft(), row.getPaddingTop(),
					row.getPaddingRight(), 0);
		}

		return row;
	}

	/**
	 * Renders each capability as a rounded bubble holding a header row and one row per example.
	 * Collapsed capabilities hide the header separator and every example's content. The header's
	 * CapabilityRowClickListener receives the example rows and the separator flipper so it can
	 * change them, and each example row sends its own text through ExampleClickListener. A null or
	 * empty list shows nothing.
	 */
	@Override
	public void displayCapabilities(List list) {
		if (list != null && !list.isEmpty()) {
			for (Object item : list) {
				CapabilityData currentData = (CapabilityData) item;
				RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(
						this);

				TableRow row = createDataRow(currentData);
				CustomViewFlipper flipper = (CustomViewFlipper) row.findViewById(R.id.separator);
				if (!currentData.isExpanded()) {
					flipper.setVisibility(View.GONE);
				}
				currentLayout.addView(row);

				List<TableRow> examples = new ArrayList<TableRow>();
				List<String> stringExamples = currentData.getExamples();
				for (int i = 0; i < stringExamples.size(); i++) {
					String item2 = stringExamples.get(i);
					GenericElement elem = new GenericElement();
					elem.setTitle(item2);
					elem.setRemoveSeparator(true);
					// Only the last example is header-only: with three examples, only index 2 is.
					elem.setHeaderOnly(i == stringExamples.size() - 1);
					TableRow exampleRowLayout = getGenericElementRow(this, elem, false,
							new ExampleClickListener(this, item2));

					// Adds 10 dp, converted to pixels by GuiUtils, below each example title.
					View title = exampleRowLayout.findViewById(R.id.generic_title_view);
					title.setPadding(title.getPaddingLeft(), title.getPaddingTop(),
							title.getPaddingRight(), GuiUtils.getPixelsForDip(this, 10.f));

					LinearLayout contentLayout = (LinearLayout) exampleRowLayout.findViewById(R.id.layout_container);
					contentLayout.setVisibility(currentData.isExpanded() ? View.VISIBLE : View.GONE);
					currentLayout.addView(exampleRowLayout);
					examples.add(exampleRowLayout);
				}

				row.setOnClickListener(new CapabilityRowClickListener(this, examples, flipper));

				addViewToConversationAnimated(this, currentLayout);
			}
		}
	}

	/**
	 * The movie, person and video displays delegate layout building to their helper classes and
	 * only add the result to the conversation, switching to the conversation page.
	 */
	@Override
	public void displayMovieList(String title, List movieList) {
		addViewToConversationAnimated(this, MovieLayoutHelper.displayMovieRelatedList(this, title, movieList, "displayMovieList"));
	}

	@Override
	public void displayMoviePersonList(String personTitle,
			List moviePersonList) {
		addViewToConversationAnimated(this, MovieLayoutHelper.displayMovieRelatedList(this, personTitle, moviePersonList, "displayMoviePersonList"));
	}

	@Override
	public void displayMovieDetails(MovieData movieData) {
		addViewToConversationAnimated(this, MovieLayoutHelper.displayMovieDetails(this, movieData));
	}

	@Override
	public void displayMoviePersonDetails(
			MoviePersonData moviePersonData) {
		addViewToConversationAnimated(this, MovieLayoutHelper.displayMoviePersonDetails(this, moviePersonData));
	}

	@Override
	public void displayVideoPlayer(VideoPlayerData videoPlayerData) {
		addViewToConversationAnimated(this, VideoPlayerLayoutHelper.displayVideoPlayer(this, videoPlayerData));
	}

	/**
	 * Shows the translation, speaks it in the language named by ttsLang, and then always reports
	 * back to the ActionManager. The reply has result "success" whatever happened; its value says
	 * whether the text was spoken and, if not, why, for example
	 * {"translatedTextSpoken":false,"ttsErrorMessage":"TTS is not ready"}.
	 */
	@Override
	public void displayTranslation(TranslationData translationData) {
		final Spanned translatedText = Html.fromHtml(translationData.getTranslatedText());
		Locale ttsLocale = null;

		// "es_ES" splits into language and country. A code without "_", such as "fr", makes index
		// 1 throw, and the catch falls back to a language-only locale.
		try {
			String[] splitLang = translationData.getTtsLang().split("_");
			ttsLocale = new Locale(splitLang[0], splitLang[1]);
		} catch (Exception e) {
			ttsLocale = new Locale(translationData.getTtsLang());
		}

		RoundedCornerMessageView currentLayout = new RoundedCornerMessageView( this );

		currentLayout.addView( createDataRowOpt( translationData, false ) );

		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout translationLayout = (LinearLayout)inflater.inflate( R.layout.translation, null );

		IndigoTextView captionText = (IndigoTextView)translationLayout.findViewById( R.id.translation_caption_text );
		captionText.setText(translationData.getCaptionText());

		IndigoTextView highlightedText = (IndigoTextView)translationLayout.findViewById( R.id.translation_translated_text );
		highlightedText.setText(translatedText);

		ImageView speaker = (ImageView)translationLayout.findViewById( R.id.translation_speaker_icon );
		// The speaker icon is hidden only when TTS is ready and reports the locale as unavailable;
		// if TTS is not ready yet, the icon stays visible.
		if (asrTts.isTTSReady() && !asrTts.isTTSLocaleAvailable(ttsLocale)) {
			speaker.setVisibility(View.GONE);
		} else {
			speaker.setImageResource(ThemeHelper.getThemedId(R.drawable.icon_speaker));
		}


		LinearLayout translationContainer = (LinearLayout)translationLayout.findViewById( R.id.translation_container );
		// Tapping the translation box hands the locale and the translated text to
		// TranslationClickListener.
		translationContainer.setOnClickListener( new TranslationClickListener(this, ttsLocale, translatedText));
		if(ThemeHelper.isThemeDark()) {
			translationContainer.setBackgroundColor(getResources().getColor(R.color.indigo_gray_dark));
			captionText.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			highlightedText.setTextColor(getResources().getColor(R.color.indigo_white_dark));
		}
		currentLayout.addView( translationLayout );
		addViewToConversationAnimated( this, currentLayout );

		JSONObject pseudoavandObject = new JSONObject();
		boolean spoken = false;
		String errorMessage = "";
		if (asrTts.isTTSReady()) {
			if (asrTts.isTTSLocaleAvailable(ttsLocale)) {
				// Uses the three-argument speak, which takes no ack delay; translations are never
				// treated as temporary by the auto-start rule.
				asrTts.speak(translatedText.toString(), ttsLocale, shouldAutoStartAsr(translationData.getAsrAutoStart(),translationData.getAckDelay(), false));
				spoken = true;
			} else {
				errorMessage += "Locale " + translationData.getTtsLang() + " was not available.";
			}
		} else {
			errorMessage += "TTS is not ready";
		}
		try {
			pseudoavandObject.put("result", "success");
			pseudoavandObject.put("action", "displayTranslation");
			JSONObject valObject = new JSONObject();
			valObject.put("translatedTextSpoken", spoken);
			valObject.put("ttsErrorMessage", errorMessage);
			pseudoavandObject.put("value", valObject);
		} catch (JSONException jsone) {

		}
		ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", pseudoavandObject.toString(), this);
	}

	@Override
	public void displayHighlight(HighlightData data) {
		addViewToConversationAnimated(this, createHighlightView( data ) );
	}
	
	/**
	 * Added with forwardTab false, so the current page is kept; displayNewsItem does the same.
	 */
	@Override
	public void displayMediaInfo(MediaInfo data) {
		// The bare data row is added without a bubble wrapper.
		addViewToConversation(this, createDataRow( data ), false );
	}

	@Override
	public void displayNewsItem(NewsItemData newsItemData) {
		RoundedCornerMessageView newsLayout = NewsLayoutHelper.displayNewsItem(this, newsItemData);
		newsLayout.setOnClickListener(new NewsClickListener(this, newsItemData));
		addViewToConversation(this, newsLayout, false);
	}

	/**
	 * Builds the highlight bubble: a data row for the highlight item followed by the caption and
	 * the highlighted text. The dark theme recolours the box and both texts.
	 */
	private RoundedCornerMessageView createHighlightView( HighlightData data ) {
		RoundedCornerMessageView currentLayout = new RoundedCornerMessageView( this );

		currentLayout.addView( createDataRowOpt( data, false ) );

		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout highlightLayout = (LinearLayout)inflater.inflate( R.layout.highlight, null );

		IndigoTextView captionText = (IndigoTextView)highlightLayout.findViewById( R.id.caption_text );
		captionText.setText(data.getCaptionText());

		IndigoTextView highlightedText = (IndigoTextView)highlightLayout.findViewById( R.id.highlighted_text );
		highlightedText.setText(data.getHighlightText());
		if(ThemeHelper.isThemeDark()) {
			LinearLayout highlightContainer = (LinearLayout) highlightLayout.findViewById( R.id.highlight_container );
			highlightContainer.setBackgroundColor(getResources().getColor(R.color.indigo_gray_dark));
			captionText.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			highlightedText.setTextColor(getResources().getColor(R.color.indigo_white_dark));
		}

		currentLayout.addView( highlightLayout );
		return currentLayout;
	}

	/**
	 * Puts each contact in its own rounded bubble inside one plain container and adds that
	 * container once. Contacts without an image get the placeholder avatar, and rows are clickable
	 * only when contactAction is given.
	 */
	@Override
	public void displayContacts(final List contacts, ActionContact contactAction) {
		if (contacts != null && !contacts.isEmpty()) {
			PlainMessageView plainLayout = new PlainMessageView(this);
			// Every ContactClickListener is built with this same list object. When a listener is
			// created, the list holds the bubbles up to and including the current contact, and the
			// loop keeps adding to it afterwards.
			List<RoundedCornerMessageView> currentLayouts = new ArrayList<RoundedCornerMessageView>();


			for (Object o : contacts) {
				ContactData cd = (ContactData) o;
				RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(
						this);

				GenericElement genericElement = new GenericElement();

				if (cd.getImage() == null) {
					Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_avatar_placeholder);

					genericElement.setAvatarBitmap( icon);
				} else {
					genericElement.setAvatarBitmap( cd.getImage() );
				}

				genericElement.setTitle( cd.getFullName() )
				.setIcon( ThemeHelper.getThemedId(R.drawable.icon_contacts ) )
				.setRemoveSeparator( true )
				.setLayout( R.layout.table_row_generic_t3 )
				.setHeaderOnly();

				TableRow row = getGenericElementRow(this, genericElement, false);
				currentLayouts.add(currentLayout);

				if (contactAction != null) {
					row.setOnClickListener(new ContactClickListener(this, currentLayouts, contactAction, cd));
				}

				currentLayout.addView(row);
				plainLayout.addView(currentLayout);
			}

			addViewToConversationAnimated( this, plainLayout );
		}
	}


	/**
	 * Delegates to pruneTemporaryMessages on the conversation fragment; bubbles carry their
	 * temporary flag from addMessageBubbleFull.
	 */
	@Override
	public void removeTemporaryText() {
		ConversationFragment conversationFragment = getConversationFragment();
	    conversationFragment.pruneTemporaryMessages();
	}

	/**
	 * Any positive ack delay prevents auto-start. Otherwise TRUE always starts the microphone, and
	 * UNDEFINED starts it only in conversation mode for non-temporary text. Examples: (TRUE, 0,
	 * false) gives true; (TRUE, 300, false) gives false; (UNDEFINED, 0, true) gives false even in
	 * conversation mode.
	 */
	private boolean shouldAutoStartAsr(ActionText.ASRAutoStart asrAutoStart, int ackDelay, boolean isTemporary) {
		return (ackDelay <= 0) && (asrAutoStart == ActionText.ASRAutoStart.TRUE ||
				(asrAutoStart == ActionText.ASRAutoStart.UNDEFINED && conversationMode && !isTemporary));
	}

	@Override
	public void displayText(ActionText textAction) {
		// Speaking and displaying are decided separately, so an action can be spoken without a
		// bubble or shown without speech.
		if (textAction.shouldRead()) {
			// The spoken text is the HTML-stripped form; the bubble below gets the original HTML,
			// which addMessageBubbleFull parses itself.
			String textToSpeak = Html.fromHtml(textAction.getToSpeak()).toString();
			Locale speakLocale = textAction.getSpeakLocale();
			boolean asrAutoStart = shouldAutoStartAsr(textAction.getAsrAutoStart(), textAction.getAckDelay(), textAction.isTemporary());
			if (asrTts.isTTSReady()) {
				asrTts.speak(textToSpeak, speakLocale, asrAutoStart, textAction.getAckDelay());
			} else {
				// When TTS is not ready yet, the text is queued with the same locale, auto-start
				// decision and ack delay.
				asrTts.speakWhenReady(textToSpeak, speakLocale, 
						asrAutoStart, textAction.getAckDelay());
			}
		}
		if (textAction.shouldDisplayOutcome()) {
			addMessageBubbleFull(textAction.getToSpeak(), false,
					textAction.isTemporary(), textAction.showConversationFragment());
		}
	}

	@Override
	public void displayMap(ActionMap mapAction) {
		// Opens the map URL with ACTION_VIEW through startActivity, so the system picks the
		// handling app.
		startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mapAction.getMapURL())));
	}

	/**
	 * Builds a two-row bubble. ImageUtils.download fills the first row's content layout from the
	 * action's image URLs and is given errorTextView for when that fails. The second row holds a
	 * logo button wired to WolframButtonClickListener.
	 */
	@Override
	public void displayWolfram(ActionWolfram wolframAction) {
		RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(
				this, true);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow row = (TableRow) inflater.inflate(R.layout.table_row_wolfram, null);

		LinearLayout contentLayout = (LinearLayout) row.findViewById(R.id.layout_content);

		IndigoTextView errorTextView = new IndigoTextView(this);
		errorTextView.setText("Could not download and display content from Wolfram Alpha at this time. ");

		List imageURLs = wolframAction.getImageURLs();
		String[] images = new String[imageURLs.size()];
		// toArray fills the presized array, giving a String[] of the same length as the URL list.
		images = (String[]) imageURLs.toArray(images);

		ImageUtils.download( contentLayout, errorTextView, images);

		// Powered by
		TableRow rowFooter = (TableRow) inflater.inflate(R.layout.table_row_wolfram, null);
		contentLayout = (LinearLayout) rowFooter.findViewById(R.id.layout_content);

		// The button's sizes are raw pixels, not dp, so the logo's on-screen size varies with
		// screen density.
		Button logo = new Button(this);
		logo.setWidth(160);
		logo.setHeight(27);
		int resid = R.drawable.headerlogo;
		logo.setBackgroundResource(resid);
		LinearLayout.LayoutParams paramsLogo = new LinearLayout.LayoutParams(
				160, 36);
		logo.setLayoutParams(paramsLogo);
		logo.setOnClickListener(new WolframButtonClickListener(this));
		contentLayout.addView(logo);

		currentLayout.addView(row);
		currentLayout.addView(rowFooter);

		addViewToConversationAnimated(this, currentLayout);
	}

	/**
	 * Asks the clock app to set the alarm without showing its UI, then shows the alarm as an
	 * action row. When no app handles the intent, startActivity throws before the bubble is built;
	 * the message is recorded on the ActionManager and false is returned.
	 */
	@Override
	public boolean displayAlarm(ActionAlarm alarmAction)
	{
		boolean success = true;
		try
		{
			Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
			alarmIntent.putExtra(AlarmClock.EXTRA_HOUR, alarmAction.getHours());
			alarmIntent.putExtra(AlarmClock.EXTRA_MINUTES, alarmAction.getMinutes());
			alarmIntent.putExtra(AlarmClock.EXTRA_MESSAGE, alarmAction.getTitle());
			alarmIntent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
			startActivity(alarmIntent);

			RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(this);

			currentLayout.addView(createActionRow(alarmAction));

			addViewToConversationAnimated(this, currentLayout);
		}
		catch (ActivityNotFoundException e)
		{
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			logger.error(e.getMessage());
			success = false;
		}
		return success;
	}

	@Override
	public void previewFacebookStatus(FacebookStatusData facebookStatusData, ActionFacebook actionFacebook) {
		RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(this);
		// Passing isDisplayControls as the row's footer flag drops its bottom padding exactly when
		// a button row is attached below it.
		currentLayout.addView(createDataRowOpt(facebookStatusData, facebookStatusData.isDisplayControls()));
		if (facebookStatusData.isDisplayControls()) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TableRow row = (TableRow) inflater.inflate(R.layout.table_row_2_buttons, null);
			LinearLayout actionsContainer = (LinearLayout)row.findViewById(R.id.actionsContainer);
			Button cancelButton = (Button) row.findViewById(R.id.left_button);
			// Both buttons carry the ActionFacebook object as their tag; the listeners receive the
			// buttons' container.
			cancelButton.setTag(actionFacebook);
			cancelButton.setText("Cancel");

			Button sendButton = (Button) row.findViewById(R.id.right_button);
			sendButton.setTag(actionFacebook);
			sendButton.setText("Send");

			cancelButton.setOnClickListener(new FacebookCancelClickListener(this, actionsContainer));
			sendButton.setOnClickListener(new FacebookSendClickListener(this, actionsContainer));

			currentLayout.addView(row);
		}

		addViewToConversationAnimated(this, currentLayout);
	}

	@Override
	public void displayYelpBusinesses( List businessList, String businessesSearchQuery, ActionYelp actionYelp ) {
		// A null or empty list shows nothing.
		if( businessList != null && !businessList.isEmpty() ) {
			addViewToConversationAnimated(this, YelpLayoutHelper.displayYelpBusinesses(this, businessList, businessesSearchQuery, actionYelp));
		}
	}
	
	/**
	 * Shows a header row plus one row per phone number, email address and postal address, in that
	 * order. Labels fall back to the entry's type through defaultIfEmpty. With clickable true,
	 * each row gets a listener that receives the contact, the entry, the row itself and an
	 * info-type set of metadata, name and the matching kind (phone, email or address).
	 */
	@Override
	public void displayContactDetails(final ContactData contactData, boolean clickable, ActionContact contactAction) {
		RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TableRow headerRow = createDataRow(contactData);
		CustomViewFlipper flipper = (CustomViewFlipper) headerRow.findViewById(R.id.separator);
		// The separator is forced visible under the header and the header's bottom padding is
		// removed, so the detail rows follow directly.
		flipper.setVisibility(View.VISIBLE);
		headerRow.setPadding(headerRow.getPaddingLeft(), headerRow.getPaddingTop(), headerRow.getPaddingRight(), 0);
		currentLayout.addView(headerRow);

		List phoneNumbers = contactData.getPhoneNumbers();
		if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
			Iterator iterator = phoneNumbers.iterator();
			while (iterator.hasNext()) {
				TableRow contactDetailsRow = (TableRow) inflater.inflate(R.layout.contact_details_container, null);
				ContactData.PhoneNumber phoneNumber = (ContactData.PhoneNumber) iterator.next();

				((TextView) contactDetailsRow.findViewById(R.id.label)).setText(defaultIfEmpty(phoneNumber.getLabel(), phoneNumber.getType()));
				((TextView) contactDetailsRow.findViewById(R.id.label)).setTypeface(mediumTypeface);

				((TextView) contactDetailsRow.findViewById(R.id.value)).setText(phoneNumber.getNumber());
				if(ThemeHelper.isThemeDark()) {
					((TextView) contactDetailsRow.findViewById(R.id.label)).setTextColor(getResources().getColor(R.color.indigo_white_dark));
					((TextView) contactDetailsRow.findViewById(R.id.value)).setTextColor(getResources().getColor(R.color.indigo_white_dark));
				}
				if (clickable) {
					Set<ContactInfoTypeEnum> contactInfoTypeSet = new HashSet<ActionContact.ContactInfoTypeEnum>();
					contactInfoTypeSet.add(ContactInfoTypeEnum.metadata);
					contactInfoTypeSet.add(ContactInfoTypeEnum.name);
					contactInfoTypeSet.add(ContactInfoTypeEnum.phone);
					contactDetailsRow.setOnClickListener(new PhoneContactClickListener(this,
							contactData, phoneNumber, contactInfoTypeSet, contactAction, contactDetailsRow));
				}

				currentLayout.addView(contactDetailsRow);
			}
		}

		List emailAddresses = contactData.getEmailAddresses();
		if (emailAddresses != null && !emailAddresses.isEmpty()) {
			Iterator iterator = emailAddresses.iterator();
			while (iterator.hasNext()) {
				TableRow contactDetailsRow = (TableRow) inflater.inflate(R.layout.contact_details_container, null);
				ContactData.EmailAddress emailAddress = (ContactData.EmailAddress) iterator.next();

				((TextView) contactDetailsRow.findViewById(R.id.label)).setText(defaultIfEmpty(emailAddress.getLabel(), emailAddress.getType()));
				((TextView) contactDetailsRow.findViewById(R.id.label)).setTypeface(mediumTypeface);

				((TextView) contactDetailsRow.findViewById(R.id.value)).setText(emailAddress.getAddress());
				if(ThemeHelper.isThemeDark()) {
					((TextView) contactDetailsRow.findViewById(R.id.label)).setTextColor(getResources().getColor(R.color.indigo_white_dark));
					((TextView) contactDetailsRow.findViewById(R.id.value)).setTextColor(getResources().getColor(R.color.indigo_white_dark));
				}
				if (clickable) {
					Set<ContactInfoTypeEnum> contactInfoTypeSet = new HashSet<ActionContact.ContactInfoTypeEnum>();
					contactInfoTypeSet.add(ContactInfoTypeEnum.metadata);
					contactInfoTypeSet.add(ContactInfoTypeEnum.name);
					contactInfoTypeSet.add(ContactInfoTypeEnum.email);
					contactDetailsRow.setOnClickListener(new EmailContactClickListener(this,
							contactData, emailAddress, contactInfoTypeSet, contactAction, contactDetailsRow));
				}

				currentLayout.addView(contactDetailsRow);
			}
		}

		List postalAddresses = contactData.getPostalAddresses();
		if (postalAddresses != null && !postalAddresses.isEmpty()) {
			Iterator iterator = postalAddresses.iterator();
			while (iterator.hasNext()) {
				TableRow contactDetailsRow = (TableRow) inflater.inflate(R.layout.contact_details_container, null);
				ContactData.PostalAddress postalAddress = (ContactData.PostalAddress) iterator.next();

				((TextView) contactDetailsRow.findViewById(R.id.label)).setText(defaultIfEmpty(postalAddress.getLabel(), postalAddress.getType()));
				((TextView) contactDetailsRow.findViewById(R.id.label)).setTypeface(mediumTypeface);

				((TextView) contactDetailsRow.findViewById(R.id.value)).setText(postalAddress.getFormattedAddress());
				if(ThemeHelper.isThemeDark()) {
					((TextView) contactDetailsRow.findViewById(R.id.label)).setTextColor(getResources().getColor(R.color.indigo_white_dark));
					((TextView) contactDetailsRow.findViewById(R.id.value)).setTextColor(getResources().getColor(R.color.indigo_white_dark));
				}
				if (clickable) {
					Set<ContactInfoTypeEnum> contactInfoTypeSet = new HashSet<ActionContact.ContactInfoTypeEnum>();
					contactInfoTypeSet.add(ContactInfoTypeEnum.metadata);
					contactInfoTypeSet.add(ContactInfoTypeEnum.name);
					contactInfoTypeSet.add(ContactInfoTypeEnum.address);
					contactDetailsRow.setOnClickListener(new PostalContactClickListener(this, 
							contactData, postalAddress, contactInfoTypeSet, contactAction, contactDetailsRow)); 
				}

				currentLayout.addView(contactDetailsRow);
			}
		}

		addViewToConversationAnimated(this, currentLayout);
	}

	/**
	 * Returns the fallback when the value is null, blank after trimming, or the text "null" in any
	 * case. For example, ("NULL", 2) gives "2", ("  ", null) gives "", and ("Work", 2) gives
	 * "Work".
	 */
	private static String defaultIfEmpty(String value, Object defaultValue) {
		if (value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value)) {
			return defaultValue != null ? defaultValue.toString() : "";
		} else {
			return value;
		}
	}

	@Override
	public void displayContact(ContactData contactData) {
		// Read-only view: no listeners and no action.
		displayContactDetails(contactData, false, null);
	}

	@Override
	public void displayBrowserLink(ActionBrowser actionBrowser) {
		openUrl(actionBrowser.getURL());
	}

	private void openUrl(String url) {
		// Hands the URL to whichever app handles ACTION_VIEW.
		startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * External pages send the openUrl response first and then open the browser. Internal pages
	 * open WebViewActivity under request code 8000, and the response is sent later from
	 * onActivityResult, only if that activity returns a payload.
	 */
	@Override
	public void openWebView(WebViewData webViewData) {
		if (webViewData.isOpenExternal()) {
			sendOpenUrlResponse(webViewData.getJsonRepresentation().toString());
			openUrl(webViewData.getUrl());
		} else {
			startActivityForResult(WebViewActivity.getIntent(this, webViewData.getUrl(), webViewData.getShareMessage(), 
					webViewData.getJsonRepresentation().toString()), 8000);
		}
	}

	/**
	 * The first column is read without a size check, so a score board needs at least one column.
	 * The second and third are hidden when missing; for example, two columns hide only the third.
	 * Intro text and subtext are hidden when null or blank.
	 */
	@Override
	public void displaySportsScoreBoard(SportsScoreBoardData scoreBoardData) {
		RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout sportsScoreBoardLayout = (LinearLayout) inflater.inflate(
				R.layout.sports_score_board, null);

		IndigoTextView col1Header = (IndigoTextView) sportsScoreBoardLayout
				.findViewById(R.id.sports_score_board_header1);
		IndigoTextView col1Value = (IndigoTextView) sportsScoreBoardLayout
				.findViewById(R.id.sports_score_board_value1);
		col1Header.setText(((SportsScoreBoardData.ScoreBoardColumn) scoreBoardData.getColumns().get(0)).getHeader());
		col1Value.setText(((SportsScoreBoardData.ScoreBoardColumn) scoreBoardData.getColumns().get(0)).getValue());
		IndigoTextView col2Header = (IndigoTextView) sportsScoreBoardLayout
				.findViewById(R.id.sports_score_board_header2);
		IndigoTextView col2Value = (IndigoTextView) sportsScoreBoardLayout
				.findViewById(R.id.sports_score_board_value2);
		if (scoreBoardData.getColumns().size() >= 2) {
			col2Header.setText(((SportsScoreBoardData.ScoreBoardColumn) scoreBoardData.getColumns().get(1)).getHeader());
			col2Value.setText(((SportsScoreBoardData.ScoreBoardColumn) scoreBoardData.getColumns().get(1)).getValue());
		} else {
			col2Header.setVisibility(View.GONE);
			col2Value.setVisibility(View.GONE);
		}
		IndigoTextView col3Header = (IndigoTextView) sportsScoreBoardLayout
				.findViewById(R.id.sports_score_board_header3);
		IndigoTextView col3Value = (IndigoTextView) sportsScoreBoardLayout
				.findViewById(R.id.sports_score_board_value3);
		if (scoreBoardData.getColumns().size() >= 3) {
			col3Header.setText(((SportsScoreBoardData.ScoreBoardColumn) scoreBoardData.getColumns().get(2)).getHeader());
			col3Value.setText(((SportsScoreBoardData.ScoreBoardColumn) scoreBoardData.getColumns().get(2)).getValue());
		} else {
			col3Header.setVisibility(View.GONE);
			col3Value.setVisibility(View.GONE);
		}
		
		String introtext = scoreBoardData.getIntrotext();
		IndigoTextView scoreBoardIntrotext = (IndigoTextView) sportsScoreBoardLayout
				.findViewById(R.id.sports_score_board_introtext);
		if(introtext != null && !introtext.trim().isEmpty()) {
			scoreBoardIntrotext.setText(introtext);
		} else {
			scoreBoardIntrotext.setVisibility(View.GONE);
		}
		String subtext = scoreBoardData.getSubtext();
		IndigoTextView scoreBoardSubtext = (IndigoTextView) sportsScoreBoardLayout
				.findViewById(R.id.sports_score_board_subtext);
		if(subtext != null && !subtext.trim().isEmpty()) {
			scoreBoardSubtext.setText(subtext);
		} else {
			scoreBoardSubtext.setVisibility(View.GONE);
		}	
		
		if(ThemeHelper.isThemeDark()) {
			LinearLayout scoreBoardContent = (LinearLayout) sportsScoreBoardLayout
					.findViewById(R.id.sports_score_board_content);
			scoreBoardContent.setBackgroundColor(getResources().getColor(R.color.indigo_gray_dark));
			scoreBoardIntrotext.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			col1Header.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			col1Value.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			col2Header.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			col2Value.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			col3Header.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			col3Value.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			scoreBoardSubtext.setTextColor(getResources().getColor(R.color.indigo_white_dark));
		}
		currentLayout.addView(sportsScoreBoardLayout);

		addViewToConversationAnimated(this, currentLayout);
	}

	/** Call the device default phone app with the contact's phone number to be called */
	@Override
	public void callContact(ActionCall actionCall) {
		// ACTION_CALL places the call directly with the URI from getCallString rather than opening
		// the dialer; this action requires the CALL_PHONE permission.
		startActivity(new Intent(
				"android.intent.action.CALL",
				Uri.parse(actionCall.getCallString())));
	}

	@Override
	public void displayReminder(ActionReminder reminderAction) {
		View reminderView = CalendarViewFactory.getReminderView(reminderAction, this);
		addViewToConversationAnimated(this, reminderView); 
	}

	/**
	 * Finds the stored reminder by the action's event id and copies in the new title, times and
	 * description. It then saves the store, reloads the reminders list and reschedules the
	 * reminder's alarm. If the id is not found, nothing changes.
	 */
	@Override
	public void updateReminder(ActionReminder reminderAction) {
		RemindersStore remindersStore = RemindersStore.init(this);
	    // Long.parseLong throws NumberFormatException for a non-numeric id.
	    CalendarData reminder = remindersStore.getReminderWithID(Long.parseLong(reminderAction.getEventId()));
	    if (reminder != null) {
	        reminder.setTitle(reminderAction.getTitle());
	        reminder.setStartTime(reminderAction.getStartTime());
	        reminder.setEndTime(reminderAction.getEndTime());
	        reminder.setDescription(reminderAction.getDescription());
	        RemindersStore.init(this).writeDataToDisk(this);
	        getRemindersFragment().listAdapter.reloadData();
	    	
	        Intent intent = new Intent(this, ReminderAlarmActivity.class);
	        intent.putExtra("TEXT", reminder.getDescription());
	        
	        Date date = new java.util.Date(reminder.getStartTime());
	    	String date_format_string = GeneralUtils.getTimeFormat(this);
	    	// The time text uses the app's time format with Locale.UK.
	    	SimpleDateFormat sdf = new SimpleDateFormat(date_format_string, Locale.UK);
	        
	        intent.putExtra("TIME", sdf.format(date));
	        intent.setData(Uri.parse("reminder://"+reminder.getEventID()));
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, 12345, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	        AlarmManager manager = (AlarmManager)getSystemService(ALARM_SERVICE);
	        // AlarmManager.set with a matching PendingIntent replaces the alarm already scheduled
	        // for this reminder.
	        manager.set(AlarmManager.RTC_WAKEUP, reminderAction.getStartTime(), pendingIntent);

	    }
	}

	/**
	 * Stores a new reminder, refreshes the list if its adapter exists, and schedules a wake-up
	 * alarm that opens ReminderAlarmActivity at the start time with the description, the formatted
	 * time and the id.
	 */
	@Override
	public void setReminder(ActionReminder reminserAction) {
		CalendarData reminder = new CalendarData(reminserAction.getTitle(), reminserAction.getDescription(), "", reminserAction.getStartTime(), reminserAction.getEndTime());
		// The id is the current time in whole seconds: 1,700,000,000,999 ms gives 1,700,000,000.
		// Two reminders created within the same second therefore get the same id and the same
		// alarm URI.
		long time = System.currentTimeMillis() / 1000L;
	    reminder.setEventID(time);
		RemindersStore.init(this).addReminder(this, reminder);
		// The list is reloaded only when the reminders fragment has an adapter.
		RemindersFragment.RemindersAdapter adapter = getRemindersFragment().listAdapter;
		if (adapter != null) {
			adapter.reloadData();
		}
		
		Intent intent = new Intent(this, ReminderAlarmActivity.class);
        intent.putExtra("TEXT", reminserAction.getDescription());
        
        Date date = new java.util.Date(reminserAction.getStartTime());
    	String date_format_string = GeneralUtils.getTimeFormat(this);
    	SimpleDateFormat sdf = new SimpleDateFormat(date_format_string, Locale.UK);
        
        intent.putExtra("TIME", sdf.format(date));
        intent.putExtra("ID", reminder.getEventID());
        intent.setData(Uri.parse("reminder://"+reminder.getEventID()));
        // Request code 12345 is shared by every reminder alarm. The data URI set above is what
        // tells the alarms apart, and deleteReminder rebuilds the same intent to cancel one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 12345, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager manager = (AlarmManager)getSystemService(ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, reminserAction.getStartTime(), pendingIntent);
	}

	/**
	 * Chooses the Fahrenheit or Celsius string and appends the degree symbol: (true, "68", "20")
	 * gives "68" followed by the symbol.
	 */
	private static String formatTemperature(boolean fahrenheit, String tempF,
			String tempC) {
		return fahrenheit ? tempF + WeatherData.DEGREES_SYMBOL : tempC + WeatherData.DEGREES_SYMBOL;
	}

	/**
	 * Entry 0 of the weather list is the current day, and a null or empty list shows nothing.
	 * Today shows only the current temperature; Tomorrow and Forecast show high and low. Forecast
	 * also fills up to four day slots from entries 1 to 4.
	 */
	@Override
	@SuppressLint("NewApi")
	public void displayWeather(ActionWeather weatherAction) {
		if (weatherAction.getWeatherData() == null || weatherAction.getWeatherData().isEmpty()) {
			return;
		}

		final LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(
				this);

		final TableRow row = (TableRow) inflater.inflate(
				R.layout.weather, null);
		final WeatherData curWeatherData = (WeatherData) weatherAction.getWeatherData().get(
				0);
		// "F" in any case selects Fahrenheit; anything else, including "C", selects Celsius.
		final boolean temperatureFahrenheit = weatherAction.getTemperatureScale().equalsIgnoreCase("F");
		int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Night is before 06:00 or from 18:00 device time: hour 18 or 5 picks the night icon, and
		// hour 6 or 17 picks the day icon.
		boolean nightTime = hourOfDay < 6 || hourOfDay >= 18;

		TextView locationText = (TextView) row
				.findViewById(R.id.weatherLocation);
		locationText.setText(weatherAction.getLocation());

		TextView descriptionText = (TextView) row
				.findViewById(R.id.weatherDescription);
		descriptionText.setText(curWeatherData.description);

		TextView dayText = (TextView) row.findViewById(R.id.dayOfWeek);
		dayText.setText(curWeatherData.day);

		ImageView largeIcon = (ImageView) row
				.findViewById(R.id.currentLargeIcon);
		largeIcon.setImageResource(WeatherData.getImageResourceLarge(
				curWeatherData.weatherCode, nightTime));

		TextView currentTemp = (TextView) row
				.findViewById(R.id.currentTempView);
		TextView highTemp = (TextView) row
				.findViewById(R.id.highTempValueView);
		TextView lowTemp = (TextView) row.findViewById(R.id.lowTempValueView);
		if (weatherAction.getDisplayType().equals(EWeatherDisplayType.Today)) {
			highTemp.setVisibility(View.GONE);
			lowTemp.setVisibility(View.GONE);
			currentTemp.setText(formatTemperature(temperatureFahrenheit,
					curWeatherData.tempCurrentF, curWeatherData.tempCurrentC));
		} else if (weatherAction.getDisplayType().equals(EWeatherDisplayType.Tomorrow)
				|| weatherAction.getDisplayType().equals(EWeatherDisplayType.Forecast)) {
			currentTemp.setVisibility(View.GONE);
			highTemp.setText(formatTemperature(temperatureFahrenheit,
					curWeatherData.tempMaxF, curWeatherData.tempMaxC));
			lowTemp.setText(formatTemperature(temperatureFahrenheit,
					curWeatherData.tempMinF, curWeatherData.tempMinC));
		}
		if(ThemeHelper.isThemeDark()) {
			locationText.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			descriptionText.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			dayText.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			currentTemp.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			highTemp.setTextColor(getResources().getColor(R.color.indigo_white_dark));
			lowTemp.setTextColor(getResources().getColor(R.color.indigo_white_dark));
		}

		if (weatherAction.getDisplayType().equals(EWeatherDisplayType.Forecast)) {
			TableRow forecastRow = (TableRow) row.findViewById(R.id.weatherForecastRow);
			forecastRow.setVisibility(View.VISIBLE);
			// The whole forecast row is hidden as soon as a slot has no entry or filling a slot
			// throws, even if earlier slots were already filled. With three entries, slots 1 and 2
			// are filled and slot 3 hides the row.
			for (int i = 1; i <= 4; i++) {
				WeatherData forecastData = i < weatherAction.getWeatherData().size() ? (WeatherData) weatherAction.getWeatherData().get(
						i) : null;
				if (forecastData == null) {
					forecastRow.setVisibility(View.GONE);
					break;
				}
				try
				{
					TextView dayNameText = WeatherViewMapper.getDayNameView(
							forecastRow, i);
					dayNameText.setText(forecastData.day);

					ImageView dayImage = WeatherViewMapper.getDayImageView(
							forecastRow, i);
					// Forecast icons always use the day variant.
					dayImage.setImageResource(WeatherData.getImageResourceSmall(
							forecastData.weatherCode, false));

					TextView dayHighTempText = WeatherViewMapper
							.getDayHighTempView(forecastRow, i);
					dayHighTempText.setText(formatTemperature(
							temperatureFahrenheit, forecastData.tempMaxF,
							forecastData.tempMaxC).concat(" / "));

					TextView dayLowTempText = WeatherViewMapper
							.getDayLowTempView(forecastRow, i);
					dayLowTempText.setText(formatTemperature(
							temperatureFahrenheit, forecastData.tempMinF,
							forecastData.tempMinC));

					if(ThemeHelper.isThemeDark()) {
						dayNameText.setTextColor(getResources().getColor(R.color.indigo_white_dark));
						dayHighTempText.setTextColor(getResources().getColor(R.color.indigo_white_dark));
						dayLowTempText.setTextColor(getResources().getColor(R.color.indigo_white_dark));
					}
				} catch (Throwable e)	//	Hide the forecast on format errors
				{
					// Any error from the view mapper or the data hides the forecast row instead of
					// failing the whole weather bubble.
					forecastRow.setVisibility(View.GONE);
					break;
				}
			}
		}
		currentLayout.addView(row);
		addViewToConversationAnimated(this, currentLayout);
	}

	@Override
	public void displayMeeting(ActionCalendar calendarAction) {
		View meetingView = CalendarViewFactory.getMeetingView(calendarAction, this);
		addViewToConversationAnimated(this, meetingView);
	}
	
	/**
	 * Inserts each event of the action into the calendar provider, followed by that event's
	 * attendees, if any. getCalendarUri chooses the provider authority anew for every event and
	 * every attendee.
	 */
	@Override
	public void setCalendar(ActionCalendar calendarAction) {
        
		Uri calendars;
        ContentResolver cr = getContentResolver();
        
        for (int i = 0; i < calendarAction.events().size(); i++) {
        	
        	CalendarData calData = (CalendarData) calendarAction.events().get(i);
                
	    	calendars = Uri.parse(getCalendarUri(this) + "events");
			ContentValues values = new ContentValues();
			values.put("calendar_id", calData.getCalendarID());
	        values.put("title", calData.getTitle());
	        values.put("allDay", calData.getEventAllDay());
	        
	        long startValue = calData.getStartTime();
			long endValue = calData.getEndTime();

			// For all-day events the time of day is ignored and the date is taken in UTC.
	        if (calData.getEventAllDay() == 1) {
	            // All-day events keep only their local calendar day. Start and end are formatted
	            // as yyyy-MM-dd in the device zone and parsed back as midnight UTC, so an event at
	            // 23:30 in a UTC+2 zone becomes 00:00 UTC of the same local day. If parsing fails,
	            // the original times are kept.
	            Date startDate = new Date(startValue);
	            Date endDate = new Date(endValue);
	            SimpleDateFormat eventDateFormat= new SimpleDateFormat("yyyy-MM-dd");
	            String startDateString = eventDateFormat.format(startDate);
	            String endDateString = eventDateFormat.format(endDate);
	            
	            // The zone is changed between formatting and parsing: formatting uses the device
	            // zone, parsing uses UTC.
	            eventDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	            try {
		            startValue = eventDateFormat.parse(startDateString).getTime();
		            endValue = eventDateFormat.parse(endDateString).getTime(); 
	            } catch (ParseException e) {
					e.printStackTrace();
				}
	        }
	         
	        values.put("dtstart", startValue);
	        values.put("dtend", endValue);
	        values.put("description", calData.getDescription());

	        // Which column names are written depends on the platform level. All-day events get the
	        // "UTC" zone to match the UTC midnights computed above.
	        if (Build.VERSION.SDK_INT >= SDK_VERSION_INT_ICS) { // If API of Android >= 14
	        	values.put("accessLevel", 3);
				values.put("availability", 0);
				if (calData.getEventAllDay() == 1) {
					values.put("eventTimezone", "UTC");
				} else {
					values.put("eventTimezone", TimeZone.getDefault().getID());
				}
			} else {
				values.put("visibility", 3);
				values.put("transparency", 0);
			}
	        
	        // The literal text "null", in any case, becomes an empty location.
	        if (calData.getLocation().equalsIgnoreCase("null")) {
	            values.put("eventLocation", "");
	        } else {
	        	values.put("eventLocation", calData.getLocation());
	        }
	        values.put("hasAlarm", 1);
	        
	        
	        // The last segment of the returned URI is the new event's id, which every attendee row
	        // below uses as event_id.
	        Uri uri = cr.insert(calendars, values);
	        
	        // Add the attendees, if any
	        if (calData.hasAttendees()) {
	        	// Attendee rows take the name and email from the attendee, plus the fixed numeric
	        	// relationship, status and type codes below.
	        	for (Attendee attendee : (List<Attendee>) calData.getAttendees()) {
	
	        		calendars = Uri.parse(getCalendarUri(this) + "attendees");
	                
	        		ContentValues attValues = new ContentValues();
	        		attValues.put("attendeeName", attendee.getName());
	        		attValues.put("attendeeEmail", attendee.getEmail());
	        		attValues.put("attendeeRelationship", 1);
	        		attValues.put("attendeeStatus", 3);
	        		attValues.put("attendeeType", 1);
	        		attValues.put("event_id", Long.parseLong(uri.getLastPathSegment()));
	        		
	        		cr.insert(calendars, attValues);
	        		
	        	}
	        }
        }
	}

	/**
	 * Updates by replacement. It deletes the attendees, then the event, using the id of the
	 * action's first event, and then calls setCalendar to insert all of the action's events again,
	 * so the provider assigns a new event id. If either delete throws, the method returns before
	 * re-inserting.
	 */
	@Override
	public void updateCalendar(ActionCalendar calendarAction) {
        ContentResolver cr = getContentResolver();
        	
        	CalendarData calEvent = (CalendarData) calendarAction.events().get(0);
            ContentValues values = new ContentValues();
            
            values.put("calendar_id", calEvent.getCalendarID());
            values.put("title", calEvent.getTitle());
            values.put("allDay", calEvent.getEventAllDay());

            values.put("dtstart", calEvent.getStartTime());
            values.put("dtend", calEvent.getEndTime());
            
            values.put("description", calEvent.getDescription());
            values.put("visibility", 3);
            
            values.put("eventLocation", calEvent.getLocation());
            values.put("hasAlarm", 1);
            values.put("transparency", 0);

	         Uri.parse(getCalendarUri(this) + "events").buildUpon(); 
	         Uri deleteAttendee = Uri.parse(getCalendarUri(this) + "events");
	         
	         Uri deleteAttendeeDetails = Uri.parse(getCalendarUri(this) + "attendees");
	         
	         try { 
	        	   cr.delete(deleteAttendeeDetails, "event_id = ?", new String[] { String.valueOf(((CalendarData) calendarAction.events().get(0)).getEventID()) });
	        	   cr.delete(deleteAttendee, "_id = ?", new String[] { String.valueOf(((CalendarData) calendarAction.events().get(0)).getEventID()) });
			} catch (Exception ex) {
				ex.getMessage();
				return;
			}

	         // Re-create the event with the new values
	         setCalendar(calendarAction);
	}
	
	private String getCalendarUri(Activity activity) {
		 String calanderURI = "content://calendar/";
		 Uri calendars = Uri.parse("content://calendar/calendars");
		 Cursor managedCursor = null;
		 try {
			 managedCursor = activity.managedQuery(calendars, null, null, null, null);
		 }catch (Exception e) {
			 ActionManager.getInstance().addExceptionMessage(e.getMessage());
			 if (DebugHelper.isDebugEnabled()) {
				 logger.error(e.getMessage());
			 }
		 }

		 if (managedCursor != null) {
			 return calanderURI;
		 }

		 calanderURI = "content://com.android.calendar/";
		 calendars = Uri.parse("content://com.android.calendar/calendars");

		 try {
			 managedCursor = activity.managedQuery(calendars, null, null, null, null);
		 }catch (Exception e) {
			 ActionManager.getInstance().addExceptionMessage(e.getMessage());
			 if (DebugHelper.isDebugEnabled()) {
				 logger.error(e.getMessage());
			 }
		 }

		 if (managedCursor != null) {
			 return calanderURI;
		 }
		 return null;
	}

	/**
	 * The engine init status is ignored; only a debug line is logged.
	 */
	@Override
	public void onInit(int status) {
		if (DebugHelper.isDebugEnabled()) {
			logger.info("Indigo.onInit()");
		}
	}

	/**
	 * Adds Settings (id 0), Features (id 1) and Feedback (id 2). onOptionsItemSelected dispatches
	 * on these ids, and returning true makes the menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "Settings").setIcon(
				getResources().getDrawable(R.drawable.icon_menu_settings));
		menu.add(0, 1, 1, "Features").setIcon(
				getResources().getDrawable(R.drawable.icon_menu_features));
		menu.add(0, 2, 2, "Feedback");
		if (ActionManager.getInstance().isDebuggingEnabled()) {
		}
		return true;
	}

	/**
	 * Id 0 opens settings for result 2000, handled in onActivityResult. Id 1 sends "what can you
	 * do" as input with no user bubble. Id 2 shows the feedback modal when the factory returns
	 * one. Ids 10 and 11 open the debug outputter and take a screenshot, and any other id goes to
	 * the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case 0: {
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			startActivityForResult(settingsIntent, 2000);
			break;
		}
		case 1: {
			String text = "what can you do";
			JSONObject json = ASRInformationBuilder.createJSONWithInputInfoFixedNAType();
			sendData(text, json, false);
			break;
		}
		case 2: {
			GenericModal feedbackForm = GenericModalFactory.getUserFeedbackModal(this);
			if (feedbackForm != null) {
				feedbackForm.show(getFragmentManager(), null);
			}
			break;
		}
		case 10: { //DEBUG MENU
			Intent intentOutputter = new Intent();
			intentOutputter.setClass(getApplicationContext(), DebugOutputter.class);
			startActivity(intentOutputter);
			break;
		}
		case 11: {
			ScreenshotHandler.takeScreenshotAndDisplayModal(this);
			break;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void createMemo(ActionMemo memoAction) {
		// Saves the memo text through Notes.createNote; nothing is shown.
		Notes.createNote(memoAction.memoString(), this);
	}

	/**
	 * With buttons, the action row loses its bottom padding and gets a Cancel/Save row whose
	 * buttons carry the memo action as their tag. A success response goes to the ActionManager
	 * right away, before the user chooses.
	 */
	@Override
	public void displayMemo(ActionMemo memoAction) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(this);
		TableRow rowAction = createActionRow(memoAction);
		if (memoAction.showButtons()) {
			rowAction.setPadding(rowAction.getPaddingLeft(), rowAction.getPaddingTop(), rowAction.getPaddingRight(), 0);
			currentLayout.addView(rowAction);
			TableRow rowActionButtons = (TableRow) inflater.inflate(R.layout.table_row_2_buttons, null);
			Button leftButton = (Button) rowActionButtons.findViewById(R.id.left_button);
			leftButton.setTag(memoAction);

			leftButton.setText("Cancel");
			Button rightButton = (Button) rowActionButtons.findViewById(R.id.right_button);
			rightButton.setTag(memoAction);
			rightButton.setText("Save");

			leftButton.setOnClickListener(new MemoCancelClickListener(this, rowActionButtons));

			rightButton.setOnClickListener(new MemoSaveClickListener(this, rowActionButtons));

			currentLayout.addView(rowActionButtons);
			JSONObject json = ASRInformationBuilder.createJSONWithInputInfoFixedClickType();
			String payload = " {\"result\":\"success\"}";
			ActionManager.getInstance().sendActionResponse(json, "", payload, this);
		}

		addViewToConversationAnimated(this, currentLayout);
	}

	/**
	 * Shows memos in reverse list order, last memo first, one bubble each inside a plain
	 * container. Each row carries its MemoData as its tag, and MemoRowClickListener gets the
	 * memo's original index: with three memos, the rows show indexes 2, 1, 0.
	 */
	@Override
	public void displayMemos(ActionMemo memoAction) {
		if (memoAction.getMemoData() != null) {
			PlainMessageView plainLayout = new PlainMessageView(this);

			for (int i = memoAction.getMemoData().size() - 1; i >= 0; i--) {
				MemoData md = (MemoData) memoAction.getMemoData().get(i);
				RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(
						this);
				GenericElement element = new GenericElement();
				element.setIcon(R.drawable.icon_notes);
				element.setRemoveSeparator(true);
				element.setTitle(md.getText());

				TableRow row = getGenericElementRow(this, element, false);
				row.setTag(md);
				row.setOnClickListener(new MemoRowClickListener(this, i));
				currentLayout.addView(row);
				plainLayout.addView(currentLayout);
			}
			addViewToConversationAnimated(this, plainLayout);
		}
	}

    /**
     * Display media controls.
     */
    @Override
    public void displayMediaControls() {
		// A three-button row labelled previous, play/pause and next, each wired to its own media
		// listener. The labels are fixed and do not follow the playback state.
		RoundedCornerMessageView message = new RoundedCornerMessageView(this);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow row = (TableRow) inflater.inflate(R.layout.table_row_3_buttons, null);

		Button buttonLeft = (Button) row.findViewById(R.id.left_button);
		buttonLeft.setText("|<<");
		Button buttonCenter = (Button) row.findViewById(R.id.center_button);
		buttonCenter.setText("||");
		Button buttonRight = (Button) row.findViewById(R.id.right_button);
		buttonRight.setText(">>|");

		buttonLeft.setOnClickListener(new MediaPreviousClickListener(this));
		buttonCenter.setOnClickListener(new MediaPlayPauseClickListener(this));
		buttonRight.setOnClickListener(new MediaNextClickListener(this));

		message.addView(row);

		addViewToConversationAnimated(this, message);
	}

	/**
	 * Lists every installed app that has a launch intent and whose package name contains filter (a
	 * case-sensitive substring; an empty filter matches all). Each app gets one bubble, added as
	 * soon as it is found. When the icon lookup fails, the avatar stays unset and the row hides
	 * it. The footer flag drops the bottom padding.
	 */
	@Override
	public void showApps(String filter) {
		PackageManager pm = this.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

		for (ApplicationInfo packageInfo : packages) {
			if (pm.getLaunchIntentForPackage(packageInfo.packageName) != null
				&& !pm.getLaunchIntentForPackage(packageInfo.packageName).equals("")
				&& packageInfo.packageName.contains(filter)) {

				RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(this);
				GenericElement element = new GenericElement();
				element.setLayout(R.layout.table_row_generic_t3);	// CUSTOM
				try {
					element.setAvatarBitmap(Lyra.drawableToBitmap(pm.getApplicationIcon(packageInfo.packageName)));
				} catch (PackageManager.NameNotFoundException e) {
				}
				element.setTitle(pm.getApplicationLabel(packageInfo).toString());
				element.setHeaderOnly(true);
				element.setRemoveSeparator(true);
				element.setRemoveSeparatorMargins(true);

				TableRow row = getGenericElementRow(this, element, true);
				currentLayout.addView(row);
				row.setOnClickListener(new AppClickListener( this, pm, packageInfo ));


				addViewToConversationAnimated(this, currentLayout);
			}
		}

	}

	/**
	 * Same row layout as showApps, but built from a supplied list of app data; clicks go to
	 * InstalledAppClickListener.
	 */
	@Override
	public void displayClickableAppsList(List apps) {
		PackageManager pm = this.getPackageManager();

		Iterator iterator = apps.iterator();
		while (iterator.hasNext()) {
			InstalledAppData appData = (InstalledAppData) iterator.next();

			RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(this);
			GenericElement element = new GenericElement();
			element.setLayout( R.layout.table_row_generic_t3 );	// CUSTOM
			try {
				element.setAvatarBitmap(Lyra.drawableToBitmap(pm.getApplicationIcon(appData.getPackageName())));
			} catch (PackageManager.NameNotFoundException e) {
			}
			element.setTitle(appData.getAppName());
			element.setHeaderOnly(true);
			element.setRemoveSeparator(true);
			element.setRemoveSeparatorMargins(true);

			TableRow row = getGenericElementRow(this, element, true);
			currentLayout.addView(row);
			row.setOnClickListener(new InstalledAppClickListener( this, appData ));


			addViewToConversationAnimated(this, currentLayout);
		}
	}

	/**
	 * Shows the SMS action row. When buttons are shown, it adds Cancel/Send buttons tagged with
	 * the action, removes the row's bottom padding, and immediately sends a success response.
	 */
	@Override
	public void displaySMS(ActionSMS smsAction) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(this);

		TableRow rowAction = createActionRow(smsAction);
		currentLayout.addView(rowAction);
		if (smsAction.isShowingButtons()) {
			rowAction.setPadding(rowAction.getPaddingLeft(), rowAction.getPaddingTop(), rowAction.getPaddingRight(), 0);
			TableRow rowActionButtons = (TableRow) inflater.inflate( R.layout.table_row_2_buttons, null);
			Button leftButton = (Button) rowActionButtons.findViewById(R.id.left_button);
			leftButton.setTag(smsAction);
			leftButton.setText("Cancel");
			Button rightButton = (Button) rowActionButtons.findViewById(R.id.right_button);
			rightButton.setTag(smsAction);
			rightButton.setText("Send");

			leftButton.setOnClickListener(new SmsCancelClickListener(this, rowActionButtons));
			rightButton.setOnClickListener(new SmsSendClickListener(this, rowActionButtons));

			currentLayout.addView(rowActionButtons);
			JSONObject json = ASRInformationBuilder.createJSONWithInputInfoFixedClickType();
			String payload = " {\"result\":\"success\"}";
			ActionManager.getInstance().sendActionResponse(json, "", payload, this);
		}
		addViewToConversationAnimated(this, currentLayout);
	}
	
	@Override
	public void sendSMS(ActionSMS actionSMS) {
		// Both PendingIntents use request code 0 and action-only intents, so every send targets
		// the same "SMS_SENT" and "SMS_DELIVERED" broadcasts that the receivers registered below
		// listen for.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
				"SMS_SENT"), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
				new Intent("SMS_DELIVERED"), 0);

		//---when the SMS has been sent---
		registerReceiver(new SmsSentReceiver(this, actionSMS), new IntentFilter("SMS_SENT"));

		//---when the SMS has been delivered---
				 registerReceiver(new SmsDeliveredReceiver(this), new IntentFilter("SMS_DELIVERED"));   
		  
		// Sends to the action's number with the default SMS manager; the sent and delivered
		// receivers get the outcome later.
		SmsManager sms = SmsManager.getDefault();
		try {
			  sms.sendTextMessage(actionSMS.getContactNumber(), null, actionSMS.getMessageText(), sentPI, 
			                             deliveredPI);
			  
			} catch (IllegalArgumentException iagex) {
			  // SmsManager throws IllegalArgumentException for an empty number or message. The
			  // exception is reported as handled and a short toast is shown instead of a crash; a
			  // NullPointerException is treated the same way.
			  CrashReportHelper.sendHandledException(iagex, "Message could not be sent. Contact number : " + actionSMS.getContactNumber() + ". Text : " + actionSMS.getMessageText());
			  Toast.makeText(getBaseContext(), "Message could not be sent", Toast.LENGTH_SHORT).show();
			} catch (NullPointerException npex) {
			  CrashReportHelper.sendHandledException(npex, "Message could not be sent. Contact number : " + actionSMS.getContactNumber() + ". Text : " + actionSMS.getMessageText());
			  Toast.makeText(getBaseContext(), "Message could not be sent", Toast.LENGTH_SHORT).show();
			}
	}

	/**
	 * Shows an incoming SMS with Reply/Next buttons, optionally marks it as read, reports success
	 * and reads it aloud. On the last message, Next is greyed and gets no listener, so it does
	 * nothing.
	 */
	@Override
	public void readAndReturn(ActionSMS smsAction) {
		RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(this);
		TableRow rowAction = createActionRow(smsAction);
		currentLayout.addView(rowAction);
		rowAction.setPadding(rowAction.getPaddingLeft(), rowAction.getPaddingTop(), rowAction.getPaddingRight(), 0);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow rowActionButtons = (TableRow) inflater.inflate(R.layout.table_row_2_buttons,
				null);
		Button leftButton = (Button) rowActionButtons.findViewById(R.id.left_button);
		leftButton.setText("Reply");
		Button rightButton = (Button) rowActionButtons.findViewById(R.id.right_button);
		rightButton.setText("Next");

		leftButton.setOnClickListener(new SmsReplyClickListener(this));
		if (smsAction.isLastMessage()) {
			rightButton.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.button_deactivated));
			rightButton.setTextColor(getResources().getColor(ThemeHelper.getThemedId(R.color.indigo_gray)));
		} else {
			rightButton.setOnClickListener(new SmsNextClickListener(this));
		}
		currentLayout.addView(rowActionButtons);
		// Marks the inbox row with the message id as read through the SMS content provider.
		if (smsAction.isMarkedAsRead()) {
			Uri uri = Uri.parse("content://sms/inbox");
			ContentValues values = new ContentValues();
		    values.put("read", 1);
		    getContentResolver().update(uri, values, "_id = ?", new String[] { String.valueOf(smsAction.getMessageID()) });
		}
		// The response is sent before speaking starts and before the bubble is added.
		String payload = "{\"action\":\"readSMS\",\"result\":\"success\"}";
		ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", payload, this);

		asrTts.speak(smsAction.getToSpeak(), 
				shouldAutoStartAsr(smsAction.getAsrAutoStart(), smsAction.getAckDelay(), smsAction.isTemporary()));
		addViewToConversationAnimated(this, currentLayout);
	}
	
	/**
	 * Deletes the event row whose id the action carries. The deleted row count is only logged, and
	 * any error is swallowed.
	 */
	@Override
	public void deleteCalendar(ActionCalendar calendarAction) {
		
		    ContentResolver cr = getContentResolver();
			Uri.parse(getCalendarUri(this) + "events").buildUpon(); 
	         Uri deleteEvent = Uri.parse(getCalendarUri(this) + "events");
	         int deleted;
	         
	         try { 
	        	   deleted = cr.delete(deleteEvent, "_id = ?", new String[] { calendarAction.getEventId() });
				   Log.d("Number of rows deleted", "" + deleted);
				} catch (Exception ex) {
					ex.getMessage();  
				}
	}

	@Override
	public void deleteReminder(ActionReminder reminderAction) {
		// Runs only when the action holds exactly one event; zero or several events do nothing.
		if (reminderAction.getEvents().size() == 1 ) {

			CalendarData reminder = (CalendarData) reminderAction.getEvents().get(0);
	        Intent intent = new Intent(this, ReminderAlarmActivity.class);
	        intent.setData(Uri.parse("reminder://"+reminder.getEventID()));
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, 12345, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	        AlarmManager manager = (AlarmManager)getSystemService(ALARM_SERVICE);
	        manager.cancel(pendingIntent);

			// The stored reminder is removed after its alarm is cancelled.
			RemindersStore.init(this).removeReminder(this, reminder.getEventID());
		}
				
	}

	/**
	 * Tweet bubble with Reply, Retweet and Next buttons. On the last message, Next is disabled and
	 * greyed (black in the dark theme). The tweet is spoken after the bubble is added, using the
	 * shared auto-start rule.
	 */
	@Override
	public void readTweet(TwitterPublicMessageData twitterPublicAction, ActionTwitter twitterAction) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(this);

		// The data row's bottom padding is dropped so that the button row sits directly under it.
		TableRow dataRow = createDataRowOpt(twitterPublicAction, true);
		currentLayout.addView(dataRow);

		TableRow rowAction = (TableRow) inflater.inflate(R.layout.table_row_3_buttons, null);
		IndigoButton leftButton = (IndigoButton) rowAction.findViewById(R.id.left_button);
		IndigoButton centerButton = (IndigoButton) rowAction.findViewById(R.id.center_button);
		IndigoButton rightButton = (IndigoButton) rowAction.findViewById(R.id.right_button);
		leftButton.setText("Reply");
		centerButton.setText("Retweet");
		rightButton.setText("Next");

		leftButton.setOnClickListener(new TweetReplyClickListener(this, rowAction));
		centerButton.setOnClickListener(new TweetRetweetClickListener(this, rowAction));
		if (twitterAction.lastMessage) {
			rightButton.setEnabled(false);
			rightButton.setTextColor(ThemeHelper.isThemeDark() ? Color.BLACK : getResources().getColor(R.color.indigo_gray));
		} else {
			rightButton.setOnClickListener(new TweetNextClickListener(this, rowAction));
		}
		currentLayout.addView(rowAction);

		addViewToConversationAnimated(this, currentLayout);

		if (twitterAction.tweetToRead != null) {
			asrTts.speak(twitterAction.tweetToRead, 
					shouldAutoStartAsr(twitterAction.getAsrAutoStart(), twitterAction.getAckDelay(), twitterAction.isTemporary()));
		}
	}
	
	@Override
	public void readDirectMessageTweet(TwitterDirectMessageData twitterDirectAction, ActionTwitter twitterAction) {
		LayoutInflater inflater = (LayoutInflater)	this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// This helper adds the message row to the conversation itself. The button row is then
		// added as a separate conversation item, not inside the same bubble.
		createGenericRowFromData(this, twitterDirectAction, true);

		TableRow rowAction = (TableRow) inflater.inflate(R.layout.table_row_2_buttons, null);
		Button leftButton = (Button) rowAction.findViewById(R.id.left_button);
		Button rightButton = (Button) rowAction.findViewById(R.id.right_button);
		leftButton.setText("Reply");
		rightButton.setText("Next");

		leftButton.setOnClickListener(new DirectMessageReplyClickListener(this, rowAction));
		// On the last message, Next is greyed and left without a listener.
		if (twitterAction.lastMessage) {
			rightButton.setBackgroundResource(R.drawable.button_deactivated);
			rightButton.setTextColor(getResources().getColor(R.color.indigo_gray));
		} else {
			rightButton.setOnClickListener(new DirectMessageNextClickListener(this, rowAction));
		}

		addViewToConversationAnimated(this, rowAction);
		if (twitterAction.tweetToRead != null) {
			asrTts.speak(twitterAction.tweetToRead, 
					shouldAutoStartAsr(twitterAction.getAsrAutoStart(), twitterAction.getAckDelay(), twitterAction.isTemporary()));
		}
	}

	/**
	 * One bubble per contact. The click listener is attached after the row is already displayed,
	 * which still works because it is the same row object.
	 */
	@Override
	public void displayTwitterContact(List twitterAction) {
		for (Object o : twitterAction) {
			TwitterContactData twitterContact = (TwitterContactData) o;

			RoundedCornerMessageView currentLayout = new RoundedCornerMessageView(this);

			TableRow dataRow = createDataRow(twitterContact);
			currentLayout.addView(dataRow);

			addViewToConversationAnimated(this, currentLayout);

			dataRow.setOnClickListener(new TwitterContactClickListener(this, twitterContact));
		}
	}
	
	@Override
	public void displayTweetToSend(TwitterSendMessageData dirmes, ActionTwitter actionTwitter) {
		LayoutInflater inflater = (LayoutInflater)	this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RoundedCornerMessageView currentLayout = new RoundedCornerMessageView( this );

		// The dropped bottom padding lets the Cancel/Send buttons sit directly below the message.
		currentLayout.addView( createDataRowOpt( dirmes, true ) );

		TableRow rowAction = (TableRow) inflater.inflate(R.layout.table_row_2_buttons, null);
		Button leftButton = (Button) rowAction.findViewById(R.id.left_button);
		Button rightButton = (Button) rowAction.findViewById(R.id.right_button);
		leftButton.setText("Cancel");
		rightButton.setText("Send");

		leftButton.setOnClickListener(new TweetCancelClickListener(this, rowAction));
		rightButton.setOnClickListener(new TweetSendClickListener(this, rowAction));

		currentLayout.addView(rowAction);

		addViewToConversationAnimated(this, currentLayout);
	}

	/**
	 * Renders a sample element for the given layout id in theme colours. The t2 layout adds a
	 * subtitle, t4 is header-only with no content and no separator, and every other layout gets
	 * content text.
	 */
	@Override
	public void showGenericElement( int layout ) {
		GenericElement elem = new GenericElement();
		elem.setLayout( layout );

		elem.setTitle(ThemeHelper.isThemeDark() ? "Roboto Light 22 #ffffff" : "Roboto Light 22 #000000");
		if( elem.getLayout() == R.layout.table_row_generic_t2 )	elem.setSubtitle(ThemeHelper.isThemeDark() ? "Roboto 16, #6b6b6b" : "Roboto 16, #531b93") ;
		if( elem.getLayout() != R.layout.table_row_generic_t4 ) elem.setContent(ThemeHelper.isThemeDark() ? "Roboto Light 22 #ffffff" : "Roboto Light 22 #000000");
		else elem.setRemoveSeparator( true ).setHeaderOnly();
		elem.setIcon(ThemeHelper.isThemeDark() ? R.drawable.icon_indigo_dark : R.drawable.icon_indigo_purple);

		RoundedCornerMessageView container = new RoundedCornerMessageView( this );
		TableRow row = getGenericElementRow(this, elem, false );
		container.addView(row);
		addViewToConversationAnimated(this, container);
	}


	/**
	 * Does nothing for any context that is not this activity. Otherwise the view is added to the
	 * conversation fragment's current topic and scrolled to, and forwardTab moves the pager to the
	 * conversation page.
	 */
	private static void addViewToConversation(Context context, View view, boolean forwardTab) {
		Indigo indigo = null;
		if (context instanceof Indigo) {
			indigo = (Indigo)context;
		} else {
			return;
		}
		ConversationFragment conversationFragment = indigo.getConversationFragment();
		conversationFragment.addRowToCurrentTopicAndAnimateToIt(view);
		if (forwardTab) {
			indigo.pager.setCurrentItem(1);
		}
	}

	private static void addViewToConversationAnimated(Context context, View view) {
		// Always switches to the conversation page; most display methods use this form.
		addViewToConversation( context, view, true );
	}

	@Override
	public void moveLastMessageToNewTopic() {
		ConversationFragment conversationFragment = getConversationFragment();
		conversationFragment.moveLastMessageToNewTopic();
	}

	@Override
	public void resumePreviousTopic() {
		ConversationFragment conversationFragment = getConversationFragment();
		conversationFragment.resumePreviousTopic();
	}

	/**
	 * Position-based lookups: 0 favourites, 1 conversation, 2 media player, 3 reminders. A
	 * different page order in the adapter would make these casts throw ClassCastException.
	 */
	public ConversationFragment getConversationFragment() {
		return (ConversationFragment) pagerAdapter.getFragmentAtPosition(1);
	}

	private FavouritesFragment getFavouritesFragment() {
		return (FavouritesFragment) pagerAdapter.getFragmentAtPosition(0);
	}

	private RemindersFragment getRemindersFragment() {
		return (RemindersFragment) pagerAdapter.getFragmentAtPosition(3);
	}

	public MediaPlayerFragment getMediaPlayerFragment() {
		return (MediaPlayerFragment) pagerAdapter.getFragmentAtPosition(2);
	}

	@Override
	public void onBackPressed() {
		if (DebugHelper.isDebugEnabled()) {
			logger.info("Indigo.onBackPressed()");
		}
		// Back shows the quit prompt instead of leaving; only exit() runs the default back
		// behaviour.
		FragmentManager manager = getFragmentManager();
		GenericModal quitPrompt = GenericModalFactory.getQuitPrompt(this);
		if (quitPrompt != null) {
			quitPrompt.show(manager, null);
		}
	}

	/**
	 * Wraps a ready-made Dialog so that the fragment manager can show it. setDialog must be called
	 * before show, because onCreateDialog returns the field as it is.
	 */
	public static class ErrorDialogFragment extends DialogFragment {
		// Field to contain the error dialog
		private Dialog errorDialog;

		// Default constructor. Sets the dialog field to null
		public ErrorDialogFragment() {
			super();
			errorDialog = null;
		}

		// Set the dialog to display
		public void setDialog(Dialog dialog) {
			errorDialog = dialog;
		}

		// Return a Dialog to the DialogFragment.
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return errorDialog;
		}
	}

	public void exit() {
		// Goes around the quit prompt by calling the superclass back handling directly.
		super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (DebugHelper.isDebugEnabled()) {
			logger.info("Indigo.onSaveInstanceState()");
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (DebugHelper.isDebugEnabled()) {
			logger.info("Indigo.onRestoreInstanceState()");
		}
	}

	//  -- GOOGLE API CLIENT VARIABLES --
    private GoogleApiClient apiClient = null;
    /**
     * Replaced in onConnected by the request that is actually used for updates.
     */
    private LocationRequest locationRequest;

    //  -- GoogleApiClient.ConnectionCallbacks --
    @Override
    public void onConnected(Bundle bundle) {
        // Create the LocationRequest object
        locationRequest = LocationRequest.create();
        // A new request overwrites the one from onCreate: high accuracy, with updates every 1000
        // ms delivered to onLocationChanged.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);        // 1 second, in milliseconds

        // Updates are requested each time the client connects, which onStart triggers on every
        // start.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

	@Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolvable failure starts the resolution with request code 9000, which returns through
        // onActivityResult; otherwise the Play services error dialog is shown.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            showPlayServicesError(connectionResult.getErrorCode());
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i("indigotag", "GoogleApiClient connection has been suspend");
    }

    //-- LOCATION LISTENER --//
   @Override
   public void onLocationChanged(Location location) {

        // Overwrites the stored latitude and longitude on every update; onCreate seeds the same
        // store with the last known fix.
        UserDataStorage.getInstance().setLocation(location.getLatitude(), location.getLongitude());

    }

   //-- ON CONNECTION FAILED --//
   private void showPlayServicesError(int errorCode) {
       // getErrorDialog can return null, in which case nothing is shown; otherwise the fragment is
       // shown under the tag "Lyra".
       Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this,
               9000);
       if (errorDialog != null) {
           ErrorDialogFragment errorFragment = new ErrorDialogFragment();
           errorFragment.setDialog(errorDialog);
           errorFragment.show(getFragmentManager(), "Lyra");
       }
   }

	/*
	Reads the media player controls info (i.e. current track title, artist) from the media player fragment model
	and prompts the view to update the displayed media player controls.
	*/
	private void refreshMediaControls() {
		// The three media methods forward to the fragment at pager position 2. onResume calls
		// them, and the static wrappers near the top expose them to other classes.
		getMediaPlayerFragment().refreshMediaPlayerControls();
	}

	private void refreshMediaQueue() {
        getMediaPlayerFragment().refreshMediaPlayerQueue();
    }

	private void reloadMediaQueue() {
		getMediaPlayerFragment().reloadMediaPlayerQueue();
	}
	
    /**
     * Created with this activity at construction. They are registered only between onResume and
     * onPause, for the three broadcast actions declared at the top.
     */
    private BroadcastReceiver mediaControlsReceiver = new MediaControlsReceiver(this);
    private BroadcastReceiver mediaQueueReceiver = new MediaQueueReceiver(this);
	private BroadcastReceiver mediaReloadReceiver = new MediaReloadReceiver(this);


    // ---------------------------------------- LOG ------------------------------------------------
    public static void loge(final String msg){
    	// Logs at error level under the "indigodebug" tag regardless of the debug setting.
    	Log.e("indigodebug", msg);
    }
}
