/*
 * Handles a query request for a browser client: it finds the client's connection by binder, then
 * passes query, options, connection and result receiver to sendCustomAction on the service.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;

public class SearchResultRunnable2 implements Runnable {
    public final MediaBrowserDelegate service;
    public final BrowserCallback callbacks;
    public final Bundle options;
    public final String query;
    public final ResultReceiver resultReceiver;
    
    public SearchResultRunnable2(final MediaBrowserDelegate service, final BrowserCallback callbacks, final String query, final Bundle options, final ResultReceiver resultReceiver) {
        this.service = service;
        this.callbacks = callbacks;
        this.query = query;
        this.options = options;
        this.resultReceiver = resultReceiver;
    }
    
    @Override
    public void run() {
        final IBinder binder = this.callbacks.asBinder();
        // Connections are keyed by the callbacks' IBinder, so only a client registered with that
        // same binder is found.
        final BrowserRootInfo connection = (BrowserRootInfo) this.service.service.connections.get(binder);
        // An unregistered callback ends the run with no call made, so the result receiver hears
        // nothing.
        if (connection == null) {
            final String s = "search for callback that isn't registered query=" + this.query;
            return;
        }
        this.service.service.sendCustomAction(this.query, this.options, connection, this.resultReceiver);
    }
}
