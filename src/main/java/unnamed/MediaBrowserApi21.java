/*
 * Static wrappers that let callers hold a platform MediaBrowser and its callbacks as plain Object,
 * so the framework types are named only inside this class. A browser is built by
 * createMediaBrowser with a callback from createConnectionCallback, and then connect is called.
 * After the callback reports the connection, getRoot, getExtras, getSessionToken and subscribe can
 * be used. disconnect ends the connection.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

/**
 * android.media.browse.MediaBrowser exists only from API 21, so callers must check the level
 * first. Browsers and callbacks are passed as Object and cast, and any other type throws
 * ClassCastException.
 */
@RequiresApi(21)
public class MediaBrowserApi21
{

    public static Object createMediaBrowser(Context context,
            ComponentName serviceComponent, Object connectionCallbacks,
            Bundle rootHints)
    {
        // connectionCallbacks must be a MediaBrowser.ConnectionCallback.
        return new MediaBrowser(context, serviceComponent, (MediaBrowser.ConnectionCallback) connectionCallbacks,
                rootHints);
    }

    public static void disconnect(Object browserObj)
    {
        ((MediaBrowser) browserObj).disconnect();
    }

    public static void connect(Object browserObj)
    {
        ((MediaBrowser) browserObj).connect();
    }

    public static boolean isConnected(Object browserObj)
    {
        return ((MediaBrowser) browserObj).isConnected();
    }

    public static ComponentName getServiceComponent(Object browserObj)
    {
        return ((MediaBrowser) browserObj).getServiceComponent();
    }

    public static String getRoot(Object browserObj)
    {
        // MediaBrowser throws IllegalStateException from getRoot, getExtras and getSessionToken
        // when it is not connected.
        return ((MediaBrowser) browserObj).getRoot();
    }

    public static Bundle getExtras(Object browserObj)
    {
        return ((MediaBrowser) browserObj).getExtras();
    }

    /**
     * Returned as Object, so callers need not name the platform token type.
     */
    public static Object getSessionToken(Object browserObj)
    {
        return ((MediaBrowser) browserObj).getSessionToken();
    }

    /**
     * Wraps the listener in MediaConnectionCallbackAdapter, which is the callback type that
     * createMediaBrowser casts to.
     */
    public static Object createConnectionCallback(BrowserConnectionListener listener)
    {
        return new MediaConnectionCallbackAdapter(listener);
    }

    public static void subscribe(Object browserObj, String parentId, Object subscriptionCallbackObj)
    {
        ((MediaBrowser) browserObj).subscribe(parentId,
                (MediaBrowser.SubscriptionCallback) subscriptionCallbackObj);
    }

    /**
     * Drops the subscription made by subscribe for the same parentId.
     */
    public static void unsubscribe(Object browserObj, String parentId)
    {
        ((MediaBrowser) browserObj).unsubscribe(parentId);
    }

    /**
     * Wraps the callback in MediaSubscriptionCallbackAdapter for use as subscribe's callback
     * argument.
     */
    public static Object createSubscriptionCallback(ChildrenResultCallback callback)
    {
        return new MediaSubscriptionCallbackAdapter(callback);
    }

}
