/*
 * Callable that runs an AsyncTaskBase's background work on a background-priority thread. It marks
 * the task as invoked, and the result is posted exactly once, whether the work finishes normally
 * or throws.
 */
package unnamed;

import android.os.Binder;
import android.os.Process;

public class PriorityCallable extends CallableBase {

    public final AsyncTaskBase task;

    public PriorityCallable(AsyncTaskBase task) {
        super();

        this.task = task;
    }

    @Override
    public Object call() {

        final AsyncTaskBase task = this.task;
        // Set before any work, so the task can tell that the call has started even if it later
        // fails.
        task.taskInvoked.set(true);

        Object result = null;
        try {

            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            result = task.doInBackground(params);

            // Runs only after doInBackground returns normally.
            Binder.flushPendingCommands();
        } catch (Throwable throwable) {

            try {
                // Marks the task cancelled, then rethrows; the finally still posts the result,
                // which is null when doInBackground itself threw.
                task.cancelled.set(true);
                throw throwable;
            } finally {
                task.postResult(result);
            }
        }
        task.postResult(result);
        return result;
    }
}
