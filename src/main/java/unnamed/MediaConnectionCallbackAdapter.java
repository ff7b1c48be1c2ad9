/*
 * Adapts the platform MediaBrowser connection callback to a BrowserConnectionListener. Each of the
 * three connection events passes straight through, and the adapter keeps no state of its own.
 */
package unnamed;

import android.media.browse.MediaBrowser;

public class MediaConnectionCallbackAdapter extends MediaBrowser.ConnectionCallback {
    public final BrowserConnectionListener listener;

    public MediaConnectionCallbackAdapter(BrowserConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnected() {
        listener.onConnected();
    }

    @Override
    public void onConnectionSuspended() {
        listener.onConnectionSuspended();
    }

    @Override
    public void onConnectionFailed() {
        listener.onConnectionFailed();
    }
}
