/*
 * Callbacks reporting whether a connection succeeded, was suspended or failed.
 */
package unnamed;

public interface BrowserConnectionListener {
    void onConnected();

    void onConnectionSuspended();

    void onConnectionFailed();
}
