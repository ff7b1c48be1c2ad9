/*
 * Screen for choosing members of a Twitter list, built on the twitter4j async client inherited
 * from its parent. onCreate loads the stored token and secret, wires a list view to a
 * CellArrayAdapter and a scroll listener, and requests the user's lists asynchronously. Member ids
 * are looked up in batches of at most five, with pendingIds and pendingOffset recording how far
 * the lookup has got. The static get and set pairs expose the public fields to the helper classes,
 * and each setter returns the value it stored.
 */
package com.garvolin.teneo.va;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsReader;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.HackUtils;

import java.util.ArrayList;

import twitter4j.ResponseList;

import unnamed.TwitterVIPListCallback;
import unnamed.VipListRefreshTask;
import unnamed.VipListScrollListener;

public class TwitterVIPListActivity extends ContactsTwitterActivity {

	/**
	 * Raw list, emptied at the start of every onCreate.
	 */
	public ArrayList members;
	public CellArrayAdapter adapter;
	/**
	 * Set to true at construction, in onCreate and at the start of each batch lookup; only
	 * setCanFetch sets it to false.
	 */
	public boolean canFetch;
	
	public long listId;
	public long[] memberIds;
	/**
	 * Ids queued for lookup. lookupNextBatch only ever advances pendingOffset by the batch size,
	 * so it never passes pendingIds.length.
	 */
	public long[] pendingIds;
	public int pendingOffset;
	
	public ResponseList userLists;
	
	public Handler handler;
	public Runnable pendingTask;
	
	public TwitterVIPListActivity () {
		super();
		this.members = new ArrayList();
		this.canFetch = true;
		this.adapter = null;
		this.pendingIds = null;
		this.pendingOffset = 0;
		this.userLists = null;
		this.handler = new Handler();
		// One VipListRefreshTask is kept for the activity's lifetime and exposed through
		// getPendingTask together with the handler.
		this.pendingTask = new VipListRefreshTask(this);
	}

	// Static accessors for the activity's state.

	public static boolean getCanFetch (TwitterVIPListActivity activity) {
		return activity.canFetch;
	}

	/**
	 * Returns the value just stored, the same result a plain assignment expression would give.
	 */
	public static boolean setCanFetch (TwitterVIPListActivity activity, boolean canFetch) {
		activity.canFetch = canFetch;
		return canFetch;
	}

	public static void requestNextBatch (TwitterVIPListActivity activity) {
		activity.lookupNextBatch();
	}

	public static long getListId (TwitterVIPListActivity activity) {
		return activity.listId;
	}

	public static long setListId (TwitterVIPListActivity activity, long listId) {
		activity.listId = listId;
		return listId;
	}

	public static ArrayList getMembers (TwitterVIPListActivity activity) {
		return activity.members;
	}

	public static long[] getMemberIds (TwitterVIPListActivity activity) {
		return activity.memberIds;
	}

	public static long[] setMemberIds (TwitterVIPListActivity activity, long[] memberIds) {
		activity.memberIds = memberIds;
		return memberIds;
	}

	public static CellArrayAdapter getAdapter (TwitterVIPListActivity activity) {
		return activity.adapter;
	}

	public static long[] setPendingIds (TwitterVIPListActivity activity, long[] pendingIds) {
		activity.pendingIds = pendingIds;
		return pendingIds;
	}

	public static ResponseList getUserLists (TwitterVIPListActivity activity) {
		return activity.userLists;
	}

	public static ResponseList setUserLists (TwitterVIPListActivity activity, ResponseList userLists) {
		activity.userLists = userLists;
		return userLists;
	}

	public static Runnable getPendingTask (TwitterVIPListActivity activity) {
		return activity.pendingTask;
	}

	public static Handler getHandler (TwitterVIPListActivity activity) {
		return activity.handler;
	}

	@Override
	public void setupTwitterDelegate () {
		// Registers a listener bound to this activity on the shared async client.
		TwitterVIPListCallback callback = new TwitterVIPListCallback(this);
		asyncTwitter.addListener(callback);
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		HackUtils.doNotSetThatThreadPolicy();

		setContentView(R.layout.twitter_vip_list_picker);

		members.clear();

        SettingsReader settingsReader = SettingsManager.getReaderInstance();
        String twitterToken  = settingsReader.getTwitterToken();
        String twitterSecret = settingsReader.getTwitterSecret();
		
        this.processTwitterToken(twitterToken, twitterSecret);

		canFetch = true;
		
		ListView tableResults = (ListView)TwitterVIPListActivity.this.findViewById(R.id.tableResults);
		tableResults.setOnScrollListener(new VipListScrollListener(TwitterVIPListActivity.this));
		// The adapter starts with its own empty list, separate from members. The scroll listener
		// is attached before the adapter is set.
		adapter = new CellArrayAdapter(TwitterVIPListActivity.this, R.layout.contacts_list_table_row, new ArrayList());
		adapter.setActivity(TwitterVIPListActivity.this);
		tableResults.setAdapter(adapter);
		
		// The async client returns nothing here; the result comes back through a listener
		// registered on it.
		asyncTwitter.getUserLists(b);
		
		boolean isThemeDark = ThemeHelper.isThemeDark();

		// Only the dark theme overrides the root background; the light theme keeps the layout's
		// own background.
		if (isThemeDark) {
			LinearLayout rootContainer = (LinearLayout)findViewById(R.id.twitter_vip_list_root);
			rootContainer.setBackgroundColor(getResources().getColor(R.color.lyra_black_dark));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalyticsHelper.sendScreenView(GoogleAnalyticsHelper.ScreenName.TWITTER_VIP_LIST_ACTIVITY);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void addUserListMember (Long id) {
		// Uses the current listId, so setListId must run before adding or removing members. The id
		// is unboxed, so a null Long throws NullPointerException.
		asyncTwitter.createUserListMember(listId,id.longValue());
	}

	public void deleteUserListMember (Long id) {
		asyncTwitter.destroyUserListMember(listId,id.longValue());
	}

	/**
	 * Requires pendingIds to have been set. Example: with 12 pending ids, the calls send ids 0–4,
	 * then 5–9, then 10–11, leaving pendingOffset at 12. A call after that builds an empty array
	 * and still calls lookupUsers.
	 */
	public final void lookupNextBatch (){
		canFetch = true;
		
		int numIdsToFetch = this.pendingIds.length - this.pendingOffset;
		
		if (numIdsToFetch > 5) {
			numIdsToFetch = 5;
		}
		
		long[] batchIds = new long[numIdsToFetch];
		
		for (int n=0; n<numIdsToFetch; n++) {
			batchIds[n] = this.pendingIds[this.pendingOffset + n];
		}
		
		this.pendingOffset += numIdsToFetch;

		asyncTwitter.lookupUsers(batchIds);
	}
	
}
