/*
 * Passes child-list results and errors from a media browse request to one
 * MediaBrowserCompat.SubscriptionCallback. Items are converted to MediaItem objects first. If the
 * callback has no subscription record, the whole list is delivered once. If it has one, the list
 * is delivered once for each registered entry, and entries with an options bundle get a page cut
 * by paginate.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class ChildrenCallbackAdapter implements ChildrenResultCallback {

    public final MediaBrowserCompat.SubscriptionCallback callback;

    public ChildrenCallbackAdapter(MediaBrowserCompat.SubscriptionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(@NonNull String parentId) {
        callback.onError(parentId);
    }

    @Override
    public void onChildrenResult(@NonNull String parentId, List items) {
        SubscriptionRecord subscriberData;

        // Both a null reference and a null result from get() mean there is no subscription record,
        // so either one leads to the single unpaged delivery below.
        if (callback.mSubscriptionRef == null)
            subscriberData=null;
        else
            subscriberData=(SubscriptionRecord) callback.mSubscriptionRef.get();

        if (subscriberData == null) {
            callback.onChildrenLoaded(parentId,
                    MediaBrowserCompat.MediaItem.fromMediaItemList(items));
            return;
        }

        // Deliver the (optionally paged) list once per registered options entry
        List<MediaBrowserCompat.MediaItem> filteredList =
                MediaBrowserCompat.MediaItem.fromMediaItemList(items);
        final List callbacks = subscriberData.getCallbacks();
        final List<Bundle> optionsList = subscriberData.getOptionsList();
        // optionsList is read at the same positions as callbacks, so it must be at least as long.
        // Every pass notifies this adapter's one callback, once per entry.
        for (int i = 0; i < callbacks.size(); ++i) {
            Bundle options = optionsList.get(i);
            if (options == null) {
                callback.onChildrenLoaded(parentId, filteredList);
            } else {
                List<MediaBrowserCompat.MediaItem> pages = paginate(filteredList, options);
                callback.onChildrenLoaded(parentId, pages, options);
            }
        }
    }

    /**
     * Cuts one page from the list using EXTRA_PAGE and EXTRA_PAGE_SIZE. If both are absent (-1),
     * the whole list is returned. A negative page, a size below 1 or a start past the end gives an
     * empty list. Example: page 2, size 10, 25 items gives fromIndex 20 and toIndex 30. The end is
     * clamped to 25, so items 20 to 24 are returned.
     */
    public List<MediaBrowserCompat.MediaItem> paginate(List<MediaBrowserCompat.MediaItem> items, Bundle options) {
        if (items == null) {
            return null;
        }

        int page = options.getInt(MediaBrowserCompat.EXTRA_PAGE, -1);
        int pageSize = options.getInt(MediaBrowserCompat.EXTRA_PAGE_SIZE, -1);

        if (page == -1 && pageSize == -1) {
            return items;
        }

        int fromIndex = pageSize * page;
        int toIndex = fromIndex + pageSize;

        if (page < 0 || pageSize < 1 || fromIndex >= items.size()) {
            return Collections.emptyList();
        }

        if (toIndex > items.size()) {
            toIndex = items.size();
        }

        // subList returns a view backed by items, not a separate copy.
        return items.subList(fromIndex, toIndex);
    }

}
