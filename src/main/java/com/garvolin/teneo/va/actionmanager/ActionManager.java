/*
 * Sits between the screen and the assistant server as one process-wide instance. Outgoing user
 * turns and action results go through send. send checks the network and the portal token,
 * URL-encodes four form fields and posts them on a new thread, handing the answer to
 * ActionResponseHandler. processRequestOn takes a whole answer apart and queues each action on the
 * UI thread. There createAction picks the class by type, startAction files it in the
 * previous-actions list, and parse runs it. Actions report back through the ActionManagerHandler
 * methods, which forward to callBack, the screen that setCallBack stored. Failures and answers are
 * collected for the Logs screen.
 */
package com.garvolin.teneo.va.actionmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.garvolin.teneo.va.PortalLandingActivity;
import com.garvolin.teneo.va.actionmanager.data.HighlightData;
import com.garvolin.teneo.va.actionmanager.data.MediaInfo;
import com.garvolin.teneo.va.actionmanager.data.InstalledAppData;
import com.garvolin.teneo.va.actionmanager.data.NewsItemData;
import com.garvolin.teneo.va.actionmanager.data.SportsScoreBoardData;
import com.garvolin.teneo.va.actionmanager.data.TranslationData;
import com.garvolin.teneo.va.actionmanager.data.VideoPlayerData;
import com.garvolin.teneo.va.actionmanager.data.WebViewData;
import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.CrashReportHelper;
import com.garvolin.teneo.va.exception.MissingUserInfoException;
import com.garvolin.teneo.va.exception.PortalLandingRedirectionException;
import com.garvolin.teneo.va.model.CapabilityData;
import com.garvolin.teneo.va.model.TwitterSendMessageData;
import com.garvolin.teneo.va.network.NetworkManager;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsReader;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.utils.AckDelayHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionContext;
import unnamed.ActionDispatchRunnable;
import unnamed.ActionResponseHandler;
import unnamed.NoInternetToast;

/**
 * Sends what the user says, and the results of the actions, to the assistant server, turns its
 * answer {"actions":[...]} into Action* objects and hands what they show to the screen (the
 * callback). Request: POST to the solution endpoint with the form fields userinput, inputinfo,
 * actionresponse and token.
 */
public class ActionManager implements ActionManagerHandler {

	/** Lyra sends the startup data again when the landing screen returns under this code. */
	private static final int PORTAL_LANDING_REQUEST_CODE = 1000;

	/**
	 * Created lazily by getInstance or replaced by createInstance. Replacing it drops the old
	 * callback, previous actions and collected messages.
	 */
	private static ActionManager instance;

	/**
	 * The screen that receives every forwarded call. processRequestOn(Activity, ...) sets it to
	 * its listener for each action.
	 */
	private ActionManagerHandler callBack;
	private boolean debugging = false;
	/**
	 * Round-trip time in milliseconds of the latest timed answer. It is set by
	 * recordResponseTiming, prefixed to each stored response, and 0 until the first timing.
	 */
	private long lastResponseTime = 0;
	/**
	 * Actions of the ongoing exchange, oldest first. getPreviousActions hands out this list
	 * itself, not a copy, so callers see later changes and can make their own.
	 */
	private final List<ActionAbstract> previousActions = new ArrayList<ActionAbstract>();
	/**
	 * These lists are added to from the network thread and the UI thread. The getters copy them
	 * while holding the list's lock, so the copy never runs into a concurrent add.
	 */
	private final List<String> exceptionMessages = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> successfulResponses = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Replaces any existing instance unconditionally.
	 */
	public static synchronized void createInstance() {
		instance = new ActionManager();
	}

	/**
	 * Synchronized, so two threads calling at once get the same instance.
	 */
	public static synchronized ActionManager getInstance() {
		if (instance == null) {
			instance = new ActionManager();
		}
		return instance;
	}

	public void setCallBack(ActionManagerHandler callBack) {
		this.callBack = callBack;
	}

	// ----- Sending -----------------------------------------------

	/**
	 * Sends a user turn.
	 */
	public void sendData(JSONObject inputInfo, String userInput, Context context) {
		// Remembered for crash reports before anything is sent.
		CrashReportHelper.setLastUserInput(userInput);
		// An empty action response marks a plain user turn.
		send(inputInfo, userInput, "", context);
	}

	/**
	 * Sends the result of an action, e.g. {"action":"commit","result":"success"}.
	 */
	public void sendActionResponse(JSONObject inputInfo, String userInput, String responseJson, Context context) {
		CrashReportHelper.setLastUserInputAndActionResult(userInput, responseJson);
		send(inputInfo, userInput, responseJson, context);
	}

	/**
	 * Without a portal token nothing is sent and the landing screen opens; when the assistant does
	 * not know the token (HTTP 401) it is cleared and the landing screen opens as well. The answer
	 * goes to ActionResponseHandler on a background thread.
	 */
	private void send(JSONObject inputInfo, String userInput, String responseJson, Context context) {
		// The context must be an Activity; the cast throws ClassCastException otherwise.
		final Activity activity = (Activity) context;
		// When offline, a toast task runs on the UI thread and nothing is queued or retried.
		if (!isNetworkAvailable(context)) {
			activity.runOnUiThread(new NoInternetToast(this, context));
			return;
		}
		final String params;
		try {
			// Built on the calling thread, so a missing token is found before any thread starts.
			params = createRequestParams(inputInfo, userInput, responseJson);
		} catch (MissingUserInfoException e) {
			app.loge("ActionManager.send: no portal token");
			openPortalLanding(activity, false);
			return;
		}
		// Created before the thread starts, with this manager, the send time in milliseconds and
		// the activity.
		final ActionResponseHandler responseHandler = new ActionResponseHandler(this, System.currentTimeMillis(), activity);
		// Each send gets its own thread. Two quick sends run at the same time, and their answers
		// may come back in either order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NetworkManager.sendSolutionRequest(params, responseHandler);
				} catch (PortalLandingRedirectionException e) {
					app.loge("ActionManager.send: portal token refused");
					final SettingsWriter writer = SettingsManager.getWriterInstance();
					// With the token cleared, every later send stops at createRequestParams until
					// a new token is stored.
					writer.setPortalToken(null);
					writer.commit();
					// sessionExpired is true, so the landing screen goes on to the login screen
					// with the stored user name.
					openPortalLanding(activity, true);
				} catch (IOException e) {
					// Other I/O errors are recorded and shown as a toast. handleFailure moves the
					// toast to the UI thread, since this runs on the worker thread.
					handleFailure(activity, e, null, "Connection error with the assistant");
				}
			}
		}).start();
	}

	private static String createRequestParams(JSONObject inputInfo, String userInput, String responseJson)
			throws MissingUserInfoException {
		final String token = SettingsManager.getReaderInstance().getPortalToken();
		// An empty token counts as missing, just like null.
		if (token == null || token.isEmpty()) {
			throw new MissingUserInfoException();
		}
		// For example, input "hi there" with no inputInfo, no response and token "t1" gives
		// userinput=hi+there&inputinfo=&actionresponse=&token=t1.
		return "userinput=" + urlEncode(userInput)
				+ "&inputinfo=" + urlEncode(inputInfo == null ? null : inputInfo.toString())
				+ "&actionresponse=" + urlEncode(responseJson)
				+ "&token=" + urlEncode(token);
	}

	private static String urlEncode(String value) {
		try {
			// null becomes an empty field. UTF-8 is a standard charset on every Java platform, so
			// the catch is not reached.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private static boolean isNetworkAvailable(Context context) {
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service and no active network both count as offline, and so does a
		// network that is still connecting.
		final NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Opens the account landing screen from the activity at hand; with sessionExpired it goes on to
	 * the login screen with the stored user name.
	 */
	private static void openPortalLanding(final Activity activity, final boolean sessionExpired) {
		// Posted to the UI thread, since send's worker thread calls this too.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Intent intent = new Intent(activity, PortalLandingActivity.class);
				if (sessionExpired) {
					final SettingsReader reader = SettingsManager.getReaderInstance();
					intent.putExtra(PortalLandingActivity.JUMP_TO_LOGIN, true);
					intent.putExtra("prefilledUsername", reader.getPortalUserName());
					intent.putExtra("message", "Your session has expired. Please log in again.");
				}
				// Started for a result from the activity passed in, so that activity receives the
				// result under PORTAL_LANDING_REQUEST_CODE.
				activity.startActivityForResult(intent, PORTAL_LANDING_REQUEST_CODE);
			}
		});
	}

	// ----- Receiving ---------------------------------------------

	/**
	 * Runs on the UI thread with the whole answer: clears the temporary texts, then dispatches each
	 * action in order. An answer without actions (an error answer) is a failure.
	 */
	public static void processRequestOn(ActionManager actionManager, Activity activity, JSONObject response) {
		// Cleared before the answer is checked, so even an error answer removes the temporary
		// texts.
		actionManager.removeTemporaryText();
		final JSONArray actions;
		try {
			actions = response.getJSONArray("actions");
		} catch (JSONException e) {
			// An answer without an actions array is recorded together with its full text and shown
			// as a data error.
			actionManager.handleFailure(activity, e, response.toString(), "\n\nError Retrieving Data\n");
			return;
		}
		// One context is shared by all actions of this answer; it holds the activity and the
		// callback current at this moment.
		final ActionContext actionContext = new ActionContext(activity, actionManager.callBack);
		for (int i = 0; i < actions.length(); i++) {
			final JSONObject action = actions.optJSONObject(i);
			if (action != null) {
				// Each action is queued as its own UI-thread task, in array order, and entries
				// that are not objects are skipped.
				activity.runOnUiThread(new ActionDispatchRunnable(actionContext, action));
			}
		}
	}

	/**
	 * One action: the top-level "type" picks the class, an unknown type gives a plain answer.
	 */
	public static void processRequestOn(Activity activity, ActionManagerHandler listener, JSONObject json) {
		final ActionManager actionManager = getInstance();
		// The listener replaces the callback for every action, so every forwarded call made during
		// this action reaches it.
		actionManager.setCallBack(listener);
		// A missing type gives an empty string, which falls to the default and yields a plain
		// ActionText.
		final ActionText action = createAction(json.optString("type"));
		actionManager.startAction(action);
		action.parse(activity, json);
		// an ack answer that is spoken starts the timer when the speech ends (AckDelayTimer)
		if (action.getAckDelay() > 0 && !AckDelayHelper.isAckDelayTimerAfterTTS(json)) {
			AckDelayHelper.prepareTimer(activity);
			AckDelayHelper.startTimer(action.getAckDelay());
		}
	}

	private static ActionText createAction(String type) {
		// Matching ignores case, so "Calendar" and "CALENDAR" both give ActionCalendar.
		switch (type.toLowerCase()) {
			case "system": return new ActionSystem();
			case "calendar": return new ActionCalendar();
			case "reminder": return new ActionReminder();
			case "alarm": return new ActionAlarm();
			case "map": return new ActionMap();
			case "browser": return new ActionBrowser();
			case "email": return new ActionEmail();
			case "call": return new ActionCall();
			case "sms": return new ActionSMS();
			case "contact": return new ActionContact();
			case "memo": return new ActionMemo();
			case "weather": return new ActionWeather();
			case "computation": return new ActionWolfram();
			case "microblog": return new ActionTwitter();
			case "status": return new ActionFacebook();
			case "places": return new ActionYelp();
			case "apps": return new ActionApps();
			case "media": return new ActionMedia();
			case "movies": return new ActionMovies();
			case "news": return new ActionNews();
			case "video": return new ActionVideo();
			case "webview": return new ActionWebView();
			case "debug": return new ActionDebug();
			default: return new ActionText();
		}
	}

	// ----- Previous actions --------------------------------------

	/**
	 * Puts a new action at the end of the previous-actions list before it is parsed, so that a
	 * commit finds the action it confirms just before itself. The list starts over when its last
	 * action no longer waits for the user or is of another kind. Plain answers are left out.
	 */
	private void startAction(ActionText action) {
		// This is an exact class check: subclasses of ActionText are filed, but a plain ActionText
		// is not.
		if (action.getClass() == ActionText.class) {
			return;
		}
		if (!previousActions.isEmpty()) {
			final ActionAbstract last = previousActions.get(previousActions.size() - 1);
			// For example, a waiting ActionContact followed by a new ActionContact keeps the list
			// and appends. An ActionCalendar next, or any action after one that no longer waits,
			// clears the list first.
			if (last.getClass() != action.getClass() || !((ActionText) last).requiresFurtherAction()) {
				previousActions.clear();
			}
		}
		previousActions.add(action);
	}

	/**
	 * An action already in the list stays where it is.
	 */
	public void addActionToPreviousList(ActionAbstract action) {
		// Lets parse add an action that startAction already filed without making a duplicate.
		if (!previousActions.contains(action)) {
			previousActions.add(action);
		}
	}

	public List getPreviousActions() {
		return previousActions;
	}

	// ----- Debugging and errors ----------------------------------

	public void enableDebugging() {
		debugging = true;
	}

	public void disableDebugging() {
		debugging = false;
	}

	public boolean isDebuggingEnabled() {
		return debugging;
	}

	public static boolean isManagerDebugging(ActionManager actionManager) {
		return actionManager.debugging;
	}

	public static void recordResponseTiming(ActionManager actionManager, long requestTime) {
		// Elapsed time since requestTime. For example, a request at 1000 handled at 1350 gives
		// 350.
		actionManager.lastResponseTime = System.currentTimeMillis() - requestTime;
		app.loge("ActionManager response time: " + actionManager.lastResponseTime + " ms");
	}

	public void addExceptionMessage(String message) {
		// String.valueOf turns a null message into "null", so the list never holds null.
		exceptionMessages.add(String.valueOf(message));
		app.loge("ActionManager exception: " + message);
	}

	/**
	 * Kept, with its response time, while debugging, for the "Logs" screen.
	 */
	public void addSuccessfulResponse(JSONObject response) {
		// The prefix is whatever time was recorded last. For example, with 350 stored the entry
		// reads "[350 ms] {...}".
		successfulResponses.add("[" + lastResponseTime + " ms] " + response.toString());
	}

	public List<String> getExceptionMessages() {
		synchronized (exceptionMessages) {
			return new ArrayList<String>(exceptionMessages);
		}
	}

	public List<String> getSuccessfulResponses() {
		synchronized (successfulResponses) {
			return new ArrayList<String>(successfulResponses);
		}
	}

	/**
	 * Records the failure and shows the message to the user, from any thread.
	 */
	public void handleFailure(Context context, Exception e, String response, String message) {
		// For example, "\n\nError Retrieving Data\n" with a JSONException gives "Error Retrieving
		// Data: org.json.JSONException: ... - <answer>".
		addExceptionMessage(message.trim() + ": " + e + (response != null ? " - " + response : ""));
		// The context must be an Activity, since the toast is posted through runOnUiThread.
		final Activity activity = (Activity) context;
		final String text = message.trim();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	// ----- Calls without a screen method of the same name --------

	public void saveCalendar(ActionCalendar calendar) {
		// Reaches the same screen method as setCalendar.
		callBack.setCalendar(calendar);
	}

	/**
	 * The screen has no status view: the status shows as a highlight with the user's name as
	 * caption.
	 */
	public void showFacebookStatus(FacebookStatusData status, ActionFacebook action) {
		try {
			final JSONObject user = status.getJsonRepresentation().optJSONObject("facebookUser");
			final JSONObject highlight = new JSONObject();
			// A missing facebookUser gives an empty caption rather than an error.
			highlight.put("captionText", user == null ? "" : user.optString("name"));
			highlight.put("highlightText", status.getMessage());
			callBack.displayHighlight(new HighlightData(highlight));
		} catch (JSONException e) {
			addExceptionMessage(e.getMessage());
		}
	}

	// ----- ActionManagerHandler: forwarded to the screen ---------

	@Override
	public void setReminder(ActionReminder reminder) {
		// From here on, each method passes the call to callBack unchanged. setCallBack must have
		// run first; with no callback each one throws NullPointerException.
		callBack.setReminder(reminder);
	}

	@Override
	public void updateReminder(ActionReminder reminder) {
		callBack.updateReminder(reminder);
	}

	@Override
	public void deleteReminder(ActionReminder reminder) {
		callBack.deleteReminder(reminder);
	}

	@Override
	public boolean displayAlarm(ActionAlarm alarm) {
		// Returns whatever the screen reports for the alarm.
		return callBack.displayAlarm(alarm);
	}

	@Override
	public void displayMap(ActionMap map) {
		callBack.displayMap(map);
	}

	@Override
	public void displayText(ActionText text) {
		callBack.displayText(text);
	}

	@Override
	public void showGenericElement(int resourceId) {
		callBack.showGenericElement(resourceId);
	}

	@Override
	public void displayHighlight(HighlightData highlight) {
		callBack.displayHighlight(highlight);
	}

	@Override
	public void openWebView(WebViewData webData) {
		callBack.openWebView(webData);
	}

	@Override
	public void setCalendar(ActionCalendar calendar) {
		// Same target as saveCalendar.
		callBack.setCalendar(calendar);
	}

	@Override
	public void updateCalendar(ActionCalendar calendar) {
		callBack.updateCalendar(calendar);
	}

	@Override
	public void deleteCalendar(ActionCalendar calendar) {
		callBack.deleteCalendar(calendar);
	}

	@Override
	public void sendSMS(ActionSMS sms) {
		callBack.sendSMS(sms);
	}

	@Override
	public void createMemo(ActionMemo memo) {
		callBack.createMemo(memo);
	}

	@Override
	public void displayContact(ContactData contact) {
		// ActionContact calls this for the first match of displayContact.
		callBack.displayContact(contact);
	}

	@Override
	public void displayMemo(ActionMemo actionMemo) {
		callBack.displayMemo(actionMemo);
	}

	@Override
	public void displayContacts(List<ContactData> contacts, ActionContact actionContact) {
		// ActionContact calls this when several contacts match and passes itself along with the
		// list.
		callBack.displayContacts(contacts, actionContact);
	}

	@Override
	public void displayMemos(ActionMemo actionMemo) {
		callBack.displayMemos(actionMemo);
	}

	@Override
	public void displayWeather(ActionWeather actionWeather) {
		callBack.displayWeather(actionWeather);
	}

	@Override
	public void moveLastMessageToNewTopic() {
		callBack.moveLastMessageToNewTopic();
	}

	@Override
	public void resumePreviousTopic() {
		callBack.resumePreviousTopic();
	}

	@Override
	public void displayNewsItem(NewsItemData newsitem) {
		callBack.displayNewsItem(newsitem);
	}

	@Override
	public void displayBrowserLink(ActionBrowser actionBrowser) {
		callBack.displayBrowserLink(actionBrowser);
	}

	@Override
	public void displayTranslation(TranslationData translationData) {
		callBack.displayTranslation(translationData);
	}

	@Override
	public void displayVideoPlayer(VideoPlayerData data) {
		callBack.displayVideoPlayer(data);
	}

	@Override
	public void displayMediaControls() {
		callBack.displayMediaControls();
	}

	@Override
	public void displayMediaInfo(MediaInfo mediaInfo) {
		callBack.displayMediaInfo(mediaInfo);
	}

	@Override
	public void displayTweetToSend(TwitterSendMessageData tweet, ActionTwitter actionTwitter) {
		callBack.displayTweetToSend(tweet, actionTwitter);
	}

	@Override
	public void showDebugInfo() {
		callBack.showDebugInfo();
	}

	@Override
	public void showMemoryUse() {
		callBack.showMemoryUse();
	}

	@Override
	public void showFonts() {
		callBack.showFonts();
	}

	@Override
	public void readDirectMessageTweet(TwitterDirectMessageData msg, ActionTwitter actionTwitter) {
		callBack.readDirectMessageTweet(msg, actionTwitter);
	}

	@Override
	public void showApps(String packageName) {
		callBack.showApps(packageName);
	}

	@Override
	public void callContact(ActionCall actionCall) {
		callBack.callContact(actionCall);
	}

	@Override
	public void displaySportsScoreBoard(SportsScoreBoardData sportsScoreBoardData) {
		callBack.displaySportsScoreBoard(sportsScoreBoardData);
	}

	@Override
	public void displayWolfram(ActionWolfram actionWolfram) {
		callBack.displayWolfram(actionWolfram);
	}

	@Override
	public void readTweet(TwitterPublicMessageData msg, ActionTwitter actionTwitter) {
		callBack.readTweet(msg, actionTwitter);
	}

	@Override
	public void readAndReturn(ActionSMS actionSMS) {
		callBack.readAndReturn(actionSMS);
	}

	@Override
	public void removeTemporaryText() {
		// processRequestOn calls this first for every answer, before looking at the actions.
		callBack.removeTemporaryText();
	}

	@Override
	public void displayReminder(ActionReminder actionReminder) {
		callBack.displayReminder(actionReminder);
	}

	@Override
	public void displayMeeting(ActionCalendar actionCalendar) {
		callBack.displayMeeting(actionCalendar);
	}

	@Override
	public void displaySMS(ActionSMS actionSMS) {
		callBack.displaySMS(actionSMS);
	}

	@Override
	public void displayMoviePersonList(String title, List<MovieListItemData> persons) {
		callBack.displayMoviePersonList(title, persons);
	}

	@Override
	public void displayMoviePersonDetails(MoviePersonData moviePerson) {
		callBack.displayMoviePersonDetails(moviePerson);
	}

	@Override
	public void displayMovieList(String title, List<MovieListItemData> movies) {
		callBack.displayMovieList(title, movies);
	}

	@Override
	public void displayMovieDetails(MovieData movie) {
		callBack.displayMovieDetails(movie);
	}

	@Override
	public void displayContactDetails(ContactData contact, boolean displayOptions, ActionContact actionContact) {
		// ActionContact calls this with displayOptions true when exactly one contact matches.
		callBack.displayContactDetails(contact, displayOptions, actionContact);
	}

	@Override
	public void displayTwitterContact(List<TwitterContactData> contacts) {
		callBack.displayTwitterContact(contacts);
	}

	@Override
	public void displayYelpBusinesses(List businesses, String entities, ActionYelp actionYelp) {
		callBack.displayYelpBusinesses(businesses, entities, actionYelp);
	}

	@Override
	public void displayClickableAppsList(List<InstalledAppData> apps) {
		callBack.displayClickableAppsList(apps);
	}

	@Override
	public void displayCapabilities(List<CapabilityData> capabilities) {
		// Passed on to the screen unchanged, like the other methods in this section.
		callBack.displayCapabilities(capabilities);
	}
}
