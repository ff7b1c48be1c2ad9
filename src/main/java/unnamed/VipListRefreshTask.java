package unnamed;

import com.garvolin.teneo.va.TwitterVIPListActivity;

/**
 * Adds the loaded items to the VIP list adapter and refreshes the list.
 */
public class VipListRefreshTask implements Runnable {

	public final TwitterVIPListActivity activity;
	
	public VipListRefreshTask(TwitterVIPListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Appends every loaded item to what the adapter already holds; the adapter is not cleared
		// first.
		for (int i=0; i<TwitterVIPListActivity.getUserLists(activity).size(); i++)
		{
			TwitterVIPListActivity.getAdapter(activity).add(TwitterVIPListActivity.getUserLists(activity).get(i));
		}
			    
		// Notify once after all adds, then clear the refreshing flag.
		TwitterVIPListActivity.getAdapter(activity).notifyDataSetChanged();
		TwitterVIPListActivity.setCanFetch(activity, false);
	}

}
