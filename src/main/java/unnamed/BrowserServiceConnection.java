/*
 * Receives binding callbacks for a BrowserSession's service and re-runs them as runnables on the
 * session handler's thread. Those runnables check through isValidState that this connection is
 * still the session's current one before they act.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BrowserServiceConnection implements ServiceConnection {

	public final BrowserSession session;

	public BrowserServiceConnection(BrowserSession session) {
		this.session = session;
	}

	/**
	 * Returns true only when the session still points at this connection and its state is neither
	 * 0 nor 1. For example, state 2 with a different connection object gives false.
	 */
	public boolean isValidState(String callerTag) {
		final int state = this.session.state;
		if (this.session.serviceConnection == this && state != 0 && state != 1) {
			return true;
		}
		final int state2 = this.session.state;
		if (state2 != 0 && state2 != 1) {
			final StringBuilder sb = new StringBuilder();
			sb.append(callerTag);
			sb.append(" for ");
			sb.append(this.session.serviceComponent);
			sb.append(" with mServiceConnection=");
			sb.append(this.session.serviceConnection);
			sb.append(" this=");
			sb.append(this);
			final String string = sb.toString();
		}
		return false;
	}

	/**
	 * Runs the runnable inline when already on the handler's looper thread; from any other thread
	 * it is posted to the handler.
	 */
	public final void postToMainThread(Runnable runnable) {
		if (Thread.currentThread() == session.handler.getLooper().getThread()) {
			runnable.run();
		} else {
			session.handler.post(runnable);
		}
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder binder) {
		this.postToMainThread(new ServiceConnectedRunnable(this, name, binder));
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
		this.postToMainThread(new ServiceDisconnectRunnable(this, name));
	}

}
