/*
 * Declares the user-interface and device operations that parsed actions request; the action
 * classes call methods with these names on ActionManager.getInstance(), passing either themselves
 * or a data object. Many take the triggering action as well, so the implementation can read that
 * action's fields. Every operation except displayAlarm returns nothing.
 */
package com.garvolin.teneo.va.actionmanager;

import com.garvolin.teneo.va.actionmanager.data.HighlightData;
import com.garvolin.teneo.va.actionmanager.data.InstalledAppData;
import com.garvolin.teneo.va.actionmanager.data.MediaInfo;
import com.garvolin.teneo.va.actionmanager.data.NewsItemData;
import com.garvolin.teneo.va.actionmanager.data.SportsScoreBoardData;
import com.garvolin.teneo.va.actionmanager.data.TranslationData;
import com.garvolin.teneo.va.actionmanager.data.VideoPlayerData;
import com.garvolin.teneo.va.actionmanager.data.WebViewData;
import com.garvolin.teneo.va.model.CapabilityData;
import com.garvolin.teneo.va.model.TwitterSendMessageData;

import java.util.List;

public interface ActionManagerHandler {
	
	/**
	 * Reminders and calendar entries each have set, update and delete operations, and each
	 * operation takes the whole action.
	 */
	void setReminder(ActionReminder reminder);
	void updateReminder(ActionReminder reminder);
	void deleteReminder(ActionReminder reminder);
	
	/**
	 * The only operation that returns a value; the meaning of true or false is left to the
	 * implementation.
	 */
	boolean displayAlarm(ActionAlarm alarm);
	
	void displayMap(ActionMap map);
	
	void displayText(ActionText text);
	
	/**
	 * Takes a layout resource id; ActionDebug passes R.layout.table_row_generic_t1 through t4
	 * here.
	 */
	void showGenericElement(int resourceId);
	
	void displayHighlight(HighlightData highlight);

	void openWebView(WebViewData webData);

	void setCalendar(ActionCalendar calendar);

	void updateCalendar(ActionCalendar calendar);
	
	void deleteCalendar(ActionCalendar calendar);
	
	void sendSMS(ActionSMS sms);

	void createMemo(ActionMemo memo);

	void displayContact(ContactData contact);

	void displayMemo(ActionMemo actionMemo);

	void displayContacts(List<ContactData> contacts, ActionContact actionContact);
	
	void displayMemos(ActionMemo actionMemo);
	
	void displayWeather(ActionWeather actionWeather);

	/**
	 * Neither topic operation takes arguments, so both act on state held by the implementation.
	 */
	void moveLastMessageToNewTopic();
	
	void resumePreviousTopic();

	void displayNewsItem(NewsItemData newsitem);

	/**
	 * ActionEmail calls this after setting url to the mailto value, so the action arrives with url
	 * already replaced.
	 */
	void displayBrowserLink(ActionBrowser actionBrowser);

    void displayTranslation(TranslationData translationData);
    
    void displayVideoPlayer(VideoPlayerData data);
    
	void displayMediaControls();

	void displayMediaInfo(MediaInfo mediaInfo);
	
	void displayTweetToSend(TwitterSendMessageData tweet, ActionTwitter actionTwitter);

	void showDebugInfo();

	void showMemoryUse();

	void showFonts();

	void readDirectMessageTweet(TwitterDirectMessageData msg, ActionTwitter actionTwitter);
     
	/**
	 * ActionDebug passes the fixed string com.android here.
	 */
	void showApps( String packageName);

	void callContact(ActionCall actionCall);

	void displaySportsScoreBoard(SportsScoreBoardData sportsScoreBoardData);

	void displayWolfram(ActionWolfram actionWolfram);
	
	void readTweet(TwitterPublicMessageData msg, ActionTwitter actionTwitter);

	void readAndReturn(ActionSMS actionSMS);

	void removeTemporaryText();

	void displayReminder(ActionReminder actionReminder);

	void displayMeeting(ActionCalendar actionCalendar);

	void displaySMS(ActionSMS actionSMS);

	void displayMoviePersonList(String title, List<MovieListItemData> persons);

	void displayMoviePersonDetails(MoviePersonData moviePerson);

	void displayMovieList(String title, List<MovieListItemData> movies);

	void displayMovieDetails(MovieData movie);

	void displayContactDetails(ContactData contact, boolean displayOptions, ActionContact actionContact);

	void displayTwitterContact(List<TwitterContactData> findTwitterContactWithName);

	/**
	 * The business list is a raw List, so its element type is not checked at compile time.
	 */
	void displayYelpBusinesses(List businesses, String entities, ActionYelp actionYelp);

	void displayClickableAppsList(List<InstalledAppData> appNames);

	void displayCapabilities(List<CapabilityData> queryList);

}
