/*
 * Adapts item-lookup results to a MediaBrowserCompat.ItemCallback. Errors pass straight through,
 * and a null parcel reports a null item. Any other parcel is read into a MediaItem and delivered.
 */
package unnamed;

import android.os.Parcel;
import android.support.v4.media.MediaBrowserCompat;

import androidx.annotation.NonNull;

public class MediaItemResultReceiver implements ItemResultCallback {

    public final MediaBrowserCompat.ItemCallback callback;

    public MediaItemResultReceiver(MediaBrowserCompat.ItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(@NonNull String itemId) {
        callback.onError(itemId);
    }

    @Override
    public void onResult(Parcel parcel) {
        if (parcel == null) {
            callback.onItemLoaded(null);
            return;
        }
        // The read position is rewound to 0 so the item is read from the parcel's start, not from
        // where writing stopped.
        parcel.setDataPosition(0);
        MediaBrowserCompat.MediaItem item = MediaBrowserCompat.MediaItem.CREATOR
                .createFromParcel(parcel);
        // The parcel is recycled here, so nothing may use it after onResult.
        parcel.recycle();
        callback.onItemLoaded(item);
    }
}
