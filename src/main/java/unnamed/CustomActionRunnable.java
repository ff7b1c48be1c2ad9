/*
 * Runs a media browser custom action for a registered callback. It looks up the callback's binder
 * in the service's connections map and, when an entry is found, passes action, extras and result
 * receiver to performCustomAction.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;

public class CustomActionRunnable implements Runnable {

	public final MediaBrowserDelegate browser;
	public final BrowserCallback callback;
	public final String action;
	public final Bundle extras;
	public final ResultReceiver resultReceiver;

	public CustomActionRunnable(MediaBrowserDelegate browser, BrowserCallback callback, String action, Bundle extras, ResultReceiver resultReceiver) {
		this.browser = browser;
		this.callback = callback;
		this.action = action;
		this.extras = extras;
		this.resultReceiver = resultReceiver;
	}

	@Override
	public void run() {
		IBinder asBinder = callback.asBinder();
		BrowserRootInfo browserRootInfo = (BrowserRootInfo) browser.service.connections.get(asBinder);
		// An unregistered binder ends the run without calling the service, so the result receiver
		// is never sent anything.
		if (browserRootInfo == null) {
			StringBuilder message = new StringBuilder();
			message.append("sendCustomAction for callback that isn't registered action=");
			message.append(action);
			message.append(", extras=");
			message.append(extras);
			return;
		}
		browser.service.performCustomAction(action, extras, browserRootInfo, resultReceiver);
	}
}
