/*
 * Adapts a MediaSessionCompat.Callback to the API 24 session callback interface. Each of the four
 * prepare events is forwarded to that callback with its arguments unchanged, and the superclass
 * receives the same callback through the constructor.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.MediaSessionCompatApi24;

import androidx.annotation.RequiresApi;

@RequiresApi(24)
public class Api24CallbackWrapper2 extends SessionCallbackWrapper implements MediaSessionCompatApi24.Callback {
	/**
	 * This is the same object that is passed to super, and every prepare override calls into it
	 * directly.
	 */
	public final MediaSessionCompat.Callback callback;

	public Api24CallbackWrapper2(MediaSessionCompat.Callback callback) {
		super(callback);
		this.callback = callback;
	}

	@Override
	public void onPrepare() {
		this.callback.onPrepare();
	}

	@Override
	public void onPrepareFromMediaId(String mediaId, Bundle extras) {
		this.callback.onPrepareFromMediaId(mediaId, extras);
	}

	@Override
	public void onPrepareFromSearch(String query, Bundle extras) {
		this.callback.onPrepareFromSearch(query, extras);
	}

	@Override
	public void onPrepareFromUri(Uri uri, Bundle extras) {
		this.callback.onPrepareFromUri(uri, extras);
	}

}
