/*
 * Forwards the four prepare callbacks to a wrapped MediaSessionCompatApi24.Callback. The
 * constructor accepts only that type, and each cast relies on it.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.MediaSessionCompatApi24;

public class Api24CallbackWrapper extends CallbackWrapper {
    public Api24CallbackWrapper(MediaSessionCompatApi24.Callback callback) {
        super(callback);
    }

    @Override
    public void onPrepare() {
        ((MediaSessionCompatApi24.Callback) this.callback).onPrepare();
    }

    @Override
    public void onPrepareFromMediaId(String mediaId, Bundle extras) {
        // Sets the support library class loader on extras before forwarding, so Parcelable values
        // inside can be read by the callback. The same step comes before the search and URI
        // variants.
        MediaSessionCompat.ensureClassLoader(extras);
        ((MediaSessionCompatApi24.Callback) this.callback).onPrepareFromMediaId(mediaId, extras);
    }

    @Override
    public void onPrepareFromSearch(String query, Bundle extras) {
        MediaSessionCompat.ensureClassLoader(extras);
        ((MediaSessionCompatApi24.Callback) this.callback).onPrepareFromSearch(query, extras);
    }

    @Override
    public void onPrepareFromUri(Uri uri, Bundle extras) {
        MediaSessionCompat.ensureClassLoader(extras);
        ((MediaSessionCompatApi24.Callback) this.callback).onPrepareFromUri(uri, extras);
    }
}
