package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaSessionManager;

/**
 * Interface for the media browser service implementation.
 */
public interface MediaServiceBridge {

    /**
     * Sets the session token.
     * @param sessionToken the session token
     */
    void setSessionToken(MediaSessionCompat.Token sessionToken);

    /**
     * Connect {@link MediaServiceBridge}
     */
    void connect();

    /**
     * Get {@link Bundle} of root hints
     * @return root hints
     */
    Bundle getRootHints();

    /**
     * called within onBind
     * @param intent Intent
     * @return Ibinder for Service
     */
    IBinder onBind(Intent intent);

    /**
     * Notifies that the children of the given parent changed.
     * @param parentId Id of the parent element holding the children
     * @param options could be null
     */
    void notifyChildrenChanged(final String parentId, Bundle options);

    /**
     * Notifies a specific browser that the children of the given parent changed.
     * @param remoteUserInfo the browser to notify
     * @param parentId Id of the parent element holding the children
     * @param options could be null
     */
    void notifyChildrenChangedForBrowser(MediaSessionManager.RemoteUserInfo remoteUserInfo,
                                         String parentId, Bundle options);

    /**
     * Return {@link MediaSessionManager.RemoteUserInfo} of current Browser
     * @return caller {@link MediaSessionManager.RemoteUserInfo}
     */
    MediaSessionManager.RemoteUserInfo getCurrentBrowserInfo();
}
