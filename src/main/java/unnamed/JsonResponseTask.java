/*
 * Parses a response body with the handler and posts the outcome back through that handler. A
 * ParseSuccessRunnable is posted on success, and a JsonParseFailureRunnable carrying the
 * JSONException is posted on failure.
 */
package unnamed;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;

public class JsonResponseTask implements Runnable {

	public final JsonHttpResponseHandler handler;
	public final Header[] headers;
	public final byte[] responseBody;
	public final int statusCode;

	public JsonResponseTask(JsonHttpResponseHandler handler, byte[] responseBody, int statusCode, Header[] headers) {
		this.handler = handler;
		this.responseBody = responseBody;
		this.statusCode = statusCode;
		this.headers = headers;
	}

	@Override
	public void run() {
		try {
			// Only JSONException is caught here; any other exception from parsing escapes run.
			final Object jsonResponse = handler.parseResponse(this.responseBody);
			this.handler.postRunnable(new ParseSuccessRunnable(this, jsonResponse));
		} catch (JSONException e) {
			this.handler.postRunnable(new JsonParseFailureRunnable(this, e));
		}
	}
}
