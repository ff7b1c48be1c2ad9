package unnamed;

import com.garvolin.teneo.va.network.HttpsUrlConnectionResponse;

/**
 * Hands the outcome of a SendVaChangeTask to its callback; posted to the UI thread.
 */
public class UiResultDispatcher implements Runnable {

    public final SendVaChangeTask task;

    public UiResultDispatcher(SendVaChangeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        HttpsUrlConnectionResponse callback = task.callback;
        if (callback != null) {
            callback.handleResponse(task.success, task.result);
        }
    }
}
