package com.garvolin.teneo.va.network;

import android.app.Activity;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.exception.PortalLandingRedirectionException;
import com.garvolin.teneo.va.settings.SettingsManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import unnamed.SendVaChangeTask;

/**
 * The exchanges with the assistant ("KB"/solution) server; PortalManagerOAuth is the portal's
 * counterpart.
 */
public class NetworkManager {

	/**
	 * Also the process-wide CookieHandler, so HttpURLConnection keeps the assistant's session cookie.
	 */
	public static CookieManager cookieManager;

	/**
	 * The stored solution endpoint, else the one of the environment.
	 */
	public static String getSolutionEndpoint() {
		final String solutionEndpoint = SettingsManager.getReaderInstance().getSolutionEndpoint();
		if (solutionEndpoint == null) {
			return DefaultConfig.getDefaultKBEndPoint();
		} else {
			return solutionEndpoint;
		}
	}

	public static String getKBConsumerKey() {
		return DefaultConfig.getKBConsumerKey();
	}

	public static String getKBConsumerSecret() {
		return DefaultConfig.getKBConsumerSecret();
	}

	/**
	 * Sends the VA code the user typed, with the portal token, to the assistant; the outcome goes to
	 * callback on the UI thread.
	 */
	public static void sendVAChange(Activity activity, String vaCode, HttpsUrlConnectionResponse callback) {
		final String token = SettingsManager.getReaderInstance().getPortalToken();
		try {
			final String params = "vacode=" + URLEncoder.encode(vaCode, "UTF-8")
					+ "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8");
			new SendVaChangeTask(activity, params, callback, getSolutionEndpoint()).execute();
		} catch (IOException e) {
			app.loge("sendVAChange: " + e.toString());
		}
	}

	/**
	 * POSTs a conversation request (form parameters) to the assistant on the calling thread and hands
	 * the HTTP outcome and the body to response.
	 *
	 * @throws PortalLandingRedirectionException when the assistant does not know the user's token
	 *                                           (HTTP 401)
	 */
	public static void sendSolutionRequest(String params, HttpsUrlConnectionResponse response)
			throws IOException, PortalLandingRedirectionException {
		final byte[] postData = params.getBytes(StandardCharsets.UTF_8);
		final HttpURLConnection connection = (HttpURLConnection) new URL(getSolutionEndpoint()).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setInstanceFollowRedirects(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("charset", "utf-8");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("Content-Length", Integer.toString(postData.length));
			connection.setRequestProperty("Accept-Encoding", "UTF-8");
			connection.setUseCaches(false);
			connection.addRequestProperty("Authorization", "Basic " + getKBConsumerKey() + ":" + getKBConsumerSecret());
			try (DataOutputStream dataOut = new DataOutputStream(connection.getOutputStream())) {
				dataOut.write(postData);
			}

			final int status = connection.getResponseCode();
			app.loge("NetworkManager.sendSolutionRequest, getResponseCode: " + status);
			if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
				throw new PortalLandingRedirectionException();
			}
			final InputStream responseStream = status == HttpURLConnection.HTTP_OK ?
					connection.getInputStream() : connection.getErrorStream();
			String result = "";
			if (responseStream != null) {
				final BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, StandardCharsets.UTF_8));
				String line;
				while ((line = reader.readLine()) != null) {
					result = result + line;
				}
				reader.close();
			}
			response.handleResponse(status == HttpURLConnection.HTTP_OK, result);
		} finally {
			connection.disconnect();
		}
	}
}
