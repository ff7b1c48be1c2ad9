/*
 * Handles the voice assistant's Twitter actions. parse reads the action name and parameters from
 * the server JSON, stores them in public fields and, for the fetch, read and send actions, sets
 * type to a code from 1 to 7. Finding tweets, DMs and contacts authorises the twitter4j clients
 * through initTwitter, registers a result listener through prepareRequest and fires asynchronous
 * requests whose results arrive through that listener. Send actions only stage a message: they
 * record this instance with ActionManager and show a preview. A later commit action walks the
 * recorded actions backwards and sends the newest staged one.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.garvolin.teneo.va.HTMLTwitterActivity;
import com.garvolin.teneo.va.integrations.twitter.TwitterIntegration;
import com.garvolin.teneo.va.model.TwitterSendDMData;
import com.garvolin.teneo.va.model.TwitterSendMessageData;
import com.garvolin.teneo.va.model.TwitterSendRetweetData;
import com.garvolin.teneo.va.model.TwitterSendTweetData;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsReader;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.AsyncTwitter;
import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.auth.AccessToken;

import unnamed.TwitterResultHandler;
import unnamed.TwitterPostRunnable;

/**
 * This action can be used with the voice Twitter actions.
 *
 */
public class ActionTwitter extends ActionText {
	
	public static final String TWITTER_USER_LIST_ID = "TwitterUserListID";
	
	/**
	 * Both clients get the same access token in initTwitter. syncTwitter serves blocking lookups
	 * such as the profile fetch, and asyncTwitter serves requests whose results reach the listener
	 * added in prepareRequest.
	 */
	public Twitter syncTwitter;
	public AsyncTwitter asyncTwitter = null;
	public AccessToken accessToken = null;
	public String username;
	public String tweetName;
	public String xName;
	
	public List contacts;
	public JSONArray contactsArray;

	/**
	 * Read from settings in prepareRequest. A value of 0 means no list is stored, so the find
	 * branches ask for the lists of userId instead of this list's statuses or members.
	 */
	public long userListId;
	public long userId;
	
	/**
	 * Taken from the optional lastRead parameter, and reset to 0 when that parameter is absent.
	 */
	public long lastReadId;
	public int maxAge;
	public String tweetToRead;
	public String toPrint;
	public String twitterID;
	public String imageURL;
	/**
	 * Action code set by parse: 1 findTweets, 2 findDMs, 3 readDM, 4 readTweet, 5 sendRetweet, 6
	 * sendTweet, 7 sendDM. commit reads this field on earlier instances and looks for 5, 6 or 7.
	 */
	public int type;
	
	public boolean lastMessage;
	
	/**
	 * Created while the action is constructed, so it binds to the Looper of that thread. The
	 * Android constructor throws if that thread has no Looper.
	 */
	public Handler handler = new Handler();
	public Runnable pollRunnable = new TwitterPostRunnable(this);
	

	
	/**
	 * The action Twitter.
	 */
	public ActionTwitter(){
		
	}
	
	
	/**
	 * These static accessors read or replace another instance's state. setContacts returns the
	 * same list it was given.
	 */
	public static Handler getHandler(ActionTwitter twitter) {
		return twitter.handler;
	}
	
	public static List getContacts(ActionTwitter twitter) {
		return twitter.contacts;
	}
	
	public static List setContacts(ActionTwitter twitter, List contacts) {
		twitter.contacts = contacts;
		return contacts;
	}
	
	public static Runnable getPollRunnable(ActionTwitter twitter) {
		return twitter.pollRunnable;
	}
	
	
	/**
	 * Initializes Twitter.
	 * @return Flag, true means Twitter was initialized, otherwise false is returned.
	 */
	public boolean initTwitter() {
		
		SettingsReader settingsReader = SettingsManager.getReaderInstance();

		String secret  = settingsReader.getTwitterSecret();
		String token = settingsReader.getTwitterToken();
		
		// Only the token is checked, so a null secret still builds an AccessToken. Each call
		// builds a new token and sets it on the instances returned by TwitterIntegration, which
		// means every branch that calls this authorises again.
		if (token != null) {
		
			asyncTwitter = TwitterIntegration.getAsyncInstance();
			
			accessToken = new AccessToken(token, secret);
			
			syncTwitter = TwitterIntegration.getSyncInstance();
			
			// If either setter throws IllegalStateException, the method reports failure. When the
			// async setter succeeded first, that instance keeps the token.
			try{
				asyncTwitter.setOAuthAccessToken(accessToken);
				syncTwitter.setOAuthAccessToken(accessToken);
				return true;
			}catch(IllegalStateException e){
				return false;
			}
		}else{
			return false;
		}
	}
	
	
	
	/**
	 * Sets up the async twitter class for making a request.
	 * @param context 
	 * 			The context.
	 */
	public final void prepareRequest(Context context) {
		
		// Precondition: initTwitter must have returned true, because asyncTwitter is used here
		// without a null check. The list and user ids are re-read on every call, so the find
		// branches see the current settings.
		SettingsReader settingsReader = SettingsManager.getReaderInstance();
		userListId = settingsReader.getTwitterUserListId();
		userId = settingsReader.getTwitterUserId();
		
		// The listener receives this action and the context. Results of later asyncTwitter
		// requests therefore arrive there, not as return values.
		TwitterResultHandler trh = new TwitterResultHandler(this, context);
		
		asyncTwitter.addListener(trh);
		
	}
	

	
	/**
	 * @return A List of Strings pulled from the user's Twitter: profile image URL, name and screen name.
	 */
	public ArrayList getTwitterImageURL() {
		
		// Authorises again, then fetches the signed-in account by its own id.
		if (initTwitter() == true) {
			
			try{
				
				User user = syncTwitter.showUser(syncTwitter.getId());
				
				// Order matters: callers read index 0 as the image URL, index 1 as the name and
				// index 2 as the screen name.
				ArrayList array = new ArrayList();
				array.add(user.getProfileImageURL().toString());
				array.add(user.getName());
				array.add(user.getScreenName());
				
				return array;
				
			}catch(IllegalStateException e){
				
				// A failure to authorise or any API error yields null, and callers then keep the
				// values they parsed.
				return null;
		
			}catch(TwitterException t){
				
				return null;
				
			}
		}else{
			return null;
		}
	}
	
	
	
	/**
	 * Dispatches on the action name, ignoring case. The parameters are empty if the name is
	 * present but "parameters" is missing.
	 */
	public void parse(Context context, JSONObject jsonObj) {
				
		super.parse(jsonObj);

		String action = null;
		// Starts as an empty object, so a missing parameters entry makes lookups in each branch
		// throw JSONException instead of dereferencing null.
		JSONObject paramsObj = new JSONObject();

		try {
			JSONObject actionObj = jsonObj.getJSONObject("extraData").getJSONObject("action");
			action = actionObj.getString("name");
			paramsObj = actionObj.getJSONObject("parameters");
		}catch(JSONException e) {

		}
		
		
		// When there is no action name (because extraData, action or name is missing), the action
		// is still marked as needing follow-up in the final else.
		if(action != null){
			
			if(action.equalsIgnoreCase("findTweets")) {
				
				setRequiresFurtherAction(true);

				type = 1;
				
				try{
					
					// If maxAge or numResults is missing, the catch below skips the request, but
					// requiresFurtherAction stays true.
					maxAge = paramsObj.getInt("maxAge");
					
					// read but not used; throws if missing
					paramsObj.getInt("numResults");
					
					lastReadId = 0;
					
					try{
						
						lastReadId = paramsObj.getLong("lastRead");
						
					}catch (JSONException e) {
					
					}
					
					if(initTwitter()){
						
						prepareRequest(context);
						
						// With no stored list (0), the first request asks for the user's lists.
						// Otherwise the list's statuses are fetched with default paging.
						if (0 == userListId) {
							asyncTwitter.getUserLists(userId);
						}
						else {
							Paging p = new Paging();
							
							asyncTwitter.getUserListStatuses(userListId, p);
							

						}
					}else{
				    	// When authorisation fails, HTMLTwitterActivity is started in place of the
				    	// request.
				    	Intent intent = new Intent(context, HTMLTwitterActivity.class);
				    	context.startActivity(intent);
				    }
					
					
				} catch(JSONException e) {

				}
				
			} else if (action.equalsIgnoreCase("findDMs")) {
				
				setRequiresFurtherAction(true);

				type = 2;
				
				try{
					
					maxAge = paramsObj.getInt("maxAge");
					
					// read but not used; throws if missing
					paramsObj.getInt("numResults");
					
					lastReadId = 0;
					
					try{
						
						lastReadId = paramsObj.getLong("lastRead");
						
					}catch (JSONException e) {
					
					}
					
					if(initTwitter()){
						
						prepareRequest(context);
						
						Paging p = new Paging();
						
						// Direct messages are requested with default paging, and the result goes
						// to the listener from prepareRequest.
						asyncTwitter.getDirectMessages(p);
						
					}else{
				    	Intent intent = new Intent(context, HTMLTwitterActivity.class);
				    	context.startActivity(intent);
				    }
					
					
				} catch(JSONException e) {

				}
				
			} else if(action.equalsIgnoreCase("readDM"))  {

				setRequiresFurtherAction(true);

				type = 3;
				
				// The data object is built from the raw parameters before any field is read.
				// readDirectMessageTweet below therefore runs even if a lookup throws part-way:
				// fields read before the failing key hold new values, and later fields keep their
				// old ones.
				TwitterDirectMessageData tMessageData = new TwitterDirectMessageData(paramsObj);

				try {

					tweetToRead = paramsObj.getString("tts");
					toPrint = paramsObj.getString("text");
					tweetName = paramsObj.getString("name");
					username = paramsObj.getString("username");
					twitterID = paramsObj.getString("dmid");
					lastMessage = paramsObj.getBoolean("lastmessage");
					// imageurl is optional. If it is missing, the error is printed and the
					// remaining fields are still read.
					try{
						imageURL = paramsObj.getString("imageurl");
					}catch(JSONException e){
						e.printStackTrace();
					}

					// A missing returnConfirmation throws into the outer catch, so no confirmation
					// is sent but the message is still read out below.
					if(paramsObj.getBoolean("returnConfirmation")){

						ActionResponse actionResponse = new ActionResponse();
						actionResponse.setActionName("readTweet");
						ActionManager.getInstance().sendActionResponse(
								ASRInformationBuilder.createJSONWithInputInfoControlType(),
								"",
								actionResponse.toString(),
								context);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				ActionManager.getInstance().readDirectMessageTweet(tMessageData, this);

			}else if (action.equalsIgnoreCase("readTweet")) {
				
				setRequiresFurtherAction(true);
				
				type = 4;
				
				TwitterPublicMessageData tReadData = new TwitterPublicMessageData(paramsObj);
				
				try {
					
					tweetToRead = paramsObj.getString("tts");
					toPrint = paramsObj.getString("text");
					tweetName = paramsObj.getString("name");
					username = paramsObj.getString("username");
					twitterID = paramsObj.getString("tweetid");
					lastMessage = paramsObj.getBoolean("lastmessage");
					try{
						imageURL = paramsObj.getString("imageUrl");
					}catch(JSONException e){
						e.printStackTrace();
					}
					
					if(paramsObj.getBoolean("returnConfirmation")){
						
						ActionResponse actionResponse = new ActionResponse();
						actionResponse.setActionName("readTweet");
						ActionManager.getInstance().sendActionResponse(
								ASRInformationBuilder.createJSONWithInputInfoControlType(), 
								"",
								actionResponse.toString(),
								context
								);
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				ActionManager.getInstance().readTweet(tReadData, this);
				
				
			}else if(action.equalsIgnoreCase("sendRetweet")){
				
				// Send branches need credentials first. Without them they return with no response,
				// no preview and no staging.
				if(initTwitter()==false){
					return;
				}
				
				setRequiresFurtherAction(true);
				
				// The instance is recorded before its parameters are read. A later commit finds it
				// by its type even if the parsing below fails.
				ActionManager.getInstance().addActionToPreviousList(this);
				
				TwitterSendMessageData tretweetData = new TwitterSendRetweetData(paramsObj);
				
				type = 5;
				
				try{
					
					twitterID = paramsObj.getString("tweetid");
					toPrint = paramsObj.getString("message");
					tweetName = paramsObj.getString("twitterName");
					username =  paramsObj.getString("twitterHandle");
					// getString makes imageUrl required in this branch. If the key is missing, the
					// branch aborts with no response and no preview.
					imageURL = paramsObj.getString("imageUrl");
					
					// An empty value, or the text "null" that getString returns for a JSON null,
					// means no sender picture. In that case the signed-in account's image, name
					// and handle replace the parsed ones, but only if the profile lookup succeeds.
					if(imageURL == null || imageURL.isEmpty() || imageURL.equals("null")){
						
						ArrayList stringArray = this.getTwitterImageURL();
						if(stringArray != null){
							imageURL = (String) stringArray.get(0);
							tweetName = (String) stringArray.get(1);
							username = (String) stringArray.get(2);
							tretweetData.setUserInfo(tweetName, username, imageURL);
						}
						
					}
					
					
					ActionResponse actionResponse = new ActionResponse();
					actionResponse.setActionName("sendRetweet");
					ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), 
							"",
							actionResponse.toString(),
							context);
					
					// Nothing is posted at this point; the retweet happens only when a commit
					// action arrives.
					ActionManager.getInstance().displayTweetToSend(tretweetData, this);
					
				}catch(JSONException e){
					e.printStackTrace();
				}
				
				
			}else if(action.equalsIgnoreCase("sendTweet")){
				
				if(initTwitter()==false){
					return;
				}
				
				setRequiresFurtherAction(true);
				
				ActionManager.getInstance().addActionToPreviousList(this);
				
				TwitterSendMessageData tTweetData = new TwitterSendTweetData(paramsObj);
				
				type = 6;
				
				try{
					
					toPrint = paramsObj.getString("message");
					tweetName = paramsObj.getString("twitterName");
					username =  paramsObj.getString("twitterHandle");
					// optString returns an empty string when imageUrl is absent. That triggers the
					// profile lookup below instead of aborting the branch.
					imageURL = paramsObj.optString("imageUrl");
					
					if(imageURL == null || imageURL.isEmpty() || imageURL.equals("null")){
						
						ArrayList stringArray = this.getTwitterImageURL();
						
						if(stringArray != null){
							
							imageURL = (String) stringArray.get(0);
							tweetName = (String) stringArray.get(1);
							username = (String) stringArray.get(2);
							tTweetData.setUserInfo(tweetName, username, imageURL);
						}
					}
					
					ActionResponse actionResponse = new ActionResponse();
					actionResponse.setActionName("sendTweet");
					ActionManager.getInstance().sendActionResponse(
							ASRInformationBuilder.createJSONWithInputInfoControlType(), 
							"",
							actionResponse.toString(),
							context);
					
					ActionManager.getInstance().displayTweetToSend(tTweetData, this);
					
				}catch(JSONException e){
					e.printStackTrace();
				}
				
				
			}else if(action.equalsIgnoreCase("sendDM")){
				
				if(initTwitter()==false){
					return;
				}
				
				setRequiresFurtherAction(true);
				
				ActionManager.getInstance().addActionToPreviousList(this);
				
				TwitterSendMessageData tDmData = new TwitterSendDMData(paramsObj);
				
				type = 7;
				
				try{
					
					toPrint = paramsObj.getString("message");
					tweetName = paramsObj.getString("twitterName"); 
					username =  paramsObj.getString("twitterHandle"); 
					imageURL = paramsObj.getString("imageUrl");
					
					if(imageURL == null || imageURL.isEmpty() || imageURL.equals("null")){
						
						ArrayList stringArray = this.getTwitterImageURL();
						
						if(stringArray != null){
							
							imageURL = (String) stringArray.get(0);
							tweetName = (String) stringArray.get(1);
							username = (String) stringArray.get(2);
							tDmData.setUserInfo(tweetName, username, imageURL);
						}
					}
					
					ActionResponse actionResponse = new ActionResponse();
					actionResponse.setActionName("sendDM");
					ActionManager.getInstance().sendActionResponse(
							ASRInformationBuilder.createJSONWithInputInfoControlType(), 
							"",
							actionResponse.toString(),
							context);
					
					ActionManager.getInstance().displayTweetToSend(tDmData, this);
					
				}catch(JSONException e){		
					e.printStackTrace();
				}
				
				
			}else if(action.equalsIgnoreCase("abort")){
				
				// Abort only answers and clears the follow-up flag. Staged actions stay in
				// ActionManager's previous-action list.
				ActionResponse actionResponse = new ActionResponse();
				actionResponse.setActionName("abort");
				ActionManager.getInstance().sendActionResponse(
						ASRInformationBuilder.createJSONWithInputInfoControlType(), 
						"",
						actionResponse.toString(),
						context);
				
				this.setRequiresFurtherAction(false);
				
			}else if(action.equalsIgnoreCase("commit")){
				
				List actionList = ActionManager.getInstance().getPreviousActions();
				
				int size = actionList.size();
				
				int cType = -1;
				
				ActionTwitter tNode = null;
				
				// find the most recent pending send action
				while(size > 0){
					
					size--;
					
					tNode = (ActionTwitter) actionList.get(size);
					
					cType = tNode.type;
					                
					// The loop also stops at index 0, whatever its type. Example: for the list
					// [type 1, type 6, type 3], it checks index 2 (3), then index 1 (6), and sends
					// that tweet. With an empty list, cType stays -1 and nothing is sent.
					if (cType == 7 || 
						cType == 6 || 
						cType == 5 || 
						size == 0){
						
						break;
						
					}
				}
				
				if(cType == 7){
					
					if(initTwitter()){
						
						// Sends the handle and text stored by the staged sendDM. The sendDM
						// confirmation follows the request without waiting for its result.
						asyncTwitter.sendDirectMessage(tNode.username, tNode.toPrint);
						
						ActionResponse actionResponse = new ActionResponse();
						actionResponse.setActionName("sendDM");
						ActionManager.getInstance().sendActionResponse(
								ASRInformationBuilder.createJSONWithInputInfoControlType(), 
								"",
								actionResponse.toString(),
								context);
						
					}
					
				}else if(cType == 6){
					
					if(initTwitter()){
						
						asyncTwitter.updateStatus(tNode.toPrint);
						
						ActionResponse actionResponse = new ActionResponse();
						actionResponse.setActionName("sendTweet");
						ActionManager.getInstance().sendActionResponse(
								ASRInformationBuilder.createJSONWithInputInfoControlType(), 
								"",
								actionResponse.toString(),
								context);
						
					}
					
					
				}else if(cType == 5){
					
					if(initTwitter()){
						
						// twitterID must be a decimal number. parseLong throws
						// NumberFormatException otherwise, and nothing in this method catches it.
						asyncTwitter.retweetStatus(Long.parseLong(tNode.twitterID));
						
						ActionResponse actionResponse = new ActionResponse();
						actionResponse.setActionName("sendRetweet");
						ActionManager.getInstance().sendActionResponse(
								ASRInformationBuilder.createJSONWithInputInfoControlType(), 
								"",
								actionResponse.toString(),
								context);
					}
				}

			}else if(action.equalsIgnoreCase("findTwitterContacts")) {
				
				setRequiresFurtherAction(true);

				if(initTwitter()){
					
					prepareRequest(context);
					
					// Read before either request: the members are matched against it also when
					// the list is looked up first.
					try{
						xName = paramsObj.getString("xName");
					}catch(JSONException e){
						
					}
					
					if (0 == userListId){
						asyncTwitter.getUserLists(userId);
					
					}else {
						
						Paging p = new Paging();

						
						// In twitter4j, cursor -1 asks for the first page of members.
						asyncTwitter.getUserListMembers(userListId, -1L);

					}
				}else{
			    	Intent intent = new Intent(context, HTMLTwitterActivity.class);
			    	context.startActivity(intent);
			    }
				
			}else {
				// Unknown action names are answered with an ErrorResponse, and
				// requiresFurtherAction is not changed here.
				ActionManager.getInstance().sendActionResponse(
						ASRInformationBuilder.createJSONWithInputInfoControlType(), 
						"",
						(new ErrorResponse()).toString(),
						context);
			}
			
			
		} else {
			
			setRequiresFurtherAction(true);
			
		}
	}
	
}
