/*
 * Runnable that keeps a Handler reference. Running it has no effect, so posting it only adds an
 * empty task to that handler's queue.
 */
package unnamed;

import android.os.Handler;

import com.garvolin.teneo.va.ListeningDialogManager;

/**
 * Handler posted task, which does nothing.
 */
public class HandlerNoOpTask implements Runnable {

	public final Handler handler;
	
	public HandlerNoOpTask(ListeningDialogManager handlerListener, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
	}

}
