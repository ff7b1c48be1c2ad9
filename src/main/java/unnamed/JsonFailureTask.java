/*
 * Delivers a failed request's result to its handler. It picks the onFailure overload that matches
 * the response's runtime type and passes the status code, headers and throwable stored on the
 * JsonRequest.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFailureTask implements Runnable {
    public final JsonRequest callback;
    public final Object response;

    public JsonFailureTask(JsonRequest callback, Object response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (this.response instanceof JSONObject) {
            this.callback.handler.onFailure(this.callback.statusCode, this.callback.headers, this.callback.throwable, (JSONObject)this.response);
        } else if (this.response instanceof JSONArray) {
            this.callback.handler.onFailure(this.callback.statusCode, this.callback.headers, this.callback.throwable, (JSONArray)this.response);
        } else if (this.response instanceof String) {
            // The String overload takes the response before the throwable, the reverse of the
            // order used by the JSON overloads.
            this.callback.handler.onFailure(this.callback.statusCode, this.callback.headers, (String)this.response, this.callback.throwable);
        } else {
            // Any other type gets a new JSONException naming its class in place of the stored
            // throwable, plus a null JSONObject body. For example, an Integer response yields
            // "Unexpected response type java.lang.Integer".
            this.callback.handler.onFailure(this.callback.statusCode, this.callback.headers, new JSONException("Unexpected response type " + this.response.getClass().getName()), (JSONObject)null);
        }

    }
}
