/*
 * Reports a JSON parsing failure to a request's handler when run, for example after being posted
 * to another thread.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class FailureCallbackRunnable implements Runnable {

    public final JsonRequest request;
    public final JSONException exception;

    public FailureCallbackRunnable(final JsonRequest request, final JSONException exception) {
        this.request = request;
        this.exception = exception;
    }
    
    @Override
    public void run() {
        // The handler receives the request's own status code and headers, and a null JSON body
        // because none could be parsed.
        request.handler.onFailure(request.statusCode, request.headers, (Throwable) exception, (JSONObject) null);
    }

}
