/*
 * Reports a JSON parse error to the handler's onFailure, passing the original status code and
 * headers and a null JSONObject.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseFailureRunnable implements Runnable {

	public final JsonResponseTask request;
	public final JSONException error;

	public JsonParseFailureRunnable(JsonResponseTask request, JSONException error) {
		this.request = request;
		this.error = error;
	}

	@Override
	public void run() {
		request.handler.onFailure(request.statusCode, request.headers, error, (JSONObject) null);
	}
}
