/*
 * Tells every connected browser client about a new session token. run walks the connection map of
 * the service held by the owning registry and calls each client's onConnect with its root id, this
 * token and the root extras. If a client's call throws RemoteException, that client is removed
 * through the iterator itself, so the walk goes on without a concurrent-modification failure and
 * the remaining clients are still notified.
 */
package unnamed;

import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.Iterator;

public class ConnectionNotifier implements Runnable {
    public final ConnectionRegistry owner;
    public final MediaSessionCompat.Token token;

    public ConnectionNotifier(ConnectionRegistry owner, MediaSessionCompat.Token token) {
        this.owner = owner;
        this.token = token;
    }

    public void run() {
        Iterator iterator = this.owner.service.connections.values().iterator();
        while (iterator.hasNext()) {
            BrowserRootInfo data = (BrowserRootInfo) iterator.next();
            try {
                data.callbacks.onConnect(data.root.getRootId(), this.token, data.root.getExtras());
            } catch (RemoteException e) {
                StringBuilder message = new StringBuilder();
                message.append("Connection for ");
                message.append(data.packageName);
                message.append(" is no longer valid.");
                // The client is gone, so drop its connection
                iterator.remove();
            }
        }
    }
}
