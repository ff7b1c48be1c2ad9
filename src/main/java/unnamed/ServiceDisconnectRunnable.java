/*
 * Handles a media browser service disconnect on the session's handler thread. If this connection
 * is still current, it clears the binder and the callbacks messenger, sets state 4, and notifies
 * the connection callback of suspension.
 */
package unnamed;

import android.content.ComponentName;
import android.support.v4.media.MediaBrowserCompat;

public class ServiceDisconnectRunnable implements Runnable {

	public final ComponentName componentName;
	public final BrowserServiceConnection connection;

	public ServiceDisconnectRunnable(BrowserServiceConnection connection, ComponentName componentName) {
		this.connection = connection;
		this.componentName = componentName;
	}

	@Override
	public void run() {
		if (MediaBrowserCompat.b) {
			String message = "MediaServiceConnection.onServiceDisconnected name=" + componentName
				+ " this=" + this + " mServiceConnection=" + connection.session.serviceConnection;
			connection.session.logConnectionState();
		}
		// A stale connection, or a session in state 0 or 1, leaves the session untouched.
		if (!this.connection.isValidState("onServiceDisconnected")) {
			return;
		}
		this.connection.session.serviceBinder = null;
		this.connection.session.callbacksMessenger = null;
		// The messenger is cleared on the handler as well as on the session.
		this.connection.session.handler.setCallbacksMessenger(null);
		BrowserSession browserSession = this.connection.session;
		browserSession.state = 4;
		browserSession.connectionCallback.onConnectionSuspended();
	}
}
