/*
 * Forwards every message to the wrapped AsyncHttpResponseHandler. Because the no-argument Handler
 * constructor binds to the creating thread's looper, that thread decides where the response
 * callbacks run, and it must have a looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class ResponseMessageHandler extends Handler {
    public final AsyncHttpResponseHandler responseHandler;

    public ResponseMessageHandler(AsyncHttpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public void handleMessage(Message message) {
        this.responseHandler.handleMessage(message);
    }
}
