/*
 * Runs MediaControllerCompat.Callback methods on the thread of the given Looper. Each message's
 * what code picks the callback, and obj carries its argument. Codes 1 and 7 first call
 * MediaSessionCompat.ensureClassLoader on their bundle so its contents can be unparceled. Messages
 * are dropped while active is false, which is its value from construction until a caller sets it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

public class MediaCallbackHandler extends Handler {

	public final MediaControllerCompat.Callback callback;
    public boolean active;

    public MediaCallbackHandler(MediaControllerCompat.Callback mCallback, Looper looper) {
		super(looper);
		this.active = false;
		this.callback = mCallback;
	}

	@Override
    public void handleMessage(Message msg) {
        // Messages that arrive while inactive are dropped, not queued for later.
        if (!this.active) {
            return;
        }
        // Codes with no case, such as 10, are ignored.
        switch (msg.what) {
            case 1: {
                // Session events carry their extras in the message's data bundle and the event
                // name in obj.
                Bundle data = msg.getData();
                MediaSessionCompat.ensureClassLoader(data);
                callback.onSessionEvent((String) msg.obj, data);
                break;
            }
            case 2:
                callback.onPlaybackStateChanged((PlaybackStateCompat) msg.obj);
                break;
            case 3:
                callback.onMetadataChanged((MediaMetadataCompat) msg.obj);
                break;
            case 4:
                callback.onAudioInfoChanged((MediaControllerCompat.PlaybackInfo) msg.obj);
                break;
            case 5:
                callback.onQueueChanged((List) msg.obj);
                break;
            case 6:
                callback.onQueueTitleChanged((CharSequence) msg.obj);
                break;
            case 7: {
                // Unlike code 1, the extras bundle arrives in obj rather than in the data bundle.
                Bundle extras = (Bundle) msg.obj;
                MediaSessionCompat.ensureClassLoader(extras);
                callback.onExtrasChanged(extras);
                break;
            }
            case 8:
                callback.onSessionDestroyed();
                break;
            case 9:
                // Unboxes an Integer, so a null obj throws NullPointerException.
                callback.onRepeatModeChanged((Integer) msg.obj);
                break;
            case 11:
                // The cast unboxes a Boolean, so obj must be a non-null Boolean.
                callback.onCaptioningEnabledChanged((boolean) msg.obj);
                break;
            case 12:
                callback.onShuffleModeChanged((Integer) msg.obj);
                break;
            case 13:
                callback.onSessionReady();
                break;
        }
    }
	
}
