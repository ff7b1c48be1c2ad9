/*
 * Turns each media-browser request into a task object that holds this delegate, the caller's
 * BrowserCallback and the request arguments, and passes it to service.d.a. Only connect checks
 * anything first: it tests the package and uid with service.c and throws at once on a mismatch.
 * The media-item, custom-action and search requests are dropped without any reply when their
 * string is null or empty or the ResultReceiver is null.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;

import androidx.media.MediaBrowserServiceCompat;

public class MediaBrowserDelegate {
    public final MediaBrowserServiceCompat service;

    public MediaBrowserDelegate(MediaBrowserServiceCompat service) {
        this.service = service;
    }

    public void addSubscription(String id, IBinder token, Bundle options, BrowserCallback callback) {
        this.service.d.a(new AddSubscriptionTask(this, callback, id, token, options));
    }

    public void connect(String packageName, int pid, int uid, Bundle rootHints, BrowserCallback callback) {
        if (!this.service.c(packageName, uid)) {
            // For example, uid 10123 with package "p" failing the check gives "Package/uid
            // mismatch: uid=10123 package=p", and no task is created.
            throw new IllegalArgumentException("Package/uid mismatch: uid=" + uid + " package=" + packageName);
        } else {
            this.service.d.a(new ConnectTask(this, callback, packageName, pid, uid, rootHints));
        }
    }

    public void disconnect(BrowserCallback callback) {
        this.service.d.a(new DisconnectTask(this, callback));
    }

    public void getMediaItem(String mediaId, ResultReceiver receiver, BrowserCallback callback) {
        // TextUtils.isEmpty is true for both null and "", so either value, like a null receiver,
        // makes the call return without creating a task.
        if (!TextUtils.isEmpty(mediaId) && receiver != null) {
            this.service.d.a(new GetMediaItemTask(this, callback, mediaId, receiver));
        }

    }

    public void loadChildren(BrowserCallback callback, String packageName, int pid, int uid, Bundle rootHints) {
        // Takes the same package, pid, uid and hints as connect but runs no package/uid check
        // before passing the task on.
        this.service.d.a(new LoadChildrenTask(this, callback, packageName, pid, uid, rootHints));
    }

    public void removeSubscription(String id, IBinder token, BrowserCallback callback) {
        this.service.d.a(new RemoveSubscriptionTask(this, callback, id, token));
    }

    public void sendCustomAction(String action, Bundle extras, ResultReceiver receiver, BrowserCallback callback) {
        if (!TextUtils.isEmpty(action) && receiver != null) {
            this.service.d.a(new CustomActionRunnable(this, callback, action, extras, receiver));
        }

    }

    public void search(String query, Bundle extras, ResultReceiver receiver, BrowserCallback callback) {
        if (!TextUtils.isEmpty(query) && receiver != null) {
            this.service.d.a(new SearchResultRunnable2(this, callback, query, extras, receiver));
        }

    }

    public void unregister(BrowserCallback callback) {
        this.service.d.a(new UnregisterTask(this, callback));
    }
}
