/*
 * Delivers MediaBrowserServiceCompat results to a ResultReceiver as result codes: 0 with the
 * Bundle for f and sendResult, -1 for d, and 1 for e.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

import androidx.media.MediaBrowserServiceCompat;

public class ReceiverResult extends MediaBrowserServiceCompat.Result {
	public final ResultReceiver receiver;

	/**
	 * The service argument is accepted but not stored.
	 */
	public ReceiverResult(MediaBrowserServiceCompat service, Object obj, ResultReceiver receiver) {
		super(obj);
		this.receiver = receiver;
	}

	@Override
	public void f(Object obj) {
		sendResult((Bundle) obj);
	}

	@Override
	public void d(Bundle resultData) {
		receiver.send(-1, resultData);
	}

	@Override
	public void e(Bundle resultData) {
		receiver.send(1, resultData);
	}

	public void sendResult(Bundle result) {
		receiver.send(0, result);
	}
}
