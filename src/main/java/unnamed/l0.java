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
public class l0
{

    public static Object createMediaBrowser(Context context,
            ComponentName serviceComponent, Object connectionCallbacks,
            Bundle rootHints)
    {
        // connectionCallbacks must be a MediaBrowser.ConnectionCallback.
        return new MediaBrowser(context, serviceComponent, (MediaBrowser.ConnectionCallback) connectionCallbacks,
                rootHints);
    }

    public static void disconnect2(Object browserObj)
    {
        ((MediaBrowser) browserObj).disconnect();
    }

    public static void connect2(Object browserObj)
    {
        ((MediaBrowser) browserObj).connect();
    }

    public static boolean isConnected2(Object bowserObj)
    {
        return ((MediaBrowser) bowserObj).isConnected();
    }

    public static ComponentName getServiceComponent2(Object bowserObj)
    {
        return ((MediaBrowser) bowserObj).getServiceComponent();
    }

    public static String getRoot2(Object bowserObj)
    {
        // MediaBrowser throws IllegalStateException from getRoot, getExtras and getSessionToken
        // when it is not connected.
        return ((MediaBrowser) bowserObj).getRoot();
    }

    public static Bundle getExtras2(Object bowserObj)
    {
        return ((MediaBrowser) bowserObj).getExtras();
    }

    public static Object getSessionToken2(Object bowserObj)
    {
        return ((MediaBrowser) bowserObj).getSessionToken();
    }

    public static Object createConnectionCallback(BrowserConnectionListener listener)
    {
        return new MediaConnectionCallbackAdapter(listener);
    }

    public static void subscribe2(Object bowserObj, String parentId, Object subscriptionCallbackObj)
    {
        ((MediaBrowser) bowserObj).subscribe(parentId,
                (MediaBrowser.SubscriptionCallback) subscriptionCallbackObj);
    }

    public static void unsubscribe2(Object bowserObj, String parentId)
    {
        ((MediaBrowser) bowserObj).unsubscribe(parentId);
    }

    public static Object createSubscriptionCallback(ChildrenResultCallback callback)
    {
        return new MediaSubscriptionCallbackAdapter(callback);
    }

}
