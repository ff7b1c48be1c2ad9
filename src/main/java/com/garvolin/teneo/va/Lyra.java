/*
 * Runs the assistant's main screen: a ViewPager whose pages are reached by fixed positions (0
 * favourites, 1 conversation, 2 media player, 3 reminders) and a footer with a text field, a send
 * button and a microphone. As the ActionManagerHandler callback, it turns each action that
 * ActionManager hands over into a card appended to the current conversation topic, speaks text
 * through the shared AsrTTSInstance, or writes to the calendar provider, RemindersStore,
 * AlarmManager and the SMS inbox, then reports results through ActionManager.sendActionResponse.
 * User text goes out through sendData, which folds the first input into the startup request when
 * onResume has deferred that request. Broadcast receivers are registered in onResume and removed
 * in onPause. The location client is built by setupLocationServices, connected in onStart and
 * disconnected in onStop.
 */
package com.garvolin.teneo.va;

import android.Manifest;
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.provider.CalendarContract;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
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
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.garvolin.teneo.va.actionmanager.ActionAbstract;
import com.garvolin.teneo.va.actionmanager.ActionAlarm;
import com.garvolin.teneo.va.actionmanager.ActionBrowser;
import com.garvolin.teneo.va.actionmanager.ActionCalendar;
import com.garvolin.teneo.va.actionmanager.ActionCall;
import com.garvolin.teneo.va.actionmanager.ActionContact;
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
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.debug.ScreenshotHandler;
import com.garvolin.teneo.va.fragments.ConversationFragment;
import com.garvolin.teneo.va.fragments.FavouritesFragment;
import com.garvolin.teneo.va.fragments.MediaPlayerFragment;
import com.garvolin.teneo.va.fragments.RemindersFragment;
import com.garvolin.teneo.va.fragments.RemindersFragment$RemindersAdapter;
import com.garvolin.teneo.va.layouthelpers.MovieLayoutHelper;
import com.garvolin.teneo.va.layouthelpers.NewsLayoutHelper;
import com.garvolin.teneo.va.layouthelpers.VideoPlayerLayoutHelper;
import com.garvolin.teneo.va.layouthelpers.YelpLayoutHelper;
import com.garvolin.teneo.va.media.LyraMediaPlayer;
import com.garvolin.teneo.va.media.LyraMediaPlayerService;
import com.garvolin.teneo.va.model.CapabilityData;
import com.garvolin.teneo.va.model.FavouritesStore;
import com.garvolin.teneo.va.model.GenericElement;
import com.garvolin.teneo.va.model.GenericElementFactory;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.model.RemindersStore;
import com.garvolin.teneo.va.model.TwitterSendMessageData;
import com.garvolin.teneo.va.network.NetworkManager;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsReader;
import com.garvolin.teneo.va.settings.SettingsValues;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.ui.CustomViewFlipper;
import com.garvolin.teneo.va.ui.LyraButton;
import com.garvolin.teneo.va.ui.LyraTextView;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PreviousTrackClickListener;
import unnamed.FocusChangeListener;
import unnamed.PauseToggleListener;
import unnamed.SearchTextWatcher;
import unnamed.SendClickListener;
import unnamed.NextTrackClickListener;
import unnamed.EditorActionListener;
import unnamed.StartDictationClickListener;
import unnamed.AppLaunchClickListener;
import unnamed.LanguageDetailsReceiver;
import unnamed.MicGlowClickListener;
import unnamed.InstalledAppClickListener;
import unnamed.StartListeningTask;
import unnamed.AnimationChainListener;
import unnamed.ReverseAnimationChainListener;
import unnamed.SmsSentReceiver;
import unnamed.SmsDeliveredReceiver;
import unnamed.DictationResultClickListener;
import unnamed.SuccessReplyClickListener;
import unnamed.FavouriteCheckedListener;
import unnamed.CrashHandler;
import unnamed.LyraInputClickListener;
import unnamed.ContinueClickListener;
import unnamed.CapabilityClickListener;
import unnamed.RetweetClickListener;
import unnamed.AsrTtsReceiver;
import unnamed.TranslationClickListener;
import unnamed.NewsItemClickListener;
import unnamed.ContactClickListener;
import unnamed.TwitterContactClickListener;
import unnamed.WolframRetryClickListener;
import unnamed.PhoneContactClickListener;
import unnamed.EmailContactClickListener;
import unnamed.MediaControlsReceiver;
import unnamed.AddressContactClickListener;
import unnamed.PostCreateRunnable;
import unnamed.AbortActionClickListener;
import unnamed.LyraReceiver;
import unnamed.CommitActionClickListener;
import unnamed.LyraBroadcastReceiver;
import unnamed.NoteClickListener;
import unnamed.HideKeyboardListener;
import unnamed.SimulatedInputReceiver;
import unnamed.VoiceStopClickListener;

@SuppressLint("NewApi")
public class Lyra extends BaseFragmentActivity implements ActionManagerHandler, TextToSpeech.OnInitListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	/**
	 * Set twice: setupLocationServices builds one with a 30 minute interval, and onConnected
	 * replaces it with a one second interval before subscribing. Only the onConnected request is
	 * ever passed to requestLocationUpdates.
	 */
	public LocationRequest locationRequest;

	/**
	 * Seven single-letter labels at indexes 0 to 6, starting with "M". The reference is final, but
	 * the ArrayList itself can still be changed by any caller.
	 */
	public static final ArrayList<String> DAY_LETTERS = new ArrayList<>(Arrays.asList("M", "T", "W", "T", "F", "S", "S"));

	/**
	 * API level 14. setCalendarWithPermissions compares Build.VERSION.SDK_INT with it to choose
	 * between the CalendarContract availability and timezone columns and the raw visibility and
	 * transparency columns.
	 */
	public static final int SDK_VERSION_INT_ICS = 14;
	/**
	 * Set to the current instance in onCreate and again on every onResume. Because it is static,
	 * it holds whichever instance reached one of those methods last.
	 */
	public static Activity ctxLyra;
	// the google apiclient for location services
	public GoogleApiClient googleApiClient;

	// the startup data is sent together with the first input when the ASR opens on launch
	public boolean startupDataPending = false;
	// set on create, the startup data is handled on the first resume
	public boolean startupPending;

	/**
	 * Written through accessSetInputTextFocused and read back through inputTextHasFocus. Nothing
	 * else in this class changes it.
	 */
	public boolean inputTextFocused = false;
	/**
	 * Loaded from settings by loadSettings. In shouldAutoStartAsr it lets an UNDEFINED auto-start
	 * value restart listening after speech, but never for temporary text.
	 */
	public boolean conversationMode;
	/**
	 * Installed in onCreate through Thread.setDefaultUncaughtExceptionHandler. It therefore
	 * receives uncaught exceptions from every thread that has no handler of its own, not only from
	 * the main thread.
	 */
	public Thread.UncaughtExceptionHandler crashHandler = new CrashHandler(this);
	// blocks fast repeated taps on the microphone
	public boolean listeningAllowed = true;

	/**
	 * Created in onCreate. The fragment getters cast whatever sits at positions 0 to 3, so
	 * changing the adapter's page order breaks those casts. Calling a getter before onCreate has
	 * set this field throws a NullPointerException.
	 */
	public ScreenSlidePagerAdapter pagerAdapter;
	/**
	 * Starts on page 1, the conversation. addToConversation, addTextToConversation and onResume
	 * switch it to page 1 or page 2.
	 */
	public ViewPager sectionPager;

	/**
	 * True from markActivityResumed in onResume until markActivityPaused in onPause. Read through
	 * isActivityResumed.
	 */
	public boolean activityResumed = false;

	/**
	 * Action strings for local broadcasts. onResume registers the three receivers below, one on
	 * each action, and onPause unregisters them again.
	 */
	public static final String REFRESH_MEDIA_PLAYER_CONTROLS_BROADCAST = "com.lyra.refresh_media_player_controls_broadcast";
	public static final String REFRESH_MEDIA_PLAYER_QUEUE_BROADCAST = "com.lyra.refresh_media_player_queue_broadcast";
	public static final String RELOAD_MEDIA_PLAYER_QUEUE_BROADCAST = "com.lyra.reload_media_player_queue_broadcast";

	/**
	 * Registered with LocalBroadcastManager only while resumed, on
	 * REFRESH_MEDIA_PLAYER_CONTROLS_BROADCAST.
	 */
	public BroadcastReceiver mediaControlsReceiver = new MediaControlsReceiver(this);
	/**
	 * Registered only while resumed, on REFRESH_MEDIA_PLAYER_QUEUE_BROADCAST.
	 */
	public BroadcastReceiver mediaQueueReceiver = new LyraReceiver(this);

	/**
	 * Registered only while resumed, on RELOAD_MEDIA_PLAYER_QUEUE_BROADCAST.
	 */
	public BroadcastReceiver reloadQueueReceiver = new LyraBroadcastReceiver(this);

	// the SMS receivers registered by the latest sendSMS call
	private BroadcastReceiver smsSentReceiver;
	/**
	 * Always set and cleared together with smsSentReceiver. That is why unregisterSmsReceivers
	 * checks only smsSentReceiver before removing both.
	 */
	private BroadcastReceiver smsDeliveredReceiver;

	/**
	 * Loaded from assets in onCreate. robotoMedium styles the labels of contact detail rows, and
	 * robotoLight styles every conversation bubble. Both must be loaded before any display method
	 * runs, or the bubbles get a null typeface.
	 */
	public Typeface robotoMedium;
	public Typeface robotoLight;
	/**
	 * Accent setting read by loadSettings and turned into a Locale by updateTtsLocale.
	 */
	public int ttsAccent;
	/**
	 * Accent setting read by loadSettings. A value of -1 makes onCreate and onRestart ask the
	 * recognizer for language details instead of calling updateAsrLocale directly.
	 * accessSetAsrAccent can also write it.
	 */
	public int asrAccent;
	/**
	 * Obtained in onCreate with this activity's handler. Speaking, recognition and the readiness
	 * checks in the display methods all go through it, so those methods must not run before
	 * onCreate.
	 */
	public AsrTTSInstance asrTtsInstance;
	/**
	 * Registered on the application context in onResume for the action "asrtts" and unregistered
	 * in onPause. stopListening sends its STOP payload on this same action.
	 */
	public BroadcastReceiver asrTtsReceiver = new AsrTtsReceiver(this);
	/**
	 * Registered for "injectuserinput" during the same resumed-only window as asrTtsReceiver.
	 */
	public BroadcastReceiver simulatedInputReceiver = new SimulatedInputReceiver(this);
	/**
	 * Text of the TextView that opened the most recent context menu. onContextItemSelected copies
	 * it to the clipboard when the Copy item is picked.
	 */
	public String contextMenuText;
	/**
	 * Created while the activity is constructed, which Android does on the main thread, so work
	 * posted to it runs there. It is passed to AsrTTSInstance and to the ordered broadcast in
	 * requestLanguageDetails.
	 */
	public Handler handler = new Handler();

	// last values shown by showMemoryUse, used to display the differences
	public long lastAvailMem = 0L;
	/**
	 * The memory fields hold kilobytes, except lastAvailMem, which holds bytes. All start at 0, so
	 * the first showMemoryUse reports each difference equal to the full current value.
	 */
	public int lastDalvikPrivate = 0;
	public int lastNativePrivate = 0;
	public int lastOtherPrivate = 0;
	public int lastTotalPrivate = 0;
	public int lastDalvikShared = 0;
	public int lastNativeShared = 0;
	public int lastOtherShared = 0;
	public int lastTotalShared = 0;

	static {
		Logger.getLogger(Lyra.class);
	}

    /**
     * Called by GoogleApiClient once connect from onStart succeeds. It replaces locationRequest
     * with a one second, balanced-power request and subscribes this activity, so later fixes
     * arrive in onLocationChanged.
     */
    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(1000);
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

    }

    /**
     * Only logs. Nothing reconnects here; the next onStart calls connect again.
     */
    @Override
    public void onConnectionSuspended(int i) {

        loge("GoogleApiClient connection has been suspend");
    }

    /**
     * When Play services offers a resolution, the resolving activity starts with request code
     * 9000, which onActivityResult handles in the same branch as 8000. A failure to start it is
     * only printed. Without a resolution, the error dialog for the code is shown instead.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, 9000);
            } catch (
                IntentSender.SendIntentException e)
            {
                e.printStackTrace();
            }
        } else {
            showPlayServicesErrorDialog(connectionResult.getErrorCode());

        }
    }

    /**
     * getErrorDialog returns null when it has no dialog for the error code, and then nothing is
     * shown. Otherwise the dialog is wrapped in ErrorDialogFragment and shown through the platform
     * fragment manager with the tag "Lyra".
     */
    public final void showPlayServicesErrorDialog(int error) {

        // Get the error dialog from Google Play services
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
                error,
            this,
                9000);

        // If Google Play services can provide an error dialog
        if (errorDialog != null) {

            // Create a new DialogFragment for the error dialog
            ErrorDialogFragment errorFragment =
                    new ErrorDialogFragment();
            // Set the dialog in the DialogFragment
            errorFragment.setDialog(errorDialog);
            // Show the error dialog in the DialogFragment
            errorFragment.show(
                    this.getFragmentManager(),
                    "Lyra");
        }
    }

    /**
     * Only latitude and longitude go into the shared UserDataStorage. Accuracy, time and the other
     * fields of the fix are dropped.
     */
    @Override
    public void onLocationChanged(Location location) {

        UserDataStorage.getInstance().setLocation(location.getLatitude(), location.getLongitude());

    }

    /**
     * Displays the error dialog generated in showPlayServicesErrorDialog.
     */
    public static class ErrorDialogFragment extends DialogFragment
    {
        private Dialog errordialog;

        public ErrorDialogFragment() {
            super();
            errordialog = null;
        }

        /**
         * Set the dialog to display
         *
         * @param dialog An error dialog
         */
        public void setDialog(Dialog dialog) {
            errordialog = dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle errorbundle) {
            return errordialog;
        }
	}

	/**
	 * Creates the ActionManager singleton before any lifecycle method runs. The
	 * ActionManager.getInstance calls in onCreate and later therefore find an instance.
	 */
	public Lyra() {
        new Handler();
        googleApiClient = null;
        ActionManager.createInstance();
	}

	/**
	 * Null, blank and the literal text "null" in any letter case all count as missing. Examples:
	 * ("  ", 2) gives "2", ("NULL", null) gives "", and (" Work ", 2) returns " Work " untrimmed,
	 * because the trim is used only in the test.
	 */
	public static String nonEmptyOrDefault(String value, Object fallback) {
		if (value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value)) {
			if (fallback != null) {
				value = fallback.toString();
			} else {
				value = "";
			}
		}
		return value;
	}

	/**
	 * No conversion happens here: it picks one of two strings that are already formatted and
	 * appends WeatherData.DEGREES_SYMBOL. Example: (true, "72", "22") gives "72" followed by the
	 * symbol. A null choice appends the text "null".
	 */
	public static String formatTemperature(boolean fahrenheit, String fahrenheitValue, String celsiusValue) {
		final StringBuilder builder = new StringBuilder();
		builder.append(fahrenheit ? fahrenheitValue : celsiusValue);
		return builder.append(WeatherData.DEGREES_SYMBOL).toString();
	}

	/**
	 * A BitmapDrawable that holds a bitmap returns that same bitmap, not a copy. Any other
	 * drawable is drawn into a new ARGB_8888 bitmap of its intrinsic size. When either intrinsic
	 * dimension is not positive, as with a plain color drawable, the bitmap is 1x1. Drawing
	 * changes the drawable's bounds.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}
		Bitmap bitmap;
		if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		final Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Static pass-throughs to members of this activity. Each one performs only the single read,
	 * write or call its name says. The setters return the value they stored.
	 */
	public static void accessStartMicrophoneGlow(Lyra lyra) {
		lyra.startMicrophoneGlow();
	}

	public static void accessReloadMediaQueue(Lyra lyra) {
		lyra.reloadMediaQueue();
	}

	public static int accessAsrAccent(Lyra lyra) {
		return lyra.asrAccent;
	}

	public static int accessSetAsrAccent(Lyra lyra, int asrAccent) {
		lyra.asrAccent = asrAccent;
		return asrAccent;
	}

	public static void accessUpdateAsrLocale(Lyra lyra) {
		lyra.updateAsrLocale();
	}

	public static AsrTTSInstance accessAsrTtsInstance(Lyra lyra) {
		return lyra.asrTtsInstance;
	}

	public static boolean accessSetInputTextFocused(Lyra lyra, boolean focused) {
		lyra.inputTextFocused = focused;
		return focused;
	}

	public static FavouritesFragment accessFavouritesFragment(Lyra lyra) {
		return lyra.getFavouritesFragment();
	}

	public static void accessAddTextToConversation(Lyra lyra, String text, Boolean isUserInput) {
		lyra.addTextToConversation(text, isUserInput);
	}

	public static void accessRefreshMediaControls(Lyra lyra) {
		lyra.refreshMediaControls();
	}

	public static void accessRefreshMediaQueue(Lyra lyra) {
		lyra.refreshMediaQueue();
	}

	/**
	 * Builds the row without adding it anywhere. A null listener leaves the row with no click
	 * handler.
	 */
	public static TableRow getGenericElementRow(Context context, GenericElement element, boolean removeBottomPadding,
			View.OnClickListener listener) {
		final TableRow genericElementRow = getGenericElementRow(context, element, removeBottomPadding);
		if (listener != null) {
			genericElementRow.setOnClickListener(listener);
		}
		return genericElementRow;
	}

	/**
	 * Converts the data into a GenericElement through GenericElementFactory. The row is appended
	 * to the conversation on its own, not wrapped in a message view.
	 */
	public static TableRow addDataRow(Context context, JsonRepresentedData data, boolean removeBottomPadding) {
		return addElementRow(context, GenericElementFactory.createElement(context, data), removeBottomPadding);
	}

	public static TableRow addElementRow(Context context, GenericElement element, boolean removeBottomPadding) {
		return addElementRow(context, element, removeBottomPadding, null);
	}

	/**
	 * Same as getGenericElementRow, but the row is also appended to the current topic and the
	 * pager switches to the conversation page.
	 */
	public static TableRow addElementRow(Context context, GenericElement element, boolean removeBottomPadding,
			View.OnClickListener listener) {
		final TableRow genericElementRow = getGenericElementRow(context, element, removeBottomPadding);
		if (listener != null) {
			genericElementRow.setOnClickListener(listener);
		}
		addAndScrollToView(context, genericElementRow);
		return genericElementRow;
	}

	/**
	 * Does nothing unless context is an instance of this activity, so a view passed with any other
	 * context is dropped without notice. The view always goes into the current topic. Only the
	 * page switch to 1, the conversation, depends on scrollToConversation.
	 */
	public static void addToConversation(Context context, View view, boolean scrollToConversation) {
		if (context instanceof Lyra) {
			final Lyra lyra = (Lyra) context;
			lyra.getConversationFragment().addRowToCurrentTopicAndAnimateToIt(view);
			if (scrollToConversation) {
				lyra.sectionPager.setCurrentItem(1);
			}
		}
	}

	public static void addAndScrollToView(Context context, View view) {
		addToConversation(context, view, true);
	}

	public final View.OnClickListener startDictationClickListener() {
		return new StartDictationClickListener(this);
	}

	public final View.OnClickListener micGlowClickListener() {
		return new MicGlowClickListener(this);
	}

	public final String getCalendarUriBase(Activity activity) {
		loge("jfeb13.Lyra.getCalendarUriBase");
		final Uri calendars = Uri.parse("content://calendar/calendars");
		String calendarUriBase = null;
		Cursor managedCursor;
		try {
			managedCursor = activity.managedQuery(calendars, null, null, null, null);
		} catch (Exception e) {
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			if (DebugHelper.isDebugEnabled()) {
				logerror(e.getMessage());
			}
			// Resets the cursor so that a failing first query falls through to the second
			// provider.
			managedCursor = null;
		}
		if (managedCursor != null) {
			calendarUriBase = "content://calendar/";
		} else {
			final Uri newCalendars = Uri.parse("content://com.android.calendar/calendars");
			try {
				managedCursor = activity.managedQuery(newCalendars, null, null, null, null);
			} catch (Exception e) {
				ActionManager.getInstance().addExceptionMessage(e.getMessage());
				if (DebugHelper.isDebugEnabled()) {
					logerror(e.getMessage());
				}
			}
			if (managedCursor != null) {
				calendarUriBase = "content://com.android.calendar/";
			}
		}
		return calendarUriBase;
	}

	/**
	 * Example: width 1080, height 1920 and density 3.0 give "1080x1920 px - 360x640 dp". The dp
	 * values are cut down to whole numbers by the int cast, not rounded.
	 */
	public final String formatScreenSize(int width, int height, float density) {
		return width + "x" + height + " px - " + (int) (width / density) + "x" + (int) (height / density) + " dp";
	}

	/**
	 * Position 0 of the pager. The cast throws if a different fragment type sits there.
	 */
	public final FavouritesFragment getFavouritesFragment() {
		return (FavouritesFragment) pagerAdapter.getFragmentAtPosition(0);
	}

	/**
	 * Builds a detached row that keeps its bottom padding. Callers wrap it in a message view
	 * themselves and may later remove the padding.
	 */
	public final TableRow createActionRow(ActionAbstract action) {
		return createActionRow(action, false);
	}

	public final TableRow createActionRow(ActionAbstract action, boolean removeBottomPadding) {
		return getGenericElementRow(this, GenericElementFactory.createElement(this, action), removeBottomPadding);
	}

	public final TableRow createDataRow(JsonRepresentedData data) {
		return createDataRow(data, false);
	}

	public final TableRow createDataRow(JsonRepresentedData data, boolean removeBottomPadding) {
		return getGenericElementRow(this, GenericElementFactory.createElement(this, data), removeBottomPadding);
	}

	/**
	 * Stacks the data's generic row above an inflated highlight layout that holds the caption and
	 * the highlighted text. In the dark theme the container and both texts are recolored.
	 * displayMediaInfo also passes its MediaInfo here.
	 */
	public final RoundedCornerMessageView createHighlightView(HighlightData data) {
		final RoundedCornerMessageView messageView = new RoundedCornerMessageView(this);
		messageView.addView(createDataRow(data, false));
		final LinearLayout highlightLayout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.highlight, null);
		final TextView captionView = (LyraTextView) highlightLayout.findViewById(R.id.caption_text);
		captionView.setText(data.getCaptionText());
		final TextView highlightedView = (LyraTextView) highlightLayout.findViewById(R.id.highlighted_text);
		highlightedView.setText(data.getHighlightText());
		if (ThemeHelper.isThemeDark()) {
			((LinearLayout) highlightLayout.findViewById(R.id.highlight_container))
					.setBackgroundColor(getResources().getColor(R.color.lyra_gray_dark));
			captionView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			highlightedView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
		}
		messageView.addView(highlightLayout);
		return messageView;
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
	 * getCallString is parsed as the whole URI, so it must include its own scheme.
	 */
	@Override
	public void callContact(ActionCall action) {
		loge("*** DIALING_NUMBER *** " + action.getCallString());
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(action.getCallString())));
	}

	@Override
	public void createMemo(ActionMemo action) {
		Notes.createNote(action.memoString(), this);
	}

	/**
	 * deletes the events row whose _id matches. Provider exceptions go to addExceptionMessage, and
	 * the row count goes only to the empty logger.
	 */
	@Override
	public void deleteCalendar(ActionCalendar action) {
		final ContentResolver cr = getContentResolver();
		Uri.parse(getCalendarUriBase(this) + "events").buildUpon();
		final Uri eventsUri = Uri.parse(getCalendarUriBase(this) + "events");
		try {
			loge("Number of rows deleted" + cr.delete(eventsUri, "_id = ?", new String[]{action.getEventId()}));
		} catch (Exception e) {
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
		}
	}

	@Override
	public void deleteReminder(ActionReminder action) {
		if (action.getEvents().size() == 1) {
			final CalendarData event = (CalendarData) action.getEvents().get(0);
			final Intent alarmIntent = new Intent(this, ReminderAlarmActivity.class);
			alarmIntent.setData(Uri.parse("reminder://" + event.getEventID()));
			final PendingIntent alarmPendingIntent = PendingIntent.getActivity(this, 12345, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(alarmPendingIntent);
			RemindersStore.init(this).removeReminder(this, event.getEventID());
		}
	}

	/**
	 * Passes hour, minutes and label to the clock app through SET_ALARM with SKIP_UI, then shows
	 * the action card. When no app handles the intent, startActivity throws before the card is
	 * built, so the method returns false and nothing is added.
	 */
	@Override
	public boolean displayAlarm(ActionAlarm action) {
		try {
			final Intent intent = new Intent("android.intent.action.SET_ALARM");
			intent.putExtra("android.intent.extra.alarm.HOUR", action.getHours());
			intent.putExtra("android.intent.extra.alarm.MINUTES", action.getMinutes());
			intent.putExtra("android.intent.extra.alarm.MESSAGE", action.getTitle());
			intent.putExtra("android.intent.extra.alarm.SKIP_UI", true);
			startActivity(intent);
			final LinearLayout linearLayout = new RoundedCornerMessageView(this);
			linearLayout.addView(createActionRow(action));
			addAndScrollToView(this, linearLayout);
			return true;
		} catch (ActivityNotFoundException e) {
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			logerror(e.getMessage());
			return false;
		}
	}

	@Override
	public void displayBrowserLink(ActionBrowser action) {
		openUrl(action.getURL());
	}

	/**
	 * Each capability becomes its own card: a header row followed by one row per example. Each
	 * example row gets a LyraInputClickListener built with the example text. The header's
	 * CapabilityClickListener receives the example rows and the separator. A collapsed capability
	 * starts with the separator and every example container hidden.
	 */
	@Override
	public void displayCapabilities(List capabilities) {
		if (capabilities != null && !capabilities.isEmpty()) {
			for (CapabilityData capability : (List<CapabilityData>) capabilities) {
				final LinearLayout linearLayout = new RoundedCornerMessageView(this);
				final TableRow headerRow = createDataRow(capability);
				final CustomViewFlipper separator = (CustomViewFlipper) headerRow.findViewById(R.id.separator);
				if (!capability.isExpanded()) {
					separator.setVisibility(View.GONE);
				}
				linearLayout.addView(headerRow);
				final List exampleRows = new ArrayList<>();
				final List examples = capability.getExamples();
				for (int i = 0; i < examples.size(); i++) {
					final GenericElement element = new GenericElement();
					final String example = (String) examples.get(i);
					element.setTitle(example);
					element.setRemoveSeparator(true);
					// only the last example keeps the header only layout
					element.setHeaderOnly(i == examples.size() - 1);
					final TableRow exampleRow = getGenericElementRow(this, element, false, new LyraInputClickListener(this, example));
					final View titleView = exampleRow.findViewById(R.id.generic_title_view);
					// Sets a 10 dp bottom padding under each example title, converted to pixels
					// for the screen density.
					titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(), titleView.getPaddingRight(),
							GuiUtils.getPixelsForDip(this, 10.0F));
					((LinearLayout) exampleRow.findViewById(R.id.layout_container))
							.setVisibility(capability.isExpanded() ? View.VISIBLE : View.GONE);
					linearLayout.addView(exampleRow);
					exampleRows.add(exampleRow);
				}
				headerRow.setOnClickListener(new CapabilityClickListener(this, exampleRows, separator));
				addAndScrollToView(this, linearLayout);
			}
		}
	}

	@Override
	public void displayClickableAppsList(List apps) {
		final PackageManager manager = getPackageManager();
		for (InstalledAppData app : (List<InstalledAppData>) apps) {
			final LinearLayout layout = new RoundedCornerMessageView(this);
			final GenericElement genericElement = new GenericElement();
			genericElement.setLayout(R.layout.table_row_generic_t3);
			try {
				genericElement.setAvatarBitmap(drawableToBitmap(manager.getApplicationIcon(app.getPackageName())));
			} catch (PackageManager.NameNotFoundException e) {
				// the row is shown without an icon
			}
			genericElement.setTitle(app.getAppName());
			genericElement.setHeaderOnly(true);
			genericElement.setRemoveSeparator(true);
			genericElement.setRemoveSeparatorMargins(true);
			final TableRow genericElementRow = getGenericElementRow(this, genericElement, true);
			layout.addView(genericElementRow);
			genericElementRow.setOnClickListener(new InstalledAppClickListener(this, app));
			addAndScrollToView(this, layout);
		}
	}

	@Override
	public void displayContact(ContactData contact) {
		displayContactDetails(contact, false, null);
	}

	/**
	 * Builds one card: the contact's data row with its separator forced visible, then one detail
	 * row per phone number, email address and postal address, in that order. Each label falls back
	 * to the entry's type through nonEmptyOrDefault. When selectable, each row's listener receives
	 * the contact, the entry, the action, the row and the info types: metadata and name, plus
	 * phone, email or address to match the row.
	 */
	@Override
	public void displayContactDetails(ContactData contact, boolean selectable, ActionContact action) {
		final LinearLayout linearLayout = new RoundedCornerMessageView(this);
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final TableRow contactRow = createDataRow(contact);
		((CustomViewFlipper) contactRow.findViewById(R.id.separator)).setVisibility(View.VISIBLE);
		contactRow.setPadding(contactRow.getPaddingLeft(), contactRow.getPaddingTop(), contactRow.getPaddingRight(), 0);
		linearLayout.addView(contactRow);
		final List phoneNumbers = contact.getPhoneNumbers();
		if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
			for (ContactData.PhoneNumber number : (List<ContactData.PhoneNumber>) phoneNumbers) {
				final TableRow detailsRow = (TableRow) inflater.inflate(R.layout.contact_details_container, null);
				((TextView) detailsRow.findViewById(R.id.label)).setText(nonEmptyOrDefault(number.getLabel(), number.getType()));
				((TextView) detailsRow.findViewById(R.id.label)).setTypeface(robotoMedium);
				((TextView) detailsRow.findViewById(R.id.value)).setText(number.getNumber());
				if (ThemeHelper.isThemeDark()) {
					((TextView) detailsRow.findViewById(R.id.label)).setTextColor(getResources().getColor(R.color.lyra_white_dark));
					((TextView) detailsRow.findViewById(R.id.value)).setTextColor(getResources().getColor(R.color.lyra_white_dark));
				}
				if (selectable) {
					final Set infoTypes = new HashSet<>();
					infoTypes.add(ActionContact.ContactInfoTypeEnum.metadata);
					infoTypes.add(ActionContact.ContactInfoTypeEnum.name);
					infoTypes.add(ActionContact.ContactInfoTypeEnum.phone);
					detailsRow.setOnClickListener(new PhoneContactClickListener(this, contact, number, infoTypes, action, detailsRow));
				}
				linearLayout.addView(detailsRow);
			}
		}
		final List emailAddresses = contact.getEmailAddresses();
		if (emailAddresses != null && !emailAddresses.isEmpty()) {
			for (ContactData.EmailAddress address : (List<ContactData.EmailAddress>) emailAddresses) {
				final TableRow detailsRow = (TableRow) inflater.inflate(R.layout.contact_details_container, null);
				((TextView) detailsRow.findViewById(R.id.label)).setText(nonEmptyOrDefault(address.getLabel(), address.getType()));
				((TextView) detailsRow.findViewById(R.id.label)).setTypeface(robotoMedium);
				((TextView) detailsRow.findViewById(R.id.value)).setText(address.getAddress());
				if (ThemeHelper.isThemeDark()) {
					((TextView) detailsRow.findViewById(R.id.label)).setTextColor(getResources().getColor(R.color.lyra_white_dark));
					((TextView) detailsRow.findViewById(R.id.value)).setTextColor(getResources().getColor(R.color.lyra_white_dark));
				}
				if (selectable) {
					final Set infoTypes = new HashSet<>();
					infoTypes.add(ActionContact.ContactInfoTypeEnum.metadata);
					infoTypes.add(ActionContact.ContactInfoTypeEnum.name);
					infoTypes.add(ActionContact.ContactInfoTypeEnum.email);
					detailsRow.setOnClickListener(new EmailContactClickListener(this, contact, address, infoTypes, action, detailsRow));
				}
				linearLayout.addView(detailsRow);
			}
		}
		final List postalAddresses = contact.getPostalAddresses();
		if (postalAddresses != null && !postalAddresses.isEmpty()) {
			for (ContactData.PostalAddress address : (List<ContactData.PostalAddress>) postalAddresses) {
				final TableRow detailsRow = (TableRow) inflater.inflate(R.layout.contact_details_container, null);
				((TextView) detailsRow.findViewById(R.id.label)).setText(nonEmptyOrDefault(address.getLabel(), address.getType()));
				((TextView) detailsRow.findViewById(R.id.label)).setTypeface(robotoMedium);
				((TextView) detailsRow.findViewById(R.id.value)).setText(address.getFormattedAddress());
				if (ThemeHelper.isThemeDark()) {
					((TextView) detailsRow.findViewById(R.id.label)).setTextColor(getResources().getColor(R.color.lyra_white_dark));
					((TextView) detailsRow.findViewById(R.id.value)).setTextColor(getResources().getColor(R.color.lyra_white_dark));
				}
				if (selectable) {
					final Set infoTypes = new HashSet<>();
					infoTypes.add(ActionContact.ContactInfoTypeEnum.metadata);
					infoTypes.add(ActionContact.ContactInfoTypeEnum.name);
					infoTypes.add(ActionContact.ContactInfoTypeEnum.address);
					detailsRow.setOnClickListener(new AddressContactClickListener(this, contact, address, infoTypes, action, detailsRow));
				}
				linearLayout.addView(detailsRow);
			}
		}
		addAndScrollToView(this, linearLayout);
	}

	/**
	 * All contacts go into one plain outer view, each inside its own rounded card. A single
	 * contactViews list is shared by every ContactClickListener and grows as the loop runs, so by
	 * the time the user taps, each listener can reach every card. Without an action the rows
	 * cannot be clicked. A contact with no image gets the placeholder avatar.
	 */
	@Override
	public void displayContacts(List contacts, ActionContact action) {
		if (contacts != null && !contacts.isEmpty()) {
			final LinearLayout linearLayout = new PlainMessageView(this);
			final ArrayList contactViews = new ArrayList<>();
			for (ContactData contact : (List<ContactData>) contacts) {
				final LinearLayout contactLayout = new RoundedCornerMessageView(this);
				final GenericElement element = new GenericElement();
				if (contact.getImage() == null) {
					element.setAvatarBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_avatar_placeholder));
				} else {
					element.setAvatarBitmap(contact.getImage());
				}
				element.setTitle(contact.getFullName())
						.setIcon(ThemeHelper.getThemedId(R.drawable.icon_contacts))
						.setRemoveSeparator(true)
						.setLayout(R.layout.table_row_generic_t3).setHeaderOnly();
				final TableRow genericElementRow = getGenericElementRow(this, element, false);
				contactViews.add(contactLayout);
				if (action != null) {
					genericElementRow.setOnClickListener(new ContactClickListener(this, contactViews, action, contact));
				}
				contactLayout.addView(genericElementRow);
				linearLayout.addView(contactLayout);
			}
			addAndScrollToView(this, linearLayout);
		}
	}

	@Override
	public void displayHighlight(HighlightData data) {
		addAndScrollToView(this, createHighlightView(data));
	}

	@Override
	public void displayMap(ActionMap action) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.getMapURL())));
	}

	@Override
	public void displayMediaControls() {
		final LinearLayout linearLayout = new RoundedCornerMessageView(this);
		final TableRow rowButtons = (TableRow) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.table_row_3_buttons, null);
		final Button left = (Button) rowButtons.findViewById(R.id.left_button);
		left.setText("|<<");
		final Button center = (Button) rowButtons.findViewById(R.id.center_button);
		center.setText("||");
		final Button right = (Button) rowButtons.findViewById(R.id.right_button);
		right.setText(">>|");
		left.setOnClickListener(new PreviousTrackClickListener(this));
		center.setOnClickListener(new PauseToggleListener(this));
		right.setOnClickListener(new NextTrackClickListener(this));
		linearLayout.addView(rowButtons);
		addAndScrollToView(this, linearLayout);
	}

	@Override
	public void displayMediaInfo(MediaInfo info) {
		addToConversation(this, createHighlightView(info), false);
	}

	@Override
	public void displayMeeting(ActionCalendar action) {
		loge("jFeb13 Lyra.displayMeeting");
		final View card = CalendarViewFactory.getMeetingView(action, this);
		// null when the event is gone: the factory has told the user
		if (card != null) addAndScrollToView(this, card);
	}

	@Override
	public void displayMemo(ActionMemo action) {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final LinearLayout linearLayout = new RoundedCornerMessageView(this);
		final TableRow actionRow = createActionRow(action);
		if (action.showButtons()) {
			actionRow.setPadding(actionRow.getPaddingLeft(), actionRow.getPaddingTop(), actionRow.getPaddingRight(), 0);
			linearLayout.addView(actionRow);
			final TableRow rowButtons = (TableRow) inflater.inflate(R.layout.table_row_2_buttons, null);
			final Button left = (Button) rowButtons.findViewById(R.id.left_button);
			left.setTag(action);
			left.setText("Cancel");
			final Button right = (Button) rowButtons.findViewById(R.id.right_button);
			right.setTag(action);
			right.setText("Save");
			left.setOnClickListener(new AbortActionClickListener(this, rowButtons));
			right.setOnClickListener(new CommitActionClickListener(this, rowButtons));
			linearLayout.addView(rowButtons);
			ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoFixedClickType(), "",
					" {\"result\":\"success\"}", this);
		}
		addAndScrollToView(this, linearLayout);
	}

	/**
	 * A null memo list shows nothing at all. An empty list still adds an empty plain view to the
	 * conversation.
	 */
	@Override
	public void displayMemos(ActionMemo action) {
		if (action.getMemoData() != null) {
			final LinearLayout linearLayout = new PlainMessageView(this);
			// memos are shown last to first, and each listener gets the note's stored index.
			for (int i = action.getMemoData().size() - 1; i >= 0; i--) {
				final MemoData memo = (MemoData) action.getMemoData().get(i);
				final LinearLayout memoLayout = new RoundedCornerMessageView(this);
				final GenericElement element = new GenericElement();
				element.setIcon(R.drawable.icon_notes);
				element.setRemoveSeparator(true);
				element.setTitle(memo.getText());
				final TableRow genericElementRow = getGenericElementRow(this, element, false);
				genericElementRow.setTag(memo);
				genericElementRow.setOnClickListener(new NoteClickListener(this, memo.getID()));
				memoLayout.addView(genericElementRow);
				linearLayout.addView(memoLayout);
			}
			addAndScrollToView(this, linearLayout);
		}
	}

	@Override
	public void displayMovieDetails(MovieData movie) {
		addAndScrollToView(this, MovieLayoutHelper.displayMovieDetails(this, movie));
	}

	@Override
	public void displayMovieList(String title, List movies) {
		// The same helper builds both movie lists and person lists. Its last argument is the
		// calling method's name as text.
		addAndScrollToView(this, MovieLayoutHelper.displayMovieRelatedList(this, title, movies, "displayMovieList"));
	}

	@Override
	public void displayMoviePersonDetails(MoviePersonData person) {
		addAndScrollToView(this, MovieLayoutHelper.displayMoviePersonDetails(this, person));
	}

	@Override
	public void displayMoviePersonList(String title, List persons) {
		addAndScrollToView(this, MovieLayoutHelper.displayMovieRelatedList(this, title, persons, "displayMoviePersonList"));
	}

	@Override
	public void displayNewsItem(NewsItemData newsItem) {
		final LinearLayout newsLayout = NewsLayoutHelper.displayNewsItem(this, newsItem);
		newsLayout.setOnClickListener(new NewsItemClickListener(this, newsItem));
		addToConversation(this, newsLayout, false);
	}

	@Override
	public void displayReminder(ActionReminder action) {
		loge("jFeb13.displayReminder");
		final View card = CalendarViewFactory.getReminderView(action, this);
		// null when the event is gone: the factory has told the user
		if (card != null) addAndScrollToView(this, card);
	}

	@Override
	public void displaySMS(ActionSMS action) {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final LinearLayout linearLayout = new RoundedCornerMessageView(this);
		final TableRow actionRow = createActionRow(action);
		linearLayout.addView(actionRow);
		if (action.isShowingButtons()) {
			actionRow.setPadding(actionRow.getPaddingLeft(), actionRow.getPaddingTop(), actionRow.getPaddingRight(), 0);
			final TableRow rowButtons = (TableRow) inflater.inflate(R.layout.table_row_2_buttons, null);
			final Button left = (Button) rowButtons.findViewById(R.id.left_button);
			left.setTag(action);
			left.setText("Cancel");
			final Button right = (Button) rowButtons.findViewById(R.id.right_button);
			right.setTag(action);
			right.setText("Send");
			left.setOnClickListener(new AbortActionClickListener(this, rowButtons));
			right.setOnClickListener(new CommitActionClickListener(this, rowButtons));
			linearLayout.addView(rowButtons);
			ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoFixedClickType(), "",
					" {\"result\":\"success\"}", this);
		}
		addAndScrollToView(this, linearLayout);
	}

	@Override
	public void displaySportsScoreBoard(SportsScoreBoardData scoreBoard) {
		final LinearLayout linearLayout = new RoundedCornerMessageView(this);
		final LinearLayout scoreBoardLayout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.sports_score_board, null);
		final TextView header1 = (LyraTextView) scoreBoardLayout.findViewById(R.id.sports_score_board_header1);
		final TextView value1 = (LyraTextView) scoreBoardLayout.findViewById(R.id.sports_score_board_value1);
		header1.setText(((SportsScoreBoardData.ScoreBoardColumn) scoreBoard.getColumns().get(0)).getHeader());
		value1.setText(((SportsScoreBoardData.ScoreBoardColumn) scoreBoard.getColumns().get(0)).getValue());
		final TextView header2 = (LyraTextView) scoreBoardLayout.findViewById(R.id.sports_score_board_header2);
		final TextView value2 = (LyraTextView) scoreBoardLayout.findViewById(R.id.sports_score_board_value2);
		if (scoreBoard.getColumns().size() >= 2) {
			header2.setText(((SportsScoreBoardData.ScoreBoardColumn) scoreBoard.getColumns().get(1)).getHeader());
			value2.setText(((SportsScoreBoardData.ScoreBoardColumn) scoreBoard.getColumns().get(1)).getValue());
		} else {
			header2.setVisibility(View.GONE);
			value2.setVisibility(View.GONE);
		}
		final TextView header3 = (LyraTextView) scoreBoardLayout.findViewById(R.id.sports_score_board_header3);
		final TextView value3 = (LyraTextView) scoreBoardLayout.findViewById(R.id.sports_score_board_value3);
		if (scoreBoard.getColumns().size() >= 3) {
			header3.setText(((SportsScoreBoardData.ScoreBoardColumn) scoreBoard.getColumns().get(2)).getHeader());
			value3.setText(((SportsScoreBoardData.ScoreBoardColumn) scoreBoard.getColumns().get(2)).getValue());
		} else {
			header3.setVisibility(View.GONE);
			value3.setVisibility(View.GONE);
		}
		final String introtext = scoreBoard.getIntrotext();
		final TextView introtextView = (LyraTextView) scoreBoardLayout.findViewById(R.id.sports_score_board_introtext);
		if (introtext != null && !introtext.trim().isEmpty()) {
			introtextView.setText(introtext);
		} else {
			introtextView.setVisibility(View.GONE);
		}
		final String subtext = scoreBoard.getSubtext();
		final TextView subtextView = (LyraTextView) scoreBoardLayout.findViewById(R.id.sports_score_board_subtext);
		if (subtext != null && !subtext.trim().isEmpty()) {
			subtextView.setText(subtext);
		} else {
			subtextView.setVisibility(View.GONE);
		}
		if (ThemeHelper.isThemeDark()) {
			((LinearLayout) scoreBoardLayout.findViewById(R.id.sports_score_board_content))
					.setBackgroundColor(getResources().getColor(R.color.lyra_gray_dark));
			introtextView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			header1.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			value1.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			header2.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			value2.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			header3.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			value3.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			subtextView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
		}
		linearLayout.addView(scoreBoardLayout);
		addAndScrollToView(this, linearLayout);
	}

	@Override
	public void displayText(ActionText action) {
		if (action.shouldRead()) {
			final String toSpeak = Html.fromHtml(action.getToSpeak()).toString();
			final Locale speakLocale = action.getSpeakLocale();
			final boolean autoStartAsr = shouldAutoStartAsr(action.getAsrAutoStart(), action.getAckDelay(), action.isTemporary());
			if (asrTtsInstance.isTTSReady()) {
				asrTtsInstance.speak(toSpeak, speakLocale, autoStartAsr, action.getAckDelay());
			} else {
				asrTtsInstance.speakWhenReady(toSpeak, speakLocale, autoStartAsr, action.getAckDelay());
			}
		}
		if (action.shouldDisplayOutcome()) {
			addTextToConversation(action.getToSpeak(), Boolean.FALSE, action.isTemporary(), action.showConversationFragment());
		}
	}

	@Override
	public void displayTranslation(TranslationData translation) {
		final Spanned translatedText = Html.fromHtml(translation.getTranslatedText());
		boolean translatedTextSpoken = true;
		Locale locale;
		try {
			// getTtsLang is split on "_": "fr_FR" gives Locale("fr", "FR"). A plain "fr" has no
			// second part, so reading index 1 throws, and the catch builds a language-only locale
			// from the whole string.
			final String[] localeParts = translation.getTtsLang().split("_");
			locale = new Locale(localeParts[0], localeParts[1]);
		} catch (Exception e) {
			locale = new Locale(translation.getTtsLang());
		}
		final LinearLayout linearLayout = new RoundedCornerMessageView(this);
		linearLayout.addView(createDataRow(translation, false));
		final LinearLayout translationLayout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.translation, null);
		final TextView captionView = (LyraTextView) translationLayout.findViewById(R.id.translation_caption_text);
		captionView.setText(translation.getCaptionText());
		final TextView translatedView = (LyraTextView) translationLayout.findViewById(R.id.translation_translated_text);
		translatedView.setText(translatedText);
		final ImageView speakerIcon = (ImageView) translationLayout.findViewById(R.id.translation_speaker_icon);
		// The speaker icon is hidden only when TTS is ready and lacks the locale. While TTS is
		// still starting, the locale cannot be checked, so the icon stays.
		if (asrTtsInstance.isTTSReady() && !asrTtsInstance.isTTSLocaleAvailable(locale)) {
			speakerIcon.setVisibility(View.GONE);
		} else {
			speakerIcon.setImageResource(ThemeHelper.getThemedId(R.drawable.icon_speaker));
		}
		final LinearLayout translationContainer = (LinearLayout) translationLayout.findViewById(R.id.translation_container);
		translationContainer.setOnClickListener(new TranslationClickListener(this, locale, translatedText));
		if (ThemeHelper.isThemeDark()) {
			translationContainer.setBackgroundColor(getResources().getColor(R.color.lyra_gray_dark));
			captionView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			translatedView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
		}
		linearLayout.addView(translationLayout);
		addAndScrollToView(this, linearLayout);
		String ttsErrorMessage;
		if (asrTtsInstance.isTTSReady()) {
			if (asrTtsInstance.isTTSLocaleAvailable(locale)) {
				asrTtsInstance.speak(translatedText.toString(), locale, shouldAutoStartAsr(translation.getAsrAutoStart(), translation.getAckDelay(), false));
				ttsErrorMessage = "";
			} else {
				ttsErrorMessage = "Locale " + translation.getTtsLang() + " was not available.";
				translatedTextSpoken = false;
			}
		} else {
			ttsErrorMessage = "TTS is not ready";
			translatedTextSpoken = false;
		}
		// Example for a missing locale:
		// {"result":"success","action":"displayTranslation","value":{"translatedTextSpoken":false,"ttsErrorMessage":"Locale
		// de_DE was not available."}}. The result is "success" even when nothing was spoken.
		final JSONObject response = new JSONObject();
		try {
			response.put("result", "success");
			response.put("action", "displayTranslation");
			final JSONObject value = new JSONObject();
			value.put("translatedTextSpoken", translatedTextSpoken);
			value.put("ttsErrorMessage", ttsErrorMessage);
			response.put("value", value);
		} catch (JSONException e) {
			// the response is sent with the values set so far
		}
		ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
				response.toString(), this);
	}

	@Override
	public void displayTweetToSend(TwitterSendMessageData data, ActionTwitter action) {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final LinearLayout linearLayout = new RoundedCornerMessageView(this);
		linearLayout.addView(createDataRow(data, true));
		final TableRow rowButtons = (TableRow) inflater.inflate(R.layout.table_row_2_buttons, null);
		final Button left = (Button) rowButtons.findViewById(R.id.left_button);
		final Button right = (Button) rowButtons.findViewById(R.id.right_button);
		left.setText("Cancel");
		right.setText("Send");
		left.setOnClickListener(new AbortActionClickListener(this, rowButtons));
		right.setOnClickListener(new CommitActionClickListener(this, rowButtons));
		linearLayout.addView(rowButtons);
		addAndScrollToView(this, linearLayout);
	}

	@Override
	public void displayTwitterContact(List contacts) {
		for (TwitterContactData contact : (List<TwitterContactData>) contacts) {
			final LinearLayout linearLayout = new RoundedCornerMessageView(this);
			final View contactRow = createDataRow(contact);
			linearLayout.addView(contactRow);
			addAndScrollToView(this, linearLayout);
			contactRow.setOnClickListener(new TwitterContactClickListener(this, contact));
		}
	}

	@Override
	public void displayVideoPlayer(VideoPlayerData video) {
		addAndScrollToView(this, VideoPlayerLayoutHelper.displayVideoPlayer(this, video));
	}

	@Override
	@SuppressLint("NewApi")
	public void displayWeather(ActionWeather action) {
		if (action.getWeatherData() == null) {
			return;
		}
		if (action.getWeatherData().isEmpty()) {
			return;
		}
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final LinearLayout linearLayout = new RoundedCornerMessageView(this);
		final TableRow weatherRow = (TableRow) inflater.inflate(R.layout.weather, null);
		final WeatherData today = (WeatherData) action.getWeatherData().get(0);
		final boolean fahrenheit = action.getTemperatureScale().equalsIgnoreCase("F");
		final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		final boolean night = hour < 6 || hour >= 18;
		final TextView locationView = (TextView) weatherRow.findViewById(R.id.weatherLocation);
		locationView.setText(action.getLocation());
		final TextView descriptionView = (TextView) weatherRow.findViewById(R.id.weatherDescription);
		descriptionView.setText(today.description);
		final TextView dayView = (TextView) weatherRow.findViewById(R.id.dayOfWeek);
		dayView.setText(today.day);
		((ImageView) weatherRow.findViewById(R.id.currentLargeIcon))
				.setImageResource(WeatherData.getImageResourceLarge(today.weatherCode, night));
		final TextView currentTempView = (TextView) weatherRow.findViewById(R.id.currentTempView);
		final TextView highTempView = (TextView) weatherRow.findViewById(R.id.highTempValueView);
		final TextView lowTempView = (TextView) weatherRow.findViewById(R.id.lowTempValueView);
		// Today shows only the current temperature. Tomorrow and Forecast show only the high and
		// low of entry 0. Any other display type leaves all three views as they were inflated.
		if (action.getDisplayType().equals(EWeatherDisplayType.Today)) {
			highTempView.setVisibility(View.GONE);
			lowTempView.setVisibility(View.GONE);
			currentTempView.setText(formatTemperature(fahrenheit, today.tempCurrentF, today.tempCurrentC));
		} else if (action.getDisplayType().equals(EWeatherDisplayType.Tomorrow)
				|| action.getDisplayType().equals(EWeatherDisplayType.Forecast)) {
			currentTempView.setVisibility(View.GONE);
			highTempView.setText(formatTemperature(fahrenheit, today.tempMaxF, today.tempMaxC));
			lowTempView.setText(formatTemperature(fahrenheit, today.tempMinF, today.tempMinC));
		}
		if (ThemeHelper.isThemeDark()) {
			locationView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			descriptionView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			dayView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			currentTempView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			highTempView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
			lowTempView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
		}
		if (action.getDisplayType().equals(EWeatherDisplayType.Forecast)) {
			final TableRow forecastRow = (TableRow) weatherRow.findViewById(R.id.weatherForecastRow);
			forecastRow.setVisibility(View.VISIBLE);
			// the forecast reads entries 1 to 4, entry 0 being today, so a Forecast needs five
			// entries. A missing or null entry or a failing view lookup hides the forecast row, and
			// the card is shown without it.
			for (int i = 1; i <= 4; i++) {
				final WeatherData forecast = i < action.getWeatherData().size() ? (WeatherData) action.getWeatherData().get(i) : null;
				if (forecast == null) {
					forecastRow.setVisibility(View.GONE);
					break;
				}
				try {
					final TextView dayNameView = WeatherViewMapper.getDayNameView(forecastRow, i);
					dayNameView.setText(forecast.day);
					WeatherViewMapper.getDayImageView(forecastRow, i)
							.setImageResource(WeatherData.getImageResourceSmall(forecast.weatherCode, false));
					final TextView dayHighTempView = WeatherViewMapper.getDayHighTempView(forecastRow, i);
					// " / " is appended to the high so that the high and low views read as one
					// pair, for example "18" plus the symbol and " / ", followed by the low.
					dayHighTempView.setText(formatTemperature(fahrenheit, forecast.tempMaxF, forecast.tempMaxC).concat(" / "));
					final TextView dayLowTempView = WeatherViewMapper.getDayLowTempView(forecastRow, i);
					dayLowTempView.setText(formatTemperature(fahrenheit, forecast.tempMinF, forecast.tempMinC));
					if (ThemeHelper.isThemeDark()) {
						dayNameView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
						dayHighTempView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
						dayLowTempView.setTextColor(getResources().getColor(R.color.lyra_white_dark));
					}
				} catch (Throwable e) {
					forecastRow.setVisibility(View.GONE);
					break;
				}
			}
		}
		linearLayout.addView(weatherRow);
		addAndScrollToView(this, linearLayout);
	}

	@Override
	public void displayWolfram(ActionWolfram action) {
		final LinearLayout linearLayout = new RoundedCornerMessageView(this, true);
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final TableRow contentRow = (TableRow) inflater.inflate(R.layout.table_row_wolfram, null);
		final LinearLayout contentLayout = (LinearLayout) contentRow.findViewById(R.id.layout_content);
		final Button errorButton = new LyraButton(this);
		errorButton.setText("Could not download and display content from Wolfram Alpha at this time. ");
		ImageUtils.download(contentLayout, errorButton, (String[]) action.getImageURLs().toArray(new String[0]));
		final TableRow logoRow = (TableRow) inflater.inflate(R.layout.table_row_wolfram, null);
		final LinearLayout logoLayout = (LinearLayout) logoRow.findViewById(R.id.layout_content);
		final Button logoButton = new Button(this);
		// These sizes are raw pixels, not dp. The layout params set afterwards give a 160 by 36
		// slot.
		logoButton.setWidth(160);
		logoButton.setHeight(27);
		logoButton.setBackgroundResource(R.drawable.headerlogo);
		logoButton.setLayoutParams(new LinearLayout.LayoutParams(160, 36));
		logoButton.setOnClickListener(new WolframRetryClickListener(this));
		logoLayout.addView(logoButton);
		linearLayout.addView(contentRow);
		linearLayout.addView(logoRow);
		addAndScrollToView(this, linearLayout);
	}

	@Override
	public void displayYelpBusinesses(List businesses, String title, ActionYelp action) {
		if (businesses != null && !businesses.isEmpty()) {
			addAndScrollToView(this, YelpLayoutHelper.displayYelpBusinesses(this, businesses, title, action));
		}
	}

	/**
	 * Listening restarts after speech only when there is no positive ack delay and either the
	 * value is TRUE, or it is UNDEFINED with conversation mode on and non-temporary text.
	 * Examples: TRUE with delay 0 gives true, TRUE with delay 500 gives false, UNDEFINED with
	 * delay 0 and conversation mode off gives false, and any other enum value gives false.
	 */
	public final boolean shouldAutoStartAsr(ActionText.ASRAutoStart asrAutoStart, int ackDelay, boolean temporary) {
		return ackDelay <= 0
				&& (asrAutoStart == ActionText.ASRAutoStart.TRUE || asrAutoStart == ActionText.ASRAutoStart.UNDEFINED && conversationMode && !temporary);
	}

	/**
	 * Calls the base back handling directly. This skips this class's onBackPressed, which would
	 * only show the quit prompt again.
	 */
	public void exit() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		if(menuItem.getOrder() == 0) {
			final android.content.ClipboardManager clipboard = (android.content.ClipboardManager)this.getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(contextMenuText);
		}
		return super.onContextItemSelected(menuItem);
	}

	@SuppressLint("WorldReadableFiles")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		logdebug("onCreate Settings.System.ALWAYS_FINISH_ACTIVITIES LyraAct= " + ApplicationClass.isAlwaysFinishActivities()) ;
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		loge("BUG CATCHER SET");
		ctxLyra = this;
		// One process-wide CookieManager with an in-memory store, shared with NetworkManager.
		// HttpURLConnection requests in the process therefore keep cookies between calls, but only
		// until the process ends.
		CookieManager cm = new CookieManager();
		NetworkManager.cookieManager = cm;
		CookieHandler.setDefault(cm);
		HackUtils.doNotSetThatThreadPolicy();
		loadSettings();
		final SettingsReader settingsReader = SettingsManager.getReaderInstance();
		final String msg = "Starting session with " + (settingsReader.getThemeLight() ? "light" : "dark") + " theme";
		loge(msg);
		if (DebugHelper.isDebugEnabled()) {
			loginfo("LYRA.onCreate()");
		}
		startupPending = true;

		getWindowManager().getDefaultDisplay();
		setContentView(R.layout.dictation);
		if(ThemeHelper.isThemeDark()) {
			((RelativeLayout) findViewById(R.id.dictation_root)).setBackgroundColor(this.getResources().getColor(R.color.lyra_black_dark));
		}

		robotoLight = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
		robotoMedium = Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");
		asrTtsInstance = AsrTTSInstance.getInstance(handler);

		// Posted rather than run directly, so PostCreateRunnable runs after onCreate returns and
		// the main thread's current work is done.
		new Handler().post(new PostCreateRunnable(this));

		// While this activity is in front, the hardware volume keys adjust the music stream, which
		// speech and the media player use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// loadSettings has just refreshed asrAccent, so this branch follows the stored setting.
		if (asrAccent == -1) {
			requestLanguageDetails();
		} else {
			updateAsrLocale();
		}

		ImageView button = (ImageView) findViewById(R.id.btn_startDictation);
		button.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.icon_mic_inactive));
		button.setOnClickListener(startDictationClickListener());

		final LinearLayout footerView = (LinearLayout) findViewById(R.id.footerView);
		footerView.setBackgroundColor(ThemeHelper.getColor(Color.WHITE, this));
		// A tap on the footer outside the field goes to HideKeyboardListener.
		footerView.setOnClickListener(new HideKeyboardListener(this));

		final EditText asd = (EditText) findViewById(R.id.text_DictationResult);
		asd.setTextColor(ThemeHelper.getColor(Color.BLACK, this));
		// The field is unfocused and the keyboard hidden before the focus, text and editor
		// listeners are attached.
		hideKeyboard(asd);

		asd.setOnClickListener(new VoiceStopClickListener(this));
		asd.setOnFocusChangeListener(new FocusChangeListener(this));
		asd.addTextChangedListener(new SearchTextWatcher(this));
		asd.setOnEditorActionListener(new EditorActionListener(this));

		((LinearLayout) findViewById(R.id.footer_border)).setBackgroundColor(ThemeHelper.getColor((R.color.lyra_lighter_gray), this));
		((ImageView) findViewById(R.id.btn_startDictation)).setBackgroundResource(ThemeHelper.getThemedId(R.drawable.icon_mic_inactive));
		((ImageView) findViewById(R.id.icon_mic_background)).setBackgroundResource(ThemeHelper.getThemedId(R.drawable.icon_mic_active_background));

		Button sendBtn = (Button) findViewById(R.id.buttonGo);
		sendBtn.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.icon_mic_send));
		sendBtn.setOnClickListener(new SendClickListener(this));

		// Prefills the input with the application object's initial string, if it has one. The text
		// is not sent.
		final String initialString = ((ApplicationClass) this.getApplication()).getInitialString();
		if (initialString != null) {
			((EditText) findViewById(R.id.text_DictationResult)).setText(initialString);
		}

		// The adapter is created after the views above. setupLocationServices runs last and may
		// request the location permission; the answer comes back to onRequestPermissionsResult as
		// request code 1112.
		sectionPager = (ViewPager) findViewById(R.id.sectionPager);
		pagerAdapter = new ScreenSlidePagerAdapter(getFragmentManager(), this);
		sectionPager.setAdapter(pagerAdapter);
		sectionPager.setOnPageChangeListener(pagerAdapter);
		sectionPager.setCurrentItem(1);
		sectionPager.setOffscreenPageLimit(4);
		setupLocationServices();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(Menu.NONE, view.getId(), 0, "Copy");
		menu.add(Menu.NONE, view.getId(), 1, "Cancel");
		contextMenuText = ((TextView)view).getText().toString();
	}

	/**
	 * item ids 0, 1 and 2 match onOptionsItemSelected; ids 10 and 11 are added only while
	 * debugging is enabled.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "Settings")
				.setIcon(this.getResources().getDrawable(R.drawable.icon_menu_settings));
		menu.add(0, 1, 1, "Features")
				.setIcon(this.getResources().getDrawable(R.drawable.icon_menu_features));
		menu.add(0, 2, 2, "Feedback");
		if (ActionManager.getInstance().isDebuggingEnabled()) {
			menu.add(0, 10, 3, "Logs");
			menu.add(0, 11, 4, "Internal Feedback");
		}
		return true;
	}

	@Override
	public void onDestroy() {
		loge("LYRA.onDestroy");
		if (DebugHelper.isDebugEnabled()) {
			logdebug("Lyra.onDestroy()");
		}
        try {
            super.onDestroy();
        }
        catch (IllegalArgumentException iae ) {
            logerror("Exception while destroying LYRA.iae.toString()");
        }
		unregisterSmsReceivers();
		if(asrTtsInstance.isTTSReady()) {
			loge("OnDESTROY - asrTTSInstance.shutdownSpeaker()");
			asrTtsInstance.shutdownSpeaker();
		}
			LyraMediaPlayer.stop(this);
			hideMediaNotification();
	}
	
	@Override
	public void onInit(int status) {
		if (DebugHelper.isDebugEnabled()) {
			loginfo("Lyra.onInit()");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivityForResult(intent, 2000);
			return true;
			case 1:
				sendData("what can you do", ASRInformationBuilder.createJSONWithInputInfoFixedNAType(), false);
				return true;
			case 2:
				GenericModal genericModal = GenericModalFactory.getUserFeedbackModal(this);
				if(genericModal != null) {
					genericModal.show(getFragmentManager(), null);
				}
				return true;
			case 10:
				Intent intent3 = new Intent();
				intent3.setClass(getApplicationContext(), DebugOutputter.class);
				startActivity(intent3);

				return true;
			case 11:
				ScreenshotHandler.takeScreenshotAndDisplayModal(this);

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		loge("LYRA.onPause");
		logdebug("LYRA.onPause");
		if (DebugHelper.isDebugEnabled()) {
			loginfo("LYRA.onPause()");
		}
		super.onPause();
		if(asrTtsInstance.isTTSReady()) {
			loge("OnPause - asrTTSInstance.stopSpeaker()");
			asrTtsInstance.stopSpeaker();
		}
		markActivityPaused();
			if (LyraMediaPlayer.isPlaying()) {
				showMediaNotification();
			}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaControlsReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mediaQueueReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadQueueReceiver);

		getApplicationContext().unregisterReceiver(asrTtsReceiver);
		getApplicationContext().unregisterReceiver(simulatedInputReceiver);
		AckDelayHelper.killTimer();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		loge("onRequestPermissionsResult, grantResults:" + grantResults + " , permissions: " + permissions);
		loge("requestCode: " + requestCode);

		switch (requestCode) {

			//Start listening, microphone permissions were granted
			case 1: {
				// Request code 1 comes from requestRecordAudioPermission. Once the permission is
				// granted, listening starts right away.
				if (app.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO)) {
					loge("RECORD_AUDIO permission is now Granted");
					startListening();
				}
				else {
					Toast.makeText(this.getBaseContext(), "Grant Recording permission to enable Voice Commands on Lyra." ,Toast.LENGTH_LONG).show();
				}
			}
			break;

            //READ is requested the first time CALENDAR feature is called.
			case 1010: {
				loge("jfeb13.permissionCodeREADCalendar");

				// When read access is granted, the calendar modal from GenericModalFactory is
				// shown if the factory returns one.
				if (app.isPermissionGranted(this, Manifest.permission.READ_CALENDAR)) {
                    loge("READ_CALENDAR permission is now Granted");
					FragmentManager fm = this.getFragmentManager();
					GenericModal calendarModal = GenericModalFactory.getCalendarModal(this);
					if (calendarModal != null) {
						calendarModal.show(fm, null);
					}
				}
				else {
                    Toast.makeText(this, "Grant Read Calendar  permission to access Calendars on Lyra." ,Toast.LENGTH_LONG).show();
				}

			}
				break;

			case 1020: {
				loge("jfeb13.permissionCodeWRITECalendar");

				// Continues the calendar action that setCalendar stored in the application object
				// before it asked for the permission. A denial only shows the toast, and the
				// stored action is not written.
				if (app.isPermissionGranted(this, Manifest.permission.WRITE_CALENDAR)) {
					//The permission is granted, we can now proceed with the Lyra Calendar action
                    setCalendarWithPermissions(app.calendarActionAwaitingForPermissions);
				} else {
					Toast.makeText(this, "Grant Write Calendar permission to create appointments with Lyra." ,Toast.LENGTH_LONG).show();

				}
			}
            break;

			//Contact-related Permissions
			case 1210:
				loge("aug2020 .permissionCodeWRITEContact");
                if (app.isPermissionGranted(this, Manifest.permission.WRITE_CONTACTS)) {
                    loge("WRITE_CONTACTS permission is now Granted");
                    Toast.makeText(this, "Contacts permission granted, you can now try finding a Contact again.", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(this, "Grant Write Contacts permission to create add contacts with Lyra." ,Toast.LENGTH_LONG).show();


                }
				break;

			case 113:
				if (app.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    loge("EXTERNAL_WRITE permissions are now GRANTED");
                    break;
				}  else {
                    Toast.makeText(this, "Grant External Storage access permissions to enable multimedia features on Lyra, and try again." ,Toast.LENGTH_LONG).show();
				}
			break;

            // A grant runs setupLocationServices again, which this time builds the client. Nothing
            // here calls connect; that happens in onStart.
            case 1112:
                if (app.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    loge("ACCESS_COARSE_LOCATION permission is now GRANTED");
                    setupLocationServices();
                    break;
                }  else {
                    Toast.makeText(this, "Grant Geolocation permissions to enable weather and nearby recommendations features on Lyra" ,Toast.LENGTH_LONG).show();
                }
				break;
			default:
				break;
		}
	}


	@Override
	public void onRestart() {
		logdebug("onRestart");
		super.onRestart();
		if (DebugHelper.isDebugEnabled()) {
			loginfo("Lyra.onRestart()");
		}
		loadSettings();
		updateTtsLocale();
		if (asrAccent == -1) {
			requestLanguageDetails();
		} else {
			updateAsrLocale();
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (DebugHelper.isDebugEnabled()) {
			loginfo("LYRA.onRestoreInstanceState()");
		}
	}

	@Override
	public void onResume() {
		ctxLyra = this;
		logdebug("onResume");
		app.gi();
		app.ctx = this.getApplicationContext();
		// RECEIVER_NOT_EXPORTED limits both receivers to broadcasts from this app, which includes
		// the "asrtts" STOP sent by stopListening.
		ContextCompat.registerReceiver(getApplicationContext(), asrTtsReceiver, new IntentFilter("asrtts"),
				ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(getApplicationContext(), simulatedInputReceiver, new IntentFilter("injectuserinput"),
				ContextCompat.RECEIVER_NOT_EXPORTED);
		if (DebugHelper.isDebugEnabled()) {
			loginfo("Lyra.onResume()");
		}
		clearPendingState();
		markActivityResumed();
		final SettingsReader settingsReader = SettingsManager.getReaderInstance();
		boolean lyraSettingsOpenASR = settingsReader.getOpenASR();
		final boolean showMediaFragment = settingsReader.getShowMediaFragment();

		final boolean reloadMediaPlayerQueue = settingsReader.getReloadMediaFragmentOnResume();

		// Only on the first resume after onCreate. Without open-ASR, the startup data is sent now.
		// With it, startupDataPending makes sendData put the first recognized input inside the
		// startup request.
		if (startupPending) {
			if (!lyraSettingsOpenASR) {
				sendStartupDataFromSource("onResume");
			} else {
				startupDataPending = true;
			}
			startupPending = false;
		}
		final EditText inputText = (EditText) findViewById(R.id.text_DictationResult);
		if(inputText != null) {
		hideKeyboard(inputText);
		}
		ScreenshotHandler.deleteTempFiles(this);
		super.onResume();

			loadSettings();
		invalidateOptionsMenu();

		// With open-ASR on, the microphone starts on every resume, not only the first.
		if(lyraSettingsOpenASR) {
			loge("onRESUME: if OpenASR, startlistening");
            startListening();
        }

		final SettingsWriter settingsWriter = SettingsManager.getWriterInstance();
	  	// Runs after the setting reads above, so this resume still acted on the launch extras
	  	// before they are reset and committed.
	  	settingsWriter.resetOnLaunchExtras();
		settingsWriter.commit();
		hideMediaNotification();
		LocalBroadcastManager.getInstance(this).registerReceiver(mediaControlsReceiver, new IntentFilter(REFRESH_MEDIA_PLAYER_CONTROLS_BROADCAST));
		LocalBroadcastManager.getInstance(this).registerReceiver(mediaQueueReceiver, new IntentFilter(REFRESH_MEDIA_PLAYER_QUEUE_BROADCAST));
		LocalBroadcastManager.getInstance(this).registerReceiver(reloadQueueReceiver, new IntentFilter(RELOAD_MEDIA_PLAYER_QUEUE_BROADCAST));

		// Controls are refreshed when a track is playing or paused, or when a reload was asked
		// for. The queue is then either reloaded from scratch or only refreshed.
		if (LyraMediaPlayer.isPlaying() || LyraMediaPlayer.isPaused() || reloadMediaPlayerQueue) {
				refreshMediaControls();
			if (reloadMediaPlayerQueue) {
				reloadMediaQueue();
			} else {
				refreshMediaQueue();
			}
		}
		// Page 2 is the media player.
		if (showMediaFragment) {
			sectionPager.setCurrentItem(2);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		loge("LYRA.onSaveInstanceState");
		if (DebugHelper.isDebugEnabled()) {
			loginfo("LYRA.onSaveInstanceState()");
		}
	}

	@Override
	public void onStart() {
		logdebug("onStart");
		super.onStart();
		if (DebugHelper.isDebugEnabled()) {
			loginfo("Lyra.onStart()");
		}
  		app.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        app.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO);
		final EditText inputText = (EditText) findViewById(R.id.text_DictationResult);
		if(inputText != null) {
		hideKeyboard(inputText);
		}
     	ImageUtils.initializeWithActivity(this);
		GoogleAnalyticsHelper.sendScreenView(GoogleAnalyticsHelper.ScreenName.LYRA_ACTIVITY);
        if(googleApiClient != null) {
            googleApiClient.connect();
			loge("Connecting LocationClient");
        } else {
            setupLocationServices();
        }
    }


	@Override
	public void onStop() {
		logdebug("LYRA.onStop");
		loge("LYRA.onStop");
		if (DebugHelper.isDebugEnabled()) {
			loginfo("LYRA..onStop() ");
		}
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
		super.onStop();
	}

	@Override
	public void openWebView(WebViewData webViewData) {
		if (webViewData.isOpenExternal()) {
			sendOpenUrlResponse(webViewData.getJsonRepresentation().toString());
			openUrl(webViewData.getUrl());
		} else {
			final String url = webViewData.getUrl();
			final String payload = webViewData.getShareMessage();
			final JSONObject jsonRepresentation = webViewData.getJsonRepresentation();
			final String context = jsonRepresentation.toString();
			final Intent intent = WebViewActivity.getIntent(this, url, payload, context);
			startActivityForResult(intent, 8000);
		}
	}

	@Override
	public void readAndReturn(ActionSMS action) {
		final LinearLayout linearLayout = new RoundedCornerMessageView(this);
		final TableRow actionRow = createActionRow(action);
		linearLayout.addView(actionRow);
		actionRow.setPadding(actionRow.getPaddingLeft(), actionRow.getPaddingTop(), actionRow.getPaddingRight(), 0);
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final TableRow rowButtons = (TableRow) inflater.inflate(R.layout.table_row_2_buttons, null);
		final Button left = (Button) rowButtons.findViewById(R.id.left_button);
		left.setText("Reply");
		final Button right = (Button) rowButtons.findViewById(R.id.right_button);
		right.setText("Next");
		left.setOnClickListener(new SuccessReplyClickListener(this));
		if (action.isLastMessage()) {
			right.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.button_deactivated));
			right.setTextColor(getResources().getColor(ThemeHelper.getThemedId(R.color.lyra_gray)));
		} else {
			right.setOnClickListener(new ContinueClickListener(this));
		}
		linearLayout.addView(rowButtons);
		if (action.isMarkedAsRead()) {
			final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
			final ContentValues values = new ContentValues();
			values.put("read", 1);
			getContentResolver().update(SMS_INBOX, values, "_id = ?", new String[]{String.valueOf(action.getMessageID())});
		}
		ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", "{\"action\":\"readSMS\",\"result\":\"success\"}", this);
		asrTtsInstance.speak(action.getToSpeak(), shouldAutoStartAsr(action.getAsrAutoStart(), action.getAckDelay(), action.isTemporary()));
		addAndScrollToView(this, linearLayout);
	}

	@Override
	public void readDirectMessageTweet(TwitterDirectMessageData data, ActionTwitter action) {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		addDataRow(this, data, true);
		final TableRow rowButtons = (TableRow) inflater.inflate(R.layout.table_row_2_buttons, null);
		final Button left = (Button) rowButtons.findViewById(R.id.left_button);
		final Button right = (Button) rowButtons.findViewById(R.id.right_button);

		left.setText("Reply");
		right.setText("Next");
		left.setOnClickListener(new SuccessReplyClickListener(this));
		if (action.lastMessage) {
			right.setBackgroundResource(R.drawable.button_deactivated);
			right.setTextColor(getResources().getColor(R.color.lyra_gray));
		} else {
			right.setOnClickListener(new ContinueClickListener(this));
		}
		addAndScrollToView(this, rowButtons);
		String textToSpeak = action.tweetToRead;
	    if (textToSpeak != null) {
	    	asrTtsInstance.speak(textToSpeak, shouldAutoStartAsr(action.getAsrAutoStart(), action.getAckDelay(), action.isTemporary()));
	    }
	}

	@Override
	public void readTweet(TwitterPublicMessageData data, ActionTwitter action) {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final LinearLayout linearLayout = new RoundedCornerMessageView(this);
		final TableRow userDetailsRow = createDataRow(data, true);
		linearLayout.addView(userDetailsRow);

		final TableRow rowButtons = (TableRow) inflater.inflate(R.layout.table_row_3_buttons, null);
		final LyraButton left = (LyraButton) rowButtons.findViewById(R.id.left_button);
		final LyraButton center = (LyraButton) rowButtons.findViewById(R.id.center_button);
		final LyraButton right = (LyraButton) rowButtons.findViewById(R.id.right_button);

		left.setText("Reply");
		center.setText("Retweet");
		right.setText("Next");
		left.setOnClickListener(new SuccessReplyClickListener(this));
		center.setOnClickListener(new RetweetClickListener(this,rowButtons));
		if (action.lastMessage) {
			right.setEnabled(false);
			int color = -16777216;
			if(!ThemeHelper.isThemeDark()) {
				color = getResources().getColor(R.color.lyra_gray);
			}
			right.setTextColor(color);
		} else {
			right.setOnClickListener(new ContinueClickListener(this));
		}
		linearLayout.addView(rowButtons);

		addAndScrollToView(this, linearLayout);
		String textToSpeak = action.tweetToRead;

	    if (textToSpeak != null) {
	    	asrTtsInstance.speak(textToSpeak, shouldAutoStartAsr(action.getAsrAutoStart(), action.getAckDelay(), action.isTemporary()));
	    }
	}

	@Override
	public void removeTemporaryText() {
		getConversationFragment().pruneTemporaryMessages();
	}

	@Override
	public void resumePreviousTopic() {
		getConversationFragment().resumePreviousTopic();
	}

	/**
	 * Null or empty input sends nothing and leaves the keyboard alone. With addTextasTurn true it
	 * is still passed to addTextToConversation, which ignores it too. The first input after a
	 * deferred startup goes out inside the startup request, where info is not used, and clears
	 * startupDataPending so later inputs go through ActionManager.sendData.
	 */
	public void sendData(String data, JSONObject info, boolean addTextasTurn) {
		if (data != null && !data.isEmpty()) {
			ActionManager.getInstance().setCallBack(this);
			if (startupDataPending) {
				loge("LYRA.sendData.sendStartupData1");
				sendStartupDataWithInput(data);
				startupDataPending = false;
			} else {
				ActionManager.getInstance().sendData(info, data, this);
			}
			hideKeyboard((EditText) findViewById(R.id.text_DictationResult));
		}
		if (addTextasTurn) {
			addTextToConversation(data, Boolean.TRUE);
		}
	}

	@Override
	public void sendSMS(ActionSMS action) {
		PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
		PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), 0);
		unregisterSmsReceivers();
		smsSentReceiver = new SmsSentReceiver(this, action);
		smsDeliveredReceiver = new SmsDeliveredReceiver(this);
		ContextCompat.registerReceiver(this, smsSentReceiver, new IntentFilter("SMS_SENT"),
				ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, smsDeliveredReceiver, new IntentFilter("SMS_DELIVERED"),
				ContextCompat.RECEIVER_NOT_EXPORTED);
		final Uri smsUri = Uri.parse("smsto:" + action.getContactNumber());
		final Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
		smsIntent.putExtra("sms_body", action.getMessageText());
		startActivity(smsIntent);
	}

	/**
	 * Calling it again after it has cleared the fields does nothing.
	 */
	private void unregisterSmsReceivers() {
		if (smsSentReceiver != null) {
			unregisterReceiver(smsSentReceiver);
			unregisterReceiver(smsDeliveredReceiver);
			smsSentReceiver = null;
			smsDeliveredReceiver = null;
		}
	}
	
	/**
	 * When the recognizer is ready, the input info carries its last result list, which this call
	 * also clears, along with the ASR locale and type. Otherwise a fixed click-type info is used.
	 * No user bubble is added.
	 */
	public void sendSimulatedInputFromUser(String text) {
		final JSONObject result = asrTtsInstance.isASRReady()
				? ASRInformationBuilder.createJSONWithInputInfoClickButton(text, asrTtsInstance.getLastResultsListAndResetList(),
				true, asrTtsInstance.getASRLocale(), asrTtsInstance.getASRType())
				: ASRInformationBuilder.createJSONWithInputInfoFixedClickType();
		sendData(text, result, false);
	}
	
	/**
	 * Builds the same input info as sendSimulatedInputFromUser, but the text also appears in the
	 * conversation as a user bubble.
	 */
	public void sendTextInputFromUser(String text) {
		final JSONObject result = asrTtsInstance.isASRReady()
				? ASRInformationBuilder.createJSONWithInputInfoClickButton(text, asrTtsInstance.getLastResultsListAndResetList(),
				true, asrTtsInstance.getASRLocale(), asrTtsInstance.getASRType()) : ASRInformationBuilder.createJSONWithInputInfoFixedClickType();
		sendData(text, result, true);
	}

	@Override
	public void setCalendar(ActionCalendar action) {

		if (app.isPermissionGranted(this, Manifest.permission.WRITE_CALENDAR)){
            setCalendarWithPermissions(action);
        }	else {
            app.calendarActionAwaitingForPermissions = action;
            app.requestAndroidPermission(this,Manifest.permission.WRITE_CALENDAR, 1020);
				//If permission is granted, setCalendarWithPermissions(action) is called from the PermissionResult receiver.

        }
    }


    /**
     * Inserts every event of the action into the provider's events table. For an event with
     * attendees, it also inserts one attendee row per guest, linked by the id from the last path
     * segment of the returned event URI. Every event is marked busy and with HAS_ALARM set to 1.
     */
    public void setCalendarWithPermissions(ActionCalendar action) {
        //When permissions are granted (either permission was previously granted or user has just accepted), we insert the action values

        long time = 0;
        long endTime = 0;


		loge("jFeb13 Lyra.setCalendar");

        Integer transparency = CalendarContract.Events.AVAILABILITY_BUSY;
        String description;
        for (int i = 0; i < action.events().size(); i++) {
            CalendarData tempEvent = (CalendarData) action.events().get(i);
            Uri EVENTS_URI = Uri.parse(this.getCalendarUriBase(this) + "events");
            ContentResolver cr = this.getContentResolver();

            ContentValues values = new ContentValues();

            values.put(CalendarContract.Events.CALENDAR_ID, tempEvent.getCalendarID());
            values.put(CalendarContract.Events.TITLE, tempEvent.getTitle());
            values.put(CalendarContract.Events.ALL_DAY, tempEvent.getEventAllDay());
            time = tempEvent.getStartTime();
            endTime = tempEvent.getEndTime();

            // An all-day event is stored at UTC midnight of its local date. The start is formatted
            // as yyyy-MM-dd in the device zone and then parsed as UTC, so 23:30 local on day D
            // becomes 00:00 UTC on day D. CalendarContract expects all-day events in exactly that
            // form. If parsing fails, the unconverted times are kept.
            if (tempEvent.getEventAllDay() == 1) {
                Date st = new Date(time);
                Date et = new Date(endTime);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                String st1 = sdf.format(st);
                String et1 = sdf.format(et);

                // all day events start and end at midnight UTC
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
					time = sdf.parse(st1).getTime();
                    endTime = sdf.parse(et1).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            values.put(CalendarContract.Events.DTSTART, time);
            values.put(CalendarContract.Events.DTEND, endTime);

            description = tempEvent.getDescription();
            values.put(CalendarContract.Events.DESCRIPTION, description);


			// From API 14 on, the CalendarContract columns are used: public access, busy
			// availability, and a UTC zone for all-day events or the device zone otherwise. Older
			// devices get the raw visibility and transparency columns instead.
			if (Build.VERSION.SDK_INT >= SDK_VERSION_INT_ICS) {

				values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PUBLIC);
				values.put(CalendarContract.Events.AVAILABILITY, transparency);
				if (tempEvent.getEventAllDay() == 1) {
					values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
				} else {
					values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
				}
			} else {
				values.put("visibility", 3);
				values.put("transparency", transparency);
			}

			// getLocation is called before the comparison, so it must not return null. The literal
			// text "null" is stored as an empty location.
			if (tempEvent.getLocation().equalsIgnoreCase("null")) {
				values.put(CalendarContract.Events.EVENT_LOCATION, "");
			} else {
				values.put(CalendarContract.Events.EVENT_LOCATION, tempEvent.getLocation());
			}

            values.put(CalendarContract.Events.HAS_ALARM, 1);
            // Here we finally insert the values
            Uri uri = cr.insert(EVENTS_URI, values);
			if (tempEvent.hasAttendees()) {
                List<Attendee> guestlist = (List<Attendee>) tempEvent.getAttendees();
                for (Attendee tempAttendee : guestlist) {
                    Uri ATTENDEES_URI = Uri.parse(this.getCalendarUriBase(this) + "attendees");

                    ContentValues attendeeValues = new ContentValues();

                    attendeeValues.put(CalendarContract.Attendees.ATTENDEE_NAME, tempAttendee.getName());
                    attendeeValues.put(CalendarContract.Attendees.ATTENDEE_EMAIL, tempAttendee.getEmail());
                    attendeeValues.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, CalendarContract.Attendees.RELATIONSHIP_ATTENDEE);
                    attendeeValues.put(CalendarContract.Attendees.ATTENDEE_STATUS, CalendarContract.Attendees.ATTENDEE_STATUS_INVITED);
                    attendeeValues.put(CalendarContract.Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.TYPE_REQUIRED);
                    // The event id comes from the URI returned by insert, so the event insert must
                    // have succeeded for its attendees to be linked.
                    attendeeValues.put(CalendarContract.Attendees.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));

                    cr.insert(ATTENDEES_URI, attendeeValues);
                }

            }

        }

    }



	@Override
	public void setReminder(ActionReminder reminder) {
		loge("jFeb13.setReminder");
		String description, title;
		long remindTime, endTime;
		Long id;

        title = reminder.getTitle() ;
        description = reminder.getDescription();
        remindTime = reminder.getStartTime();
        endTime = reminder.getEndTime();

		CalendarData tempEvent = new CalendarData(title, description, "", remindTime, endTime);


		id = System.currentTimeMillis()/1000;
		tempEvent.setEventID(id);

		RemindersStore.init(this).addReminder(this, tempEvent);

		RemindersFragment$RemindersAdapter listAdapter = getRemindersFragment().listAdapter;
		if(listAdapter != null)
            listAdapter.reloadData();
		//setting the intent for the reminder alarm.

		final Intent alarmIntent = new Intent(this, ReminderAlarmActivity.class);

		alarmIntent.putExtra("TEXT", description);


		final Date dateAndTime = new Date(remindTime);
		final String timeFormat = GeneralUtils.getTimeFormat(this);
		// The time pattern comes from GeneralUtils. Locale.UK fixes the language of any month or
		// day names in the formatted text.
		final DateFormat format = new SimpleDateFormat(timeFormat, Locale.UK);
		String dateString = format.format(dateAndTime);

		alarmIntent.putExtra("TIME", dateString);
		alarmIntent.putExtra("ID", tempEvent.getEventID());

		int requestCode = 12345;
		Uri data = Uri.parse("reminder://"+tempEvent.getEventID());
		alarmIntent.setData(data);
		PendingIntent alarmPendingIntent = PendingIntent.getActivity(this, requestCode, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at the wall-clock start time and wakes the device. On newer platform
		// versions, set may deliver the alarm somewhat late.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, remindTime, alarmPendingIntent);

	}

	@Override
	public void showApps(String filter) {
		PackageManager manager = this.getPackageManager();
		List<ApplicationInfo> packages = manager.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo applicationInfo : packages) {
			if(manager.getLaunchIntentForPackage(applicationInfo.packageName) != null
					&& !manager.getLaunchIntentForPackage(applicationInfo.packageName).equals("")
					&& applicationInfo.packageName.contains(filter)) {
				LinearLayout layout = new RoundedCornerMessageView(this);
				final GenericElement genericElement = new GenericElement();
				genericElement.setLayout(R.layout.table_row_generic_t3);
				try {
					final Drawable drawable = manager.getApplicationIcon(applicationInfo.packageName);
					genericElement.setAvatarBitmap(drawableToBitmap(drawable));
				} catch (PackageManager.NameNotFoundException e) {
					// the row is shown without an icon
				}
				genericElement.setTitle(manager.getApplicationLabel(applicationInfo).toString());
				genericElement.setHeaderOnly(true);
				genericElement.setRemoveSeparator(true);
				genericElement.setRemoveSeparatorMargins(true);
				final TableRow genericElementRow = getGenericElementRow(this, genericElement, true);
				layout.addView(genericElementRow);
				genericElementRow.setOnClickListener(new AppLaunchClickListener(this, manager, applicationInfo));
				addAndScrollToView(this, layout);
			}
		}
	}
	
	@Override
	public void showDebugInfo() {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View rowDebug = inflater.inflate(R.layout.debug, null);
		final TextView debugTextView = (TextView) rowDebug.findViewById(R.id.debug_text);
		String debugMessage = debugTextView.getText().toString();
		// The mask keeps only the size bits of screenLayout. The remaining bits hold other flags,
		// such as the long or not-long flag.
		final int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		String screenSizeString;
		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			screenSizeString = "small - at least 426x320 dp, less than 470x320 dp";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			screenSizeString = "normal - at least 470x320 dp, less than 640x480 dp";
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			screenSizeString = "large - at least 640x480 dp, less than 960x720 dp";
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			screenSizeString = "x-large - at least 960x720 dp";
			break;
		case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
			screenSizeString = "undefined";
			break;
		default:
			screenSizeString = "unknown";
		}
		debugMessage += "\nScreen size category: " + screenSizeString;
		debugMessage += "\n";
		final DisplayMetrics displayMetricsFromResources = getResources().getDisplayMetrics();
		debugMessage += "\nScreen size - method 1: " + formatScreenSize(displayMetricsFromResources.widthPixels, displayMetricsFromResources.heightPixels, displayMetricsFromResources.density);
		final Point point = new Point();
		final Display defaultDisplay1 = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		defaultDisplay1.getSize(point);
		debugMessage += "\nScreen size - method 2: " + formatScreenSize(point.x, point.y, displayMetricsFromResources.density);
		//noinspection deprecation
		final Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		//noinspection deprecation
		final int width = defaultDisplay.getWidth();
		//noinspection deprecation
		final Display defaultDisplay2 = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		//noinspection deprecation
		final int height = defaultDisplay2.getHeight();
		debugMessage += "\nScreen size - method 3: " + formatScreenSize(width, height, displayMetricsFromResources.density);
		debugMessage += "\n";
		debugMessage += "\nScreen density: " + displayMetricsFromResources.density;
		debugMessage += "\nScreen dpi (calculated): " + displayMetricsFromResources.density * 160f + " dpi";
		debugMessage += "\nScreen dpi (from system): " + displayMetricsFromResources.densityDpi + " dpi";
		debugMessage += "\n";
		debugMessage += "\n x-dpi: " + displayMetricsFromResources.xdpi + " - y-dpi: " + displayMetricsFromResources.ydpi;
		debugTextView.setText(debugMessage);
		addAndScrollToView(this, rowDebug);
	}
	
	@Override
	public void showFonts() {
		final Typeface light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		final Typeface thin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		final Typeface regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		final Typeface medium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		final Typeface condensed = Typeface.createFromAsset(getAssets(), "Roboto-Condensed.ttf");
		final Typeface bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		
		final int[] sizes = new int[] { 16, 18, 20, 22, 24, 26 };
		for (int size : sizes) {
			addFontSample(thin, size, "Thin " + size);
		}
		for (int size : sizes) {
			addFontSample(light, size, "Light " + size);
		}
		for (int size : sizes) {
			addFontSample(regular, size, "Regular " + size);
		}
		for (int size : sizes) {
			addFontSample(medium, size, "Medium " + size);
		}
		for (int size : sizes) {
			addFontSample(bold, size, "Bold " + size);
		}
		for (int size : sizes) {
			addFontSample(condensed, size, "Condensed " + size);
		}
	}
	
	@Override
	public void showGenericElement(int layout) {
		GenericElement element = new GenericElement();
		element.setLayout(layout);

		element.setTitle(ThemeHelper.isThemeDark() ? "Roboto Light 22 #ffffff" : "Roboto Light 22 #000000");

		if (element.getLayout() == R.layout.table_row_generic_t2) {
			element.setSubtitle(ThemeHelper.isThemeDark() ? "Roboto 16, #6b6b6b" : "Roboto 16, #531b93");
		}
		if (element.getLayout() == R.layout.table_row_generic_t4) {
			element.setRemoveSeparator(true).setHeaderOnly();
		} else {
			element.setContent(ThemeHelper.isThemeDark() ? "Roboto Light 22 #ffffff" : "Roboto Light 22 #000000");
		}
		element.setIcon(ThemeHelper.isThemeDark() ? R.drawable.icon_lyra_dark : R.drawable.icon_lyra_purple);
		LinearLayout layout2 = new RoundedCornerMessageView(this);
		layout2.addView(getGenericElementRow(Lyra.this, element, false));
		addAndScrollToView(this, layout2);
	}

    @Override
    public void showMemoryUse() {
        View rowDebug;
        int processId;
        String debugMessage;
        ActivityManager.MemoryInfo memoryInfo;
        LayoutInflater inflater;
        TextView debugTextView;
        ActivityManager activityManager;

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        rowDebug = inflater.inflate(R.layout.debug, null);
        debugTextView = (TextView) rowDebug.findViewById(R.id.debug_text);
        debugMessage = "";
        debugMessage += "\n-- Global Memory Use --\n";
        memoryInfo = new ActivityManager.MemoryInfo();
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        debugMessage += "\n Available memory : " + formatMemory((int) (memoryInfo.availMem / 1024)) + " (" + formatMemory((int) ((memoryInfo.availMem - lastAvailMem) / 1024)) + ")";
        lastAvailMem = memoryInfo.availMem;
        debugMessage += "\n Low memory : " + String.valueOf(memoryInfo.lowMemory);
        debugMessage += "\n Memory threshold : " + formatMemory((int) (memoryInfo.threshold / 1024));
        debugMessage += "\n\n";
        debugMessage += "\n-- Lyra Memory Use --\n";
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Every process whose name starts with the package prefix is reported. Each one
            // overwrites the stored last values, so with several matching processes the
            // differences compare against the process listed just before.
            if (appProcess.processName != null && appProcess.processName.startsWith("com.garvolin.teneo.va")) {
                processId = appProcess.pid;
                Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[] { processId });
                Debug.MemoryInfo processMemoryInfo = memoryInfos[0];
                debugMessage += "\n Private Dirty :";
                debugMessage += "\n - Dalvik : " + formatMemory(processMemoryInfo.dalvikPrivateDirty) + " (" + formatMemory(processMemoryInfo.dalvikPrivateDirty - lastDalvikPrivate) + ")";
                debugMessage += "\n - Native : " + formatMemory(processMemoryInfo.nativePrivateDirty) + " (" + formatMemory(processMemoryInfo.nativePrivateDirty - lastNativePrivate) + ")";
                debugMessage += "\n - Other : " + formatMemory(processMemoryInfo.otherPrivateDirty) + " (" + formatMemory(processMemoryInfo.otherPrivateDirty - lastOtherPrivate) + ")";
                debugMessage += "\n -> Total : " + formatMemory(processMemoryInfo.getTotalPrivateDirty()) + " (" + formatMemory(processMemoryInfo.getTotalPrivateDirty() - lastTotalPrivate) + ")";
                debugMessage += "\n";
                debugMessage += "\n Shared Dirty :";
                debugMessage += "\n - Dalvik : " + formatMemory(processMemoryInfo.dalvikSharedDirty) + " (" + formatMemory(processMemoryInfo.dalvikSharedDirty - lastDalvikShared) + ")";
                debugMessage += "\n - Native : " + formatMemory(processMemoryInfo.nativeSharedDirty) + " (" + formatMemory(processMemoryInfo.nativeSharedDirty - lastNativeShared) + ")";
                debugMessage += "\n - Other : " + formatMemory(processMemoryInfo.otherSharedDirty) + " (" + formatMemory(processMemoryInfo.otherSharedDirty - lastOtherShared) + ")";
                debugMessage += "\n -> Total : " + formatMemory(processMemoryInfo.getTotalSharedDirty()) + " (" + formatMemory(processMemoryInfo.getTotalSharedDirty() - lastTotalShared) + ")";

                lastDalvikPrivate = processMemoryInfo.dalvikPrivateDirty;
                lastNativePrivate = processMemoryInfo.nativePrivateDirty;
                lastOtherPrivate = processMemoryInfo.otherPrivateDirty;
                lastTotalPrivate = processMemoryInfo.getTotalPrivateDirty();

                lastDalvikShared = processMemoryInfo.dalvikSharedDirty;
                lastNativeShared = processMemoryInfo.nativeSharedDirty;
                lastOtherShared = processMemoryInfo.otherSharedDirty;
                lastTotalShared = processMemoryInfo.getTotalSharedDirty();
            }
        }
        debugTextView.setText(debugMessage);

        addAndScrollToView(this, rowDebug);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(this, getString(R.string.activity_not_available), Toast.LENGTH_LONG).show();
		}
	}

	public void startListening() {
		// Clearing listeningAllowed at once makes a second call, before something sets it back,
		// only log and return. StartListeningTask receives a handler created on the calling thread
		// and runs on the timer's thread 500 ms later. Recognition starts immediately and the
		// input field is emptied.
		if (listeningAllowed) {
			listeningAllowed = false;
			final Handler handler = new Handler();
			final Timer timer = new Timer();
			final TimerTask timerTask = new StartListeningTask(this, handler);
			// the timer's thread ends once its one task has run
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timerTask.run();
					timer.cancel();
				}
			}, 500);
			EditText editText = (EditText) findViewById(R.id.text_DictationResult);
			if (editText != null) {
				editText.setText("");
			}
			asrTtsInstance.startVoiceRecognition();
		} else {
			loge("Blocked fast tap!!");
		}
	}

	/**
	 * Recognition is stopped through a broadcast: an "asrtts" intent with payload STOP goes to the
	 * application context, where asrTtsReceiver listens while the activity is resumed. The glow is
	 * removed directly.
	 */
	public void stopListening() {
		loge("***** STOP LISTENING (send bc)*****");
		final Intent intent = new Intent("asrtts");
		intent.putExtra("payload", "STOP");
		getApplicationContext().sendBroadcast(intent);
		stopMicrophoneGlow("button");
	}

	/**
	 * Reverses startMicrophoneGlow: it hides the glow, removes its click listener and both
	 * animations, and shows the inactive microphone again. from only names the caller in the log.
	 */
	public void stopMicrophoneGlow(String from) {
		loge("Stop Glow from: " + from);
		final RelativeLayout micGlowRelativeLayout = (RelativeLayout) findViewById(R.id.btn_mic_glow);
		micGlowRelativeLayout.setVisibility(View.GONE);
		micGlowRelativeLayout.setOnClickListener(null);
		final ImageView btn_mic_glow_max = (ImageView) findViewById(R.id.btn_mic_glow_max);
		btn_mic_glow_max.setAnimation(null);
		final ImageView btn_mic_glow_min = (ImageView) findViewById(R.id.btn_mic_glow_min);
		btn_mic_glow_min.setAnimation(null);
		final RelativeLayout micInactiveRelativeLayout = (RelativeLayout) findViewById(R.id.btn_mic_inactive);
		micInactiveRelativeLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateCalendar(ActionCalendar action) {
		loge("jfeb13.Lyra.updatecalendar");

        ContentResolver cr = this.getContentResolver();
		CalendarData tempCalendarUpdate = (CalendarData) action.events().get(0);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, tempCalendarUpdate.getCalendarID());
        values.put(CalendarContract.Events.TITLE, tempCalendarUpdate.getTitle());
        values.put(CalendarContract.Events.ALL_DAY, tempCalendarUpdate.getEventAllDay());
        long startTime = tempCalendarUpdate.getStartTime();
		long endTime = tempCalendarUpdate.getEndTime();
        values.put(CalendarContract.Events.DTSTART, startTime);
        values.put(CalendarContract.Events.DTEND, endTime);
        String description = tempCalendarUpdate.getDescription();
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put("visibility", 3);
        values.put(CalendarContract.Events.EVENT_LOCATION, tempCalendarUpdate.getLocation());
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        values.put("transparency", 0);

        Uri.parse(this.getCalendarUriBase(this) + "events").buildUpon();
        Uri EVENTS_URI = Uri.parse(this.getCalendarUriBase(this) + "events");
        Uri ATTENDEES_URI = Uri.parse(this.getCalendarUriBase(this) + "attendees");

        try {
            // attendees are deleted before their event. An exception from either delete is reported
            // and ends the update; otherwise setCalendar then inserts the event again, so the
            // updated event gets a new id.
            cr.delete(ATTENDEES_URI,CalendarContract.Attendees.EVENT_ID + " = ?" , new String[]{String.valueOf(((CalendarData) action.events().get(0)).getEventID())});
            cr.delete(EVENTS_URI,CalendarContract.Events._ID + " = ?" , new String[]{String.valueOf(((CalendarData) action.events().get(0)).getEventID())});

        } catch (Exception ex) {
            ActionManager.getInstance().addExceptionMessage(ex.getMessage());
            return;
        }

        setCalendar(action);

    }

	@Override
	public void updateReminder(ActionReminder action) {

		loge("jFeb13.updateReminder");
		CalendarData tempReminder = RemindersStore.init(this).getReminderWithID(Long.parseLong(action.getEventId()));
		if (tempReminder != null) {
			tempReminder.setTitle(action.getTitle());
			tempReminder.setStartTime(action.getStartTime());
			tempReminder.setEndTime(action.getEndTime());
			tempReminder.setDescription(action.getDescription());
			RemindersStore.init(this).writeDataToDisk(this);
			RemindersFragment remindersFragment = getRemindersFragment();

			final RemindersFragment$RemindersAdapter listAdapter = remindersFragment.listAdapter;
			if (listAdapter != null)
				listAdapter.reloadData();

			//Setting up the alarm for reminder.

			final Intent bootIntent = new Intent(this, ReminderAlarmActivity.class);

			bootIntent.putExtra("TEXT", tempReminder.getDescription());

			Date dateAndTime = new Date(tempReminder.getStartTime());
			final String timeFormat = GeneralUtils.getTimeFormat(this);
			final DateFormat format = new SimpleDateFormat(timeFormat, Locale.UK);

			String dateString = format.format(dateAndTime);

			bootIntent.putExtra("TIME", dateString);
			bootIntent.putExtra("ID", tempReminder.getEventID());

			Uri data = Uri.parse("reminder://"+tempReminder.getEventID());
			bootIntent.setData(data);
			PendingIntent sender = PendingIntent.getActivity(this, 12345, bootIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			// After setStartTime above, action.getStartTime() is the same value as the stored
			// reminder's start time.
			am.set(AlarmManager.RTC_WAKEUP, action.getStartTime(), sender);

		}
	}

	/**
	 * Position 1 of the pager. addToConversation and the topic methods depend on it.
	 */
	public ConversationFragment getConversationFragment() {
		return (ConversationFragment) pagerAdapter.getFragmentAtPosition(1);
	}

	/**
	 * Position 2 of the pager. refreshMediaControls, refreshMediaQueue and reloadMediaQueue all go
	 * through it.
	 */
	public MediaPlayerFragment getMediaPlayerFragment() {
		return (MediaPlayerFragment) pagerAdapter.getFragmentAtPosition(2);
	}

	/**
	 * Returns null when TTS is not ready or the lookup throws, so callers must accept null.
	 */
	public String getTTSEnginePackageName() {
		String result = null;
		try {
			if (asrTtsInstance.isTTSReady()) {
				result = asrTtsInstance.getTTSEnginePackageName();
			}
		} catch (Exception e) {
			loge("LYRA.CrashReportHelper - Could not retrieve TTS engine package name");
		}
		return result;
	}

	/**
	 * Returns null when TTS is not ready or the lookup throws.
	 */
	public Locale getTTSLocale() {
		Locale result = null;
		try {
			if (asrTtsInstance.isTTSReady()) {
				result = asrTtsInstance.getTTSLocale();
			}
		} catch (Exception e) {
			loge("Could not retrieve TTS locale");
		}
		return result;
	}

	/**
	 * Shows the glow layout in place of the inactive microphone and starts a cross-fade: glowMax
	 * fades out while glowMin fades in, each over one second with no offset. Only the two glowMax
	 * animations carry chain listeners. A tap on the glow runs micGlowClickListener.
	 */
	public final void startMicrophoneGlow() {
		final RelativeLayout micGlowLayout = (RelativeLayout) findViewById(R.id.btn_mic_glow);
		final ImageView glowMax = (ImageView) findViewById(R.id.btn_mic_glow_max);
		final ImageView glowMin = (ImageView) findViewById(R.id.btn_mic_glow_min);
		final RelativeLayout micInactiveLayout = (RelativeLayout) findViewById(R.id.btn_mic_inactive);
		glowMax.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.icon_mic_active_animbegin));
		glowMin.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.icon_mic_active_animend));
		micGlowLayout.setVisibility(View.VISIBLE);
		micInactiveLayout.setVisibility(View.GONE);
		final long startOffset = 0;
		final long duration = 1000;
		final Animation maxFadeIn = new AlphaAnimation(0.0F, 1.0F);
		maxFadeIn.setInterpolator(new DecelerateInterpolator());
		maxFadeIn.setStartOffset(startOffset);
		maxFadeIn.setDuration(duration);
		final Animation maxFadeOut = new AlphaAnimation(1.0F, 0.0F);
		maxFadeOut.setInterpolator(new DecelerateInterpolator());
		maxFadeOut.setStartOffset(startOffset);
		maxFadeOut.setDuration(duration);
		final Animation minFadeIn = new AlphaAnimation(0.0F, 1.0F);
		minFadeIn.setInterpolator(new DecelerateInterpolator());
		minFadeIn.setStartOffset(startOffset);
		minFadeIn.setDuration(duration);
		final Animation minFadeOut = new AlphaAnimation(1.0F, 0.0F);
		minFadeOut.setInterpolator(new DecelerateInterpolator());
		minFadeOut.setStartOffset(startOffset);
		minFadeOut.setDuration(duration);
		// the two images fade in and out alternately
		maxFadeIn.setAnimationListener(new AnimationChainListener(this, glowMax, maxFadeOut, glowMin, minFadeIn));
		maxFadeOut.setAnimationListener(new ReverseAnimationChainListener(this, glowMax, maxFadeIn, glowMin, minFadeOut));
		glowMax.startAnimation(maxFadeOut);
		glowMin.startAnimation(minFadeIn);
		micGlowLayout.setOnClickListener(micGlowClickListener());
	}

	/**
	 * Checks for null, so it can be called before onCreate has created asrTtsInstance.
	 */
	public void killAsrAutoStart() {
		if (asrTtsInstance != null) {
			asrTtsInstance.killAsrAutoStart();
		}
	}

	@Override
	public void moveLastMessageToNewTopic() {
		getConversationFragment().moveLastMessageToNewTopic();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		loge("onActivityResult : " + requestCode + " " + resultCode);
		logdebug("onActivityResult : " + requestCode + " " + resultCode);
		if (DebugHelper.isDebugEnabled()) {
			loginfo("Lyra.onActivityResult() : requestCode = " + requestCode + " ; resultCode = " + resultCode);
		}
		Intent installIntent;
		switch (requestCode) {
		case 5645:
			if (DebugHelper.isDebugEnabled()) {
				loginfo("Lyra.onActivityResult() : TTS is available");
			}
			// A pass or a missing-volume result counts as usable and applies the TTS locale. Any
			// other result launches the engine's data installer.
			if ((resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) || (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME)) {
				updateTtsLocale();
			} else {
				installIntent = new Intent();
				installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
			break;
		case 2000:
			if (resultCode == RESULT_OK) {
				// data is read without a null check, so RESULT_OK from settings must come with an
				// Intent. A non-empty payload is sent as input; otherwise the startup data is sent
				// again.
				final String payload = data.getStringExtra("com.lyra.activity_result_send_data");
				if (payload != null && !payload.isEmpty()) {
					sendData(payload, ASRInformationBuilder.createJSONWithInputInfoFixedNAType(), false);
				} else {
					loge("LYRA.sendData.sendStartupData2 Settings");
					sendStartupData();
				}
			}
			break;
		case 1000:
		case 1001:
			// here we have to check the resultCode to decide if startup data should be sent or not
			if (resultCode == RESULT_OK) {
				logdebug("onActivityResult, back from login/landing and OK : sending startup data");
				sendStartupDataFromSource("activityResult");
			} else {
				logdebug("onActivityResult, back from login/landing and KO : finishing activity");
				// A cancelled login or landing screen closes this activity.
				this.finish();
			}
			break;
		case 6000:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			break;
		case 8000:
		case 9000:
			// 9000 shares this path, so a resolution result that carries the payload extra is also
			// reported as an openUrl response.
			if (resultCode == RESULT_OK && data != null) {
				final String payloadFromNotification = data.getStringExtra("com.lyra.webview.payload_on_resume");
				if (payloadFromNotification != null) {
					sendOpenUrlResponse(payloadFromNotification);
				}
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (DebugHelper.isDebugEnabled()) {
			loginfo("Lyra.onBackPressed()");
		}
		FragmentManager fragmentManager = getFragmentManager();
		GenericModal quitPrompt = GenericModalFactory.getQuitPrompt(this);
		if(quitPrompt != null) {
			quitPrompt.show(fragmentManager, null);
		}
	}
	
	public boolean inputTextHasFocus() {
		return inputTextFocused;
	}
	
	public boolean isActivityResumed() {
		return activityResumed;
	}
	
	/**
	 * Sample text is always black, whatever the theme, and setTextSize(float) takes its size in
	 * sp.
	 */
	public final void addFontSample(Typeface typeface, int textSize, String text) {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final TextView textView = new TextView(this);
		textView.setWidth(0);
		textView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		textView.setTextColor(Color.BLACK);
		textView.setTypeface(typeface);
		textView.setText(text);
		final LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.speech_bubble_row_app, null);
		textView.setTextSize(textSize);
		final LinearLayout contentView = (LinearLayout) linearLayout.findViewById(R.id.layout_content);
		contentView.addView(textView);
		addAndScrollToView(this, linearLayout);
	}

	// GOOGLE PLAY SERVICES SETUP
	public void setupLocationServices() {
		loge("LYRA.setupLocationServices");
        final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};


		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			loge("LYRA.setupLocationServices - LOCATION permissions OK");
			if(googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
				loge("GoogleApiClient locationClient was already connected...");
			}
			else 	{
				googleApiClient = new GoogleApiClient.Builder(this)
						.addApi(LocationServices.API)
						.addConnectionCallbacks(this)
						.addOnConnectionFailedListener(this).build();
				locationRequest = LocationRequest.create();
				locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
				// update every 30 minutes, at most once a minute
				locationRequest.setInterval(30 * 60 * 1000);
				locationRequest.setFastestInterval(60000L);

				LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
				// The last network fix may be old or missing. When it is null, the stored location
				// stays as it was.
				Location lAndroidLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (lAndroidLocation != null) {
					UserDataStorage.getInstance().setLocation(lAndroidLocation.getLatitude(), lAndroidLocation.getLongitude());
				}
			}

		}else {
			loge("PERM2019 - Requesting LOCATION permissions");

			ActivityCompat.requestPermissions(this, permissions, 1112);
		}

	}

	/**
	 * clearFocus also notifies the FocusChangeListener set in onCreate, but only if the field had
	 * focus.
	 */
	public final void hideKeyboard(EditText editText) {
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		editText.clearFocus();
	}
	
	/**
	 * Reads conversation mode, the debug flag and both accents, and switches ActionManager
	 * debugging on or off to match the flag. Called from onCreate, onRestart and onResume.
	 */
	public final void loadSettings() {
		final SettingsReader readerInstance = SettingsManager.getReaderInstance();
		conversationMode = readerInstance.getConversationMode();
		final boolean debug = readerInstance.getDebug();
		if (debug) {
			ActionManager.getInstance().enableDebugging();
		} else {
			ActionManager.getInstance().disableDebugging();
		}
		ttsAccent = readerInstance.getTTSAccent();
		asrAccent = readerInstance.getASRAccent();
	}
	
	/**
	 * Any app that handles the URI's scheme can open it, not only a browser.
	 */
	public final void openUrl(String uri) {
		final Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(launchBrowser);
	}
	
	public final void refreshMediaControls() {
		final MediaPlayerFragment mediaPlayerFragment = getMediaPlayerFragment();
		mediaPlayerFragment.refreshMediaPlayerControls();
	}
	
	public final void refreshMediaQueue() {
		final MediaPlayerFragment mediaPlayerFragment = getMediaPlayerFragment();
		mediaPlayerFragment.refreshMediaPlayerQueue();
	}

	/**
	 * onResume chooses between reload and refresh using the reload-on-resume setting.
	 */
	public final void reloadMediaQueue() {
		final MediaPlayerFragment mediaPlayerFragment = getMediaPlayerFragment();
		mediaPlayerFragment.reloadMediaPlayerQueue();
	}

    /**
     * Request code 1. onRequestPermissionsResult starts listening once the permission is granted.
     */
    public void requestRecordAudioPermission() {
        String[] needPermissions  = {Manifest.permission.RECORD_AUDIO};
        ActivityCompat.requestPermissions(this, needPermissions , 1);
    }


    /**
     * Sends an ordered broadcast asking the recognizer for its language details.
     * LanguageDetailsReceiver gets the final result on handler, that is on the main thread,
     * starting from RESULT_OK with no data.
     */
    public final void requestLanguageDetails() {
		final Intent intent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
		sendOrderedBroadcast(intent, null, new LanguageDetailsReceiver(this, null), handler, Activity.RESULT_OK, null, null);
	}
	
	/**
	 * Wraps the given JSON text as the value of an openUrl action response. context is pasted
	 * after "value": unchanged, so it must be valid JSON on its own. Example: {"url":"x"} gives
	 * the inner contents "value":{"url":"x"}.
	 */
	public final void sendOpenUrlResponse(String context) {
		final ActionResponse response = new ActionResponse();
		response.setActionName("openUrl");
		final String innerContents = "\"value\":" + context;
		response.setInnerContents(innerContents);

		final JSONObject result = ASRInformationBuilder.createJSONWithInputInfoControlType();
		final ActionManager actionManager = ActionManager.getInstance();
		actionManager.sendActionResponse(result, "", response.toString(), this);
	}
	
	/**
	 * Both short forms log the source as "unknown". Only the second one includes a simulated
	 * input.
	 */
	public final void sendStartupData() {
		sendStartupDataFrom(null, "unknown");
	}

	public final void sendStartupDataWithInput(final String simulatedInput) {
		sendStartupDataFrom(simulatedInput, "unknown");
	}
	
	/**
	 * Builds a system action locally and parses it as if it had arrived from ActionManager:
	 * {answer:"", hideAnswerText:false, type:"system", isTemporaryText:false, ack:false,
	 * emotion:"", extraData:{action:{name:"getInfo", infoType:["full"], simulatedUserInput},
	 * getUserInput:"false"}}. simulatedUserInput is present only for non-empty input, and
	 * getUserInput is the text "false", not a boolean. This activity becomes the ActionManager
	 * callback first.
	 */
	@SuppressLint("NewApi")
	public final void sendStartupDataFrom(String simulatedInput, String source) {
		try {
			final JSONObject newJSON1 = new JSONObject();
			final JSONObject newJSON2 = new JSONObject();
			newJSON1.put("answer", "");
			newJSON1.put("hideAnswerText", false);
			newJSON1.put("type", "system");
			newJSON1.put("isTemporaryText", false);
			newJSON1.put("ack", false);
			newJSON1.put("emotion", "");
			final JSONArray newJSON3 = new JSONArray();
			newJSON3.put("full");
			newJSON2.put("name", "getInfo");
			newJSON2.put("infoType", newJSON3);
			if (simulatedInput != null && !simulatedInput.isEmpty()) {
				newJSON2.put("simulatedUserInput", simulatedInput);
			}
			final JSONObject newJSON4 = new JSONObject();
			newJSON4.put("action", newJSON2);
			newJSON4.put("getUserInput", "false");
			newJSON1.put("extraData", newJSON4);
			logdebug("sendStartupData from " + source);
			final ActionManager actionManager = ActionManager.getInstance();
			actionManager.setCallBack(this);
			final ActionSystem actionSystem = new ActionSystem();
			actionSystem.parse(this, newJSON1, source);
		} catch (JSONException jsone) {
			// the startup data is not sent
		}

	}

	public final void sendStartupDataFromSource(String source) {
		sendStartupDataFrom(null, source);
	}

	/**
	 * Only sends a flag to LyraMediaPlayerService through startService. Showing the notification
	 * is left to the service.
	 */
	public final void showMediaNotification() {
		final Intent intent = new Intent(this, LyraMediaPlayerService.class);
		intent.putExtra("com.lyra.show_notification", true);
		startService(intent);
	}
	
	/**
	 * Sends the opposite flag to the same service. onResume and onDestroy call it.
	 */
	public final void hideMediaNotification() {
		final Intent intent = new Intent(this, LyraMediaPlayerService.class);
		intent.putExtra("com.lyra.hide_notification", true);
		startService(intent);
	}

	public final void clearPendingState() {
	}
	
	/**
	 * Position 3 of the pager. setReminder and updateReminder read its listAdapter.
	 */
	public final RemindersFragment getRemindersFragment() {
		return (RemindersFragment) pagerAdapter.getFragmentAtPosition(3);
	}

	public final void markActivityPaused() {
		activityResumed = false;
	}

	public final void markActivityResumed() {
		activityResumed = true;
	}

	/**
	 * Default scroll rule: app messages always switch to the conversation page. User input
	 * switches unless the media page, 2, is showing, so input given there keeps the media page in
	 * view. isUserInput is unboxed, so it must not be null.
	 */
	public final void addTextToConversation(String text, Boolean isUserInput) {
		addTextToConversation(text, isUserInput, false, !isUserInput || sectionPager.getCurrentItem() != 2);
	}

	/**
	 * Capitalizes only the first character before parsing the HTML, so text starting with a tag,
	 * such as "<b>hi", stays unchanged. User input goes into a plain view with a favourite toggle,
	 * checked when FavouritesStore already holds the same plain text. App text goes into a rounded
	 * view. Every bubble is tagged with its temporary flag and gets a context menu. Null or empty
	 * text is ignored, and text is dropped when the row has no layout_content.
	 */
	public final void addTextToConversation(String text, Boolean isUserInput, boolean temporary, boolean scrollToConversation) {
		if (text != null && text.length() != 0) {
			final String capitalizedText = text.substring(0, 1).toUpperCase() + text.substring(1);
			final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final TextView textView = new TextView(this);
			textView.setWidth(0);
			textView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			textView.setTypeface(robotoLight);
			textView.setLinkTextColor(getResources().getColor(ThemeHelper.getThemedId(R.color.lyra_purple)));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(Html.fromHtml(capitalizedText));
			// The tag keeps the plain text without markup. The favourite check below compares the
			// same plain text.
			textView.setTag(textView.getText().toString());
			LinearLayout messageLayout;
			if (isUserInput) {
				textView.setTextColor(!ThemeHelper.isThemeDark() ? Color.BLACK : Color.WHITE);
				messageLayout = new PlainMessageView(this);
				messageLayout.setTag(R.id.conversation_user_input, Boolean.TRUE);
				final View bubbleRow = inflater.inflate(R.layout.speech_bubble_row_user, null);
				textView.setTextSize(24.0F);
				textView.setOnClickListener(new DictationResultClickListener(this, textView));
				final ToggleButton favouriteToggle = (ToggleButton) bubbleRow.findViewById(R.id.favouriteToggle);
				favouriteToggle.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.favourite_toggle_button));
				if (FavouritesStore.init(this).getMessages().contains(textView.getText().toString())) {
					favouriteToggle.setChecked(true);
				} else {
					favouriteToggle.setChecked(false);
				}
				favouriteToggle.setOnCheckedChangeListener(new FavouriteCheckedListener(this, textView));
				messageLayout.addView(bubbleRow);
			} else {
				textView.setTextColor(ThemeHelper.isThemeDark()
						? getResources().getColor(R.color.lyra_gray_text_dark)
						: Color.BLACK);
				messageLayout = new RoundedCornerMessageView(this);
				final View bubbleRow = inflater.inflate(R.layout.speech_bubble_row_app, null);
				textView.setTextSize(22.0F);
				messageLayout.addView(bubbleRow);
			}
			registerForContextMenu(textView);
			messageLayout.setTag(R.id.temporary_text, Boolean.valueOf(temporary));
			final LinearLayout contentView = (LinearLayout) messageLayout.findViewById(R.id.layout_content);
			if (contentView != null) {
				contentView.addView(textView);
				addToConversation(this, messageLayout, scrollToConversation);
			}
		}
	}

	/**
	 * Treats the input as kilobytes and always prints two decimals in the default locale's number
	 * format. Example: 1536 gives "1.50 MB", and -512 gives "-0.50 MB", which showMemoryUse shows
	 * for a drop.
	 */
	public final String formatMemory(int kilobytes) {
		final NumberFormat numberInstance = NumberFormat.getNumberInstance();
		numberInstance.setMaximumFractionDigits(2);
		numberInstance.setMinimumFractionDigits(2);
		return numberInstance.format(new Double(kilobytes).doubleValue() / 1024.0) + " MB";
	}

	/**
	 * Inflates the element's layout and fills it: padding in dp scaled to pixels, the separator
	 * flipper's child 1 in the dark theme or 0 in the light one, an avatar from URL or bitmap or
	 * none, then title, subtitle, icon, icon title and content, each hidden when null. Avatar,
	 * subtitle and icon title views may be absent from the layout. Title, icon and content views
	 * must be present.
	 */
	public static TableRow getGenericElementRow(Context context, GenericElement element, boolean removeBottomPadding) {
		final float density = context.getResources().getDisplayMetrics().density;
		final TableRow row = (TableRow) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(element.getLayout(), null);
		((LinearLayout) row.findViewById(R.id.generic_header_view))
				.setPadding((int) (element.getPaddingLeft() * density), (int) (element.getPaddingTop() * density),
				(int) (element.getPaddingRight() * density), (int) (element.getPaddingBottom() * density));
		final ViewFlipper separator = (CustomViewFlipper) row.findViewById(R.id.separator);
		separator.setDisplayedChild(ThemeHelper.isThemeDark() ? 1 : 0);
		final View separatorLine = separator.getCurrentView().findViewById(R.id.separator_line);
		if (element.removesSeparatorMargins()) {
			final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) separatorLine.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			separatorLine.setLayoutParams(layoutParams);
		}
		if (element.removesSeparator()) {
			separator.setVisibility(View.GONE);
		} else if (element.hidesSeparator()) {
			separator.setVisibility(View.INVISIBLE);
		}
		// The flipper measures only its displayed child, so it takes the height of the chosen
		// separator.
		separator.setMeasureAllChildren(false);
		final ImageView avatarView = (ImageView) row.findViewById(R.id.generic_avatar_view);
		if (avatarView != null) {
			// The avatar is 48 dp square: at density 2.0 that is 96 px.
			final int avatarSize = (int) (density * 48.0F);
			if (element.getAvatarURL() != null) {
				// http is rewritten to https before loading. The ImageLoader singleton's init is
				// called with a default configuration on every avatar load, and the image is
				// cached in memory.
				final String avatarUrl = element.getAvatarURL().replace("http:", "https:");
				loge("PROFILE PIC URL: " + avatarUrl);
				avatarView.setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
				final ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(avatarUrl, avatarView, new DisplayImageOptions.Builder().cacheInMemory(true).build());
			} else if (element.getAvatarBitmap() != null) {
				loge("PROFILE PIC URL: 2");
				avatarView.setImageBitmap(element.getAvatarBitmap());
				avatarView.setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
			} else {
				loge("PROFILE PIC URL: 3");
				avatarView.setVisibility(View.GONE);
			}
		}
		final TextView titleView = (LyraTextView) row.findViewById(R.id.generic_title_view);
		if (element.getTitle() != null) {
			titleView.setText(element.getTitle());
			if (ThemeHelper.isThemeDark()) {
				titleView.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
			}
		} else {
			titleView.setVisibility(View.GONE);
		}
		final TextView subtitleView = (LyraTextView) row.findViewById(R.id.generic_subtitle_view);
		if (subtitleView != null) {
			if (element.getSubtitle() != null) {
				subtitleView.setText(element.getSubtitle());
				if (ThemeHelper.isThemeDark()) {
					subtitleView.setTextColor(context.getResources().getColor(R.color.lyra_gray_dark));
				}
			} else {
				subtitleView.setVisibility(View.GONE);
			}
		}
		final ImageView iconView = (ImageView) row.findViewById(R.id.generic_icon_view);
		if (element.getIcon() != null) {
			iconView.setImageResource(element.getIcon());
		} else {
			iconView.setVisibility(View.GONE);
		}
		final TextView iconTitleView = (LyraTextView) row.findViewById(R.id.generic_icon_title_view);
		if (iconTitleView != null) {
			if (element.getIconTitle() != null) {
				iconTitleView.setText(element.getIconTitle());
				if (ThemeHelper.isThemeDark()) {
					iconTitleView.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
				}
			} else {
				iconTitleView.setVisibility(View.GONE);
			}
		}
		final TextView contentView = (LyraTextView) row.findViewById(R.id.generic_content_view);
		if (element.getContent() != null) {
			// HTML content gets clickable links in the themed purple. Plain content gets no
			// movement method.
			if (element.isHtmlContent()) {
				contentView.setLinkTextColor(context.getResources().getColor(ThemeHelper.getThemedId(R.color.lyra_purple)));
				contentView.setMovementMethod(LinkMovementMethod.getInstance());
			}
			contentView.setText(element.getContent());
			if (ThemeHelper.isThemeDark()) {
				contentView.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
			}
		} else {
			contentView.setVisibility(View.GONE);
		}
		if (removeBottomPadding) {
			row.setPadding(row.getPaddingLeft(), row.getPaddingTop(), row.getPaddingRight(), 0);
		}
		return row;
	}

	public static void loge(String log) {
	}

	public void logdebug(String message) {
	}

	public void logerror(String message) {
	}

	public void loginfo(String message) {
	}

	/**
	 * Maps the accent setting to a Locale through SettingsValues and applies it to the recognizer,
	 * which is always the GOOGLE ASR.
	 */
	public final void updateAsrLocale() {
		final Locale asrLocale = SettingsValues.getLocaleFromSettingValue(asrAccent);
		asrTtsInstance.updateAsrConfiguration(this, AvailableASRs.GOOGLE, asrLocale, true);
	}

	/**
	 * The default is en_GB. 1 gives en_US and 2 gives en_AU; any other value, including -1, keeps
	 * en_GB.
	 */
	public final void updateTtsLocale() {
		Locale ttsLocale = new Locale("en", "GB");
		switch (ttsAccent) {
		case 1:
			ttsLocale = new Locale("en", "US");
			break;
		case 2:
			ttsLocale = new Locale("en", "AU");
			break;
		}
		asrTtsInstance.updateTtsConfiguration(this, AvailableTTS.GOOGLE, ttsLocale);
	}
}
