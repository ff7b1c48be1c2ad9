/*
 * Runnable that reports a failed custom action by calling the callback's onError with the stored
 * string and extras.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

public class ErrorCallbackRunnable implements Runnable
{

    public final MediaBrowserCompat.CustomActionCallback callback;
    public final String parentId;
    public final Bundle extras;

    public ErrorCallbackRunnable(Object requestHost, MediaBrowserCompat.CustomActionCallback callback, String parentId, Bundle extras)
    {
        this.callback = callback;
        this.parentId = parentId;
        this.extras = extras;
    }

    @Override
    public void run()
    {
        // The third argument is null, so the callback receives no result data.
        callback.onError(parentId, extras, null);
    }
}
