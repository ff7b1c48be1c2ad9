/*
 * Moves task callbacks onto the main thread, since the handler is bound to the main looper. A
 * message with what 1 delivers data[0] as the result, what 2 delivers the whole array as progress,
 * and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadHandler extends Handler {
    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message message) {
        MessagePayload payload = (MessagePayload) message.obj;
        switch (message.what) {
            case 1:
                // Only the first element is read, so a result message needs a non-empty data
                // array.
                payload.task.deliverResult(payload.data[0]);
                return;
            case 2:
                payload.task.deliverProgress(payload.data);
                return;
            default:
                return;
        }
    }
}
