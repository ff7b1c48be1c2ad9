/*
 * Receives the results of asynchronous twitter4j calls and turns them into action responses backed
 * by a shared ActionTwitter. Looking up the list named "Lyra List" leads either to creating it or
 * to requesting its statuses or members, and a found list id is saved through SettingsManager.
 * Members, direct messages and statuses are filtered, written out as JSON text and posted as an
 * ActionResponseTask on the ActionTwitter handler. The state read or written here, such as
 * userListId, contactsArray, xName, maxAge and lastReadId, lives on that ActionTwitter rather than
 * on this class.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.garvolin.teneo.va.actionmanager.ActionResponse;
import com.garvolin.teneo.va.actionmanager.ActionTwitter;
import com.garvolin.teneo.va.actionmanager.TwitterContactData;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.DirectMessage;
import twitter4j.IDs;
import twitter4j.PagableResponseList;
import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.TwitterAdapter;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.UserList;

public class TwitterResultHandler extends TwitterAdapter {

	public final ActionTwitter twitter;
	public final Context context;
	
    public TwitterResultHandler(final ActionTwitter twitter, final Context context) {
    	this.twitter = twitter;
    	this.context = context;
    }
    
    @Override
    public void createdUserList(final UserList userList) {
        // The new list id goes onto twitter and into the settings writer, and then commit is
        // called to store it.
        twitter.userListId = userList.getId();
        final SettingsWriter settingsWriter = SettingsManager.getWriterInstance();
        settingsWriter.setTwitterUserListId(twitter.userListId);
        settingsWriter.commit();
    }

    @Override
    public void gotUserListMembers(final PagableResponseList<User> userListMembers) {
        final JSONObject response = new JSONObject();

        try {
            response.put("result", "success");
            response.put("action", "findTwitterContacts");

            // Collect the IDs of all followers
            List<Long> followers = new ArrayList<>();

            // Cursor -1 asks for the first page of follower ids. Each page's next cursor is fed
            // back until hasNext() reports no further page.
            long previousCursor = -1;
            long [] ids = null;
            IDs followerIDs;
            long nextCursor = -1;
            try {
                while (true) {

                    // This is a blocking call on the sync client, made once per page from inside
                    // the async callback.
                    followerIDs = twitter.syncTwitter.getFollowersIDs(twitter.userId, previousCursor);
                    ids = followerIDs.getIDs();
                    for ( int loop = 0; loop < ids.length; loop++) {
                        followers.add(ids[loop]);
                    }
                    nextCursor = followerIDs.getNextCursor();
                    if (!followerIDs.hasNext()) {
                        break;
                    }
                    previousCursor = nextCursor;
                }
            } catch (TwitterException te) {
                // A failure stops the paging but keeps the ids gathered so far, so users on pages
                // that were not read come out with isFollower false.
                te.printStackTrace();
            }


            // Both contact collections are replaced before filling, so matches from an earlier
            // search do not remain.
            twitter.contactsArray = new JSONArray();
            ActionTwitter.setContacts(twitter, new ArrayList<>());

            final JSONArray users = new JSONArray();
            final int size = userListMembers.size();

            for (int i = 0; i < size; i++) {
                final User user = userListMembers.get(i);
                // This is a case-insensitive substring match on the display name: an xName of
                // "ann" matches "Joanna" and "ANN B".
                if (user.getName().toLowerCase().contains(twitter.xName.toLowerCase())) {
                    // The boxed id is compared by value against the collected follower ids.
                    final boolean isFollower = (followers.contains(user.getId()));

                    //contact for the master JSON
                    final JSONObject item = new JSONObject();
                    item.put("userId", user.getId());
                    item.put("twitterName", user.getName());
                    item.put("twitterHandle", user.getScreenName());
                    item.put("isFollower",isFollower);

                    users.put(item);

                    // Also fill up the contacts array
                    final JSONObject contact = new JSONObject();
                    contact.put("userId", user.getId());
                    contact.put("twitterName", user.getName());
                    contact.put("twitterHandle", user.getScreenName());
                    // Only the contact entries carry imageURL; the entry in the "value" array
                    // leaves it out.
                    contact.put("imageURL", user.getProfileImageURL().toString());
                    contact.put("isFollower", isFollower);


                    // Each match is recorded three times: in users for the response, in
                    // contactsArray, and as a TwitterContactData in the ActionTwitter contacts
                    // list.
                    TwitterContactData contactData = new TwitterContactData(user.getId(), user.getName(), user.getScreenName(), user.getProfileImageURL().toString(), isFollower);
                    ActionTwitter.getContacts(twitter).add(contactData);
                    twitter.contactsArray.put(contact);

                }
            }

            response.put("value", users);
        }
        catch ( final JSONException e) {}

        // A JSONException above is swallowed, so the response is still posted with whatever fields
        // were set before it.
        final ActionResponseTask responseTask = new ActionResponseTask(twitter, context, response.toString());
        final Handler handler = ActionTwitter.getHandler(twitter);
        handler.post(responseTask);


            // Polling is queued only when some member matched. It goes on the same handler after
            // the response task, so it runs behind it.
            if (twitter.contactsArray.length() > 0) {
                final Handler pollingHandler = ActionTwitter.getHandler(twitter);
                final Runnable runnable = ActionTwitter.getPollRunnable(twitter);
                pollingHandler.post(runnable);
            }

    }

    @Override
    public void gotDirectMessages(final ResponseList<DirectMessage> directMessages) {

        final ArrayList<DirectMessage> retList = new ArrayList<>();
        final Calendar date = Calendar.getInstance(); // creates a new calendar instance
        final Calendar current = Calendar.getInstance();

        // Walking from the end reverses the response order, so the ten-item cap below keeps the
        // messages that stood last in the response.
        for (int i = directMessages.size() - 1; i >= 0; i--) {
            final DirectMessage dm = directMessages.get(i);
            final long id = dm.getCreatedAt().getTime();
            date.setTime(dm.getCreatedAt()); // assigns calendar to given date
            // Age is counted in whole seconds and truncated: a message created 90,400 ms ago gives
            // 90, and it is kept only if maxAge is above that.
            final long timeDiff = (current.getTimeInMillis() - date.getTimeInMillis()) / 1000L;

            // lastReadId is compared with the creation time in milliseconds, not with the message
            // id.
            if ((timeDiff < twitter.maxAge) && (id > twitter.lastReadId)) {
                retList.add(dm);
            }
        }

        final ActionResponse resp = new ActionResponse();
        // we will add only max 10 items at once
        resp.setActionName("findDMs");
        String val = "";
        int size = retList.size();
        if (size > 10) {
            size = 10;
        }
        for (int i = 0; i < size; i++) {
            final DirectMessage dm = retList.get(i);
            // twitter4j 4.0.7 no longer delivers the sender with the message (getSender() throws),
            // so the sender is looked up by id; a message whose sender cannot be read is left out.
            final User sender;
            try {
                sender = twitter.syncTwitter.showUser(dm.getSenderId());
            } catch (TwitterException te) {
                te.printStackTrace();
                continue;
            }
            // The separator goes before each entry once val holds one, because skipped messages
            // would break a separator chosen by index.
            if (!val.isEmpty()) {
                val += ",";
            }
            // Names, text and image URL go through JSONObject.quote for escaping; ids and
            // timestamps are written as JSON strings.
            val += "{\"dmid\":\"" + dm.getId() + "\",\"userName\":" + JSONObject.quote(sender.getName()) + ",\"timestamp\":\"" + dm.getCreatedAt().getTime() + "\",\"userHandle\":\"@" + sender.getScreenName() + "\",\"userid\":\"" + sender.getId()
                    + "\",\"messageText\":" + JSONObject.quote(dm.getText()) + ",\"imageurl\":" + JSONObject.quote(sender.getProfileImageURL().toString()) + "}";
        }
        // The result is a "value" member with its array, not a whole JSON object. With no entries
        // it becomes "value" : [].
        val = "\"value\" : [" + val;

        resp.setInnerContents(val + "]");

        final ActionResponseTask responseTask = new ActionResponseTask(twitter, context, resp.toString());
        final Handler handler = ActionTwitter.getHandler(twitter);
        handler.post(responseTask);
    }

    @Override
    public void gotUserLists(final ResponseList<UserList> userLists) {
        boolean createList = true;
        // The id is reset first so that, when no list matches, userListId holds 0 rather than an
        // older id.
        twitter.userListId = 0;

        for (int i = 0; i < userLists.size(); i++) {
            final UserList userList = userLists.get(i);
            // The list name must match in full, ignoring case, and the first match wins.
            if (userList.getName().equalsIgnoreCase("Lyra List")) {
                twitter.userListId = userList.getId();
                createList = false;
                break;
            }
        }
        // This branch neither stores an id nor requests any statuses or members; settings are
        // written only in the else branch.
        if (createList) {
            twitter.asyncTwitter.createUserList("Lyra List", false, "List used by Lyra");
        } else {
            // "read my tweets" (type 1) goes on to the list's statuses, as it does when the id
            // is already stored. Otherwise cursor -1 asks for the first page of members; the
            // result arrives in gotUserListMembers.
            if (twitter.type == 1) {
                twitter.asyncTwitter.getUserListStatuses(twitter.userListId, new Paging());
            } else {
                twitter.asyncTwitter.getUserListMembers(twitter.userListId, -1L);
            }
            // The id is saved right after the request is issued, since the async call does not
            // wait for its result.
            final SettingsWriter settingsWriter = SettingsManager.getWriterInstance();
            settingsWriter.setTwitterUserListId(twitter.userListId);
            settingsWriter.commit();
        }
    }

    @Override
    public void gotUserListStatuses(final ResponseList<Status> statuses) {

        final ArrayList<Status> retList = new ArrayList<>();
        final Calendar date = Calendar.getInstance(); // creates a new calendar instance
        final Calendar current = Calendar.getInstance();
        // Statuses get the same age and lastReadId filter, in the same reversed order, as direct
        // messages.
        for (int i = statuses.size() - 1; i >= 0; i--) {
            final Status status = statuses.get(i);
            long id = status.getCreatedAt().getTime();
            date.setTime(status.getCreatedAt()); // assigns calendar to given date
            long timeDiff = (current.getTimeInMillis() - date.getTimeInMillis()) / 1000L;

            if ((timeDiff < twitter.maxAge) && (id > twitter.lastReadId)) {
                retList.add(status);
            }
        }

        ActionResponse resp = new ActionResponse();
        // we will add only max 10 items at once
        resp.setActionName("findTweets") ;
        String val = "";
        int size = retList.size();
        if (size > 10) {
            size = 10;
        }

        for ( int i = 0; i < size; i++) {
            final Status status = retList.get(i);
            val += "{\"tweetid\":\"" + status.getId() + "\",\"userName\":" + JSONObject.quote(status.getUser().getName()) + ",\"timestamp\":\"" + status.getCreatedAt().getTime() + "\",\"userHandle\":\"@" + status.getUser().getScreenName() + "\",\"userid\":\"" + status.getUser().getId()
            + "\",\"messageText\":" + JSONObject.quote(status.getText()) + ",\"imageurl\":" + JSONObject.quote(status.getUser().getProfileImageURL().toString()) + "}";
            // Every kept status is written, so a comma after all but the last index yields a valid
            // list; for size 3, commas follow entries 0 and 1.
            if (i != (size - 1)) {
                val += ",";
            }
        }
        val = "\"value\" : [" + val;

        resp.setInnerContents(val + "]");

        final Handler handler = ActionTwitter.getHandler(twitter);
        final ActionResponseTask responseTask = new ActionResponseTask(twitter, context, resp.toString());
        handler.post(responseTask);
    }

}
