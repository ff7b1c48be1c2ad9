/*
 * Drives a chain of async Twitter calls for the VIP list screen: it finds or creates the user list
 * named "Lyra List" and saves its id in settings. It then pages through that list's members,
 * fetches the friends' ids, and finally hands looked-up users to the activity. Each callback
 * starts the next request, and every result is stored on the activity through its static
 * accessors.
 */
package unnamed;

import com.garvolin.teneo.va.TwitterVIPListActivity;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

import twitter4j.IDs;
import twitter4j.PagableResponseList;
import twitter4j.ResponseList;
import twitter4j.TwitterAdapter;
import twitter4j.User;
import twitter4j.UserList;

public class TwitterVIPListCallback extends TwitterAdapter {

    public final TwitterVIPListActivity activity;

    public TwitterVIPListCallback(TwitterVIPListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotFriendsIDs(IDs ids) {
        TwitterVIPListActivity.setPendingIds(activity, ids.getIDs());
        // Stores the friend ids first, because requestNextBatch reads them as its pending work.
        TwitterVIPListActivity.requestNextBatch(activity);
    }

    @Override
    public void gotUserLists(ResponseList userlist) {
        int i;

        // The id is reset to 0 so that an id from an earlier lookup never survives when no list
        // matches.
        TwitterVIPListActivity.setListId(activity, 0L);
        for (i = 0; i < userlist.size(); i++) {
            UserList currentUserList = (UserList) userlist.get(i);
            if (currentUserList.getName().equalsIgnoreCase("Lyra List")) {
                TwitterVIPListActivity.setListId(activity, currentUserList.getId());
                break;
            }
        }
        // The break keeps i below size on a match, so i reaches size only when nothing matched.
        // For example, 3 lists with no match end with i=3 and the list is created, while a match
        // at index 1 leaves i=1.
        if (i >= userlist.size()) {
            // Need to create the list
            activity.asyncTwitter.createUserList("Lyra List", false, "List used by Lyra");
        } else {
            // list exists, fetch its members
            activity.asyncTwitter.getUserListMembers(TwitterVIPListActivity.getListId(activity), -1L);
            // The found id is saved to settings, just as createdUserList does for a new list.
            SettingsWriter settingsWriter = SettingsManager.getWriterInstance();
            settingsWriter.setTwitterUserListId(TwitterVIPListActivity.getListId(activity));
            settingsWriter.commit();
        }
    }

    @Override
    public void createdUserList(UserList userlist) {
        TwitterVIPListActivity.setListId(activity, userlist.getId());
        SettingsWriter settingsWriter = SettingsManager.getWriterInstance();
        settingsWriter.setTwitterUserListId(TwitterVIPListActivity.getListId(activity));
        settingsWriter.commit();
        // the list is ready, fetch its members
        activity.asyncTwitter.getUserListMembers(TwitterVIPListActivity.getListId(activity), -1L);
    }

    @Override
    public void gotUserListMembers(PagableResponseList <User> users) {
        int i;
        // Users from each page are appended, so the member list accumulates across pages.
        for (int j = 0; j < users.size(); j++) {
            User user = (User) users.get(j);
            TwitterVIPListActivity.getMembers(activity).add(user);
        }
        // Paging starts from cursor -1, and each page's next cursor requests the following page
        // until hasNext is false.
        if (users.hasNext()) {
            // Fetch the next page of list members
            activity.asyncTwitter.getUserListMembers(TwitterVIPListActivity.getListId(activity), users.getNextCursor());
        } else {
            // We've seen every list member now
            TwitterVIPListActivity.setMemberIds(activity, new long[TwitterVIPListActivity.getMembers(activity).size()]);
            // Ids are copied in the same order as the members, so index i of the id array matches
            // index i of the member list.
            for (i = 0; i < TwitterVIPListActivity.getMembers(activity).size(); i++) {
                User listMember = (User) TwitterVIPListActivity.getMembers(activity).get(i);
                TwitterVIPListActivity.getMemberIds(activity)[i] = listMember.getId();
            }
            TwitterVIPListActivity.getAdapter(activity).setUserIds(TwitterVIPListActivity.getMemberIds(activity));
            // We're ready to fetch the friends
            activity.asyncTwitter.getFriendsIDs(-1L);
        }

    }

    @Override
    public void lookedupUsers(ResponseList <User> users) {
        TwitterVIPListActivity.setUserLists(activity, users);
        // Posts the pending task to the handler so that it runs on the handler's thread after the
        // looked-up users are stored.
        TwitterVIPListActivity.getHandler(activity).post(TwitterVIPListActivity.getPendingTask(activity));
    }

}
