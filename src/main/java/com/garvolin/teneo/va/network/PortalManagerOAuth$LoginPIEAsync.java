/*
 * Posts a form-encoded request to a given URL on a worker thread, then shows a toast on the UI
 * thread saying whether a response came back. The constructor turns the parameter string into
 * UTF-8 bytes and copies four values from the JSON object into fields, which are only logged here.
 * doInBackground sends the bytes with a Basic Authorization header built from PortalManagerOAuth's
 * consumer key and secret, and reads the body into one string. A failed request gives null after a
 * 25-second pause, and onPostExecute picks the toast text from that null check.
 */
package com.garvolin.teneo.va.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.garvolin.teneo.va.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PortalManagerOAuth$LoginPIEAsync extends AsyncTask<String, Void, String> {

	/**
	 * Sent as is; the Content-Length header is taken from this array's length.
	 */
	public byte[] requestBody;
	public String email, password, deviceDetails, packageName;

	public URL url = null;
	public Context context;

	// order is always initiated from constructor --> doInBackground (worker thread takes over) --> onPostExecute (UI-thread takes over)
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public PortalManagerOAuth$LoginPIEAsync(Context c, String parameters, URL url, JSONObject jsonObject) throws UnsupportedEncodingException {
		this.context = c;
		// Encoding up front makes the byte count exact: "a=é" is 3 characters but 4 UTF-8 bytes,
		// and 4 is what goes into Content-Length.
		this.requestBody = parameters.getBytes("UTF-8");
		this.url = url;
		app.loge("ASYNC URL: "+this.url.toString());
		// If a key is missing, the JSONException is caught, so construction still succeeds; fields
		// read before the missing key keep their values and the later ones stay null.
		try {
			this.email = jsonObject.getString("email");
			this.password = jsonObject.getString("password");
			this.deviceDetails = jsonObject.getString("device_details");
			this.packageName = jsonObject.getString("package_name");
			app.loge("jparams: "+this.email+" , "+this.deviceDetails+" , "+this.packageName);
		} catch (JSONException e) {
			app.loge("Form_params JSON Exception: "+e.toString());
			e.printStackTrace();
		}

	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public String doInBackground(String... args) {
		String result = "";
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) this.url.openConnection();
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Accept-Charset","UTF-8;q=1;ISO-8859-1");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("charset", "utf-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Length", Integer.toString(this.requestBody.length));
			conn.setRequestProperty("Accept-Encoding", "UTF-8");
			conn.setConnectTimeout(19000);
			conn.setReadTimeout(19000);

			conn.setDoOutput(true);

			String authHeader = PortalManagerOAuth.getPortalConsumerKey() + ":" + PortalManagerOAuth.getPortalConsumerSecret();
			conn.addRequestProperty("Authorization", "Basic " + authHeader);

			OutputStream os = conn.getOutputStream();


			os.write(this.requestBody);
			os.flush();
			os.close();

			conn.connect();

			int responseCode = conn.getResponseCode();
			InputStream streamRes = null;
			// Only status 200 reads the normal stream; every other status, including other 2xx
			// codes, reads the error stream.
			if (responseCode==HttpURLConnection.HTTP_OK){
				streamRes = conn.getInputStream();
			}else {
				streamRes = conn.getErrorStream();
			}
			// getErrorStream can return null when there is no body; raising IOException here sends
			// that case down the same null-result path as a network failure.
			if (streamRes == null) {
				throw new IOException("No response body, code: " + responseCode);
			}

			BufferedReader in = new BufferedReader(new InputStreamReader(streamRes));
			String inputLine = "";
			while ((inputLine = in.readLine()) != null) {
				app.loge("inputSTREAM: line read");
				// readLine strips line breaks, so a multi-line body is joined with no separators.
				result = result + inputLine;
			}
			in.close();
			app.loge("PIE CONNECTION, getResponseCode: "+String.valueOf(responseCode));
			app.loge("PIE CONNECTION, result length: " + result.length());


		} catch (IOException e) {
			app.loge("IOException: "+e.toString());
			e.printStackTrace();
			// null is the only failure signal onPostExecute checks.
			result = null;

		} finally {
			if (conn != null) {
				app.loge("DISCONNECTING.....");
				conn.disconnect();
			}
		}
		// A failed request waits before reporting back
		if (result == null) {
			try {
				// This blocks only the worker thread, so the failure toast appears at least 25
				// seconds after the error.
				Thread.sleep(25000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				app.loge("Result, SLEEP ERROR");
			}
		}
		return result;
	}

	public void onPostExecute(String result) {

		// Any non-null result counts as received, including an error-status body, because
		// doInBackground returns whatever text it read.
		if (result == null) {
			Toast.makeText(this.context, "Token Failed", Toast.LENGTH_LONG).show();
		}else {
			Toast.makeText(this.context,"Token Received",Toast.LENGTH_LONG).show();
		}
		app.loge("ASYNC onPostExecute: "+(result == null ? "null" : "received"));
	}


}
