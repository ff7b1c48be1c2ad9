/*
 * Asks the VIP list activity for the next batch when the list is scrolled to its end.
 */
package unnamed;

import android.widget.AbsListView;

import com.garvolin.teneo.va.TwitterVIPListActivity;

public class VipListScrollListener implements AbsListView.OnScrollListener {

    public final TwitterVIPListActivity activity;

    public VipListScrollListener(final TwitterVIPListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {}

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, 
        final int totalItemCount) {
        // Reached the end of the list: load more unless already loading
        if (firstVisibleItem + visibleItemCount == totalItemCount && 
            !TwitterVIPListActivity.getCanFetch(activity)) {
            // The end test holds when the last item is visible: first 15, visible 5, total 20
            // gives 15 + 5 == 20. An empty list (0 + 0 == 0) also triggers a request.
            TwitterVIPListActivity.requestNextBatch(activity);
        }
    }

}
