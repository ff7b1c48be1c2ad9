/*
 * Talks to the portal for login, registration, password reset and token login by POSTing
 * form-encoded bodies with an Authorization header of "Basic " plus the consumer key and secret
 * joined by a colon. The public entry points (login, register, forgotPassword, tokenLogin)
 * URL-encode their fields, attach getDeviceDetails output where needed, and build the URL from
 * getPortalEndPoint. login, register and forgotPassword then pass the request to LoginPIE,
 * RegisterPIE and ForgotPasswordPIE, which run on the calling thread. tokenLogin makes its own
 * HTTPS request through an SSL context built from the embedded certificate. The endpoint is read
 * from settings on every call, falls back to a default, and is written by setPortalEndPoint;
 * request timings go to GoogleAnalyticsHelper.
 */
package com.garvolin.teneo.va.network;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages application's communication with the portal for the situation where the client is authenticated to the portal as an OAuth client.
 */
public class PortalManagerOAuth {

	/**
	 * PEM text that tokenLogin parses into an X.509 certificate and puts as the only entry of the
	 * key store it gives to both the key and trust managers.
	 */
	public static String certificateString = "-----BEGIN CERTIFICATE-----\n"
			+ "MIIEfTCCA2WgAwIBAgIDG+cVMA0GCSqGSIb3DQEBCwUAMGMxCzAJBgNVBAYTAlVT\n"
			+ "MSEwHwYDVQQKExhUaGUgR28gRGFkZHkgR3JvdXAsIEluYy4xMTAvBgNVBAsTKEdv\n"
			+ "IERhZGR5IENsYXNzIDIgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkwHhcNMTQwMTAx\n"
			+ "MDcwMDAwWhcNMzEwNTMwMDcwMDAwWjCBgzELMAkGA1UEBhMCVVMxEDAOBgNVBAgT\n"
			+ "B0FyaXpvbmExEzARBgNVBAcTClNjb3R0c2RhbGUxGjAYBgNVBAoTEUdvRGFkZHku\n"
			+ "Y29tLCBJbmMuMTEwLwYDVQQDEyhHbyBEYWRkeSBSb290IENlcnRpZmljYXRlIEF1\n"
			+ "dGhvcml0eSAtIEcyMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv3Fi\n"
			+ "CPH6WTT3G8kYo/eASVjpIoMTpsUgQwE7hPHmhUmfJ+r2hBtOoLTbcJjHMgGxBT4H\n"
			+ "Tu70+k8vWTAi56sZVmvigAf88xZ1gDlRe+X5NbZ0TqmNghPktj+pA4P6or6KFWp/\n"
			+ "3gvDthkUBcrqw6gElDtGfDIN8wBmIsiNaW02jBEYt9OyHGC0OPoCjM7T3UYH3go+\n"
			+ "6118yHz7sCtTpJJiaVElBWEaRIGMLKlDliPfrDqBmg4pxRyp6V0etp6eMAo5zvGI\n"
			+ "gPtLXcwy7IViQyU0AlYnAZG0O3AqP26x6JyIAX2f1PnbU21gnb8s51iruF9G/M7E\n"
			+ "GwM8CetJMVxpRrPgRwIDAQABo4IBFzCCARMwDwYDVR0TAQH/BAUwAwEB/zAOBgNV\n"
			+ "HQ8BAf8EBAMCAQYwHQYDVR0OBBYEFDqahQcQZyi27/a9BUFuIMGU2g/eMB8GA1Ud\n"
			+ "IwQYMBaAFNLEsNKR1EwRcbNhyz2h/t2oatTjMDQGCCsGAQUFBwEBBCgwJjAkBggr\n"
			+ "BgEFBQcwAYYYaHR0cDovL29jc3AuZ29kYWRkeS5jb20vMDIGA1UdHwQrMCkwJ6Al\n"
			+ "oCOGIWh0dHA6Ly9jcmwuZ29kYWRkeS5jb20vZ2Ryb290LmNybDBGBgNVHSAEPzA9\n"
			+ "MDsGBFUdIAAwMzAxBggrBgEFBQcCARYlaHR0cHM6Ly9jZXJ0cy5nb2RhZGR5LmNv\n"
			+ "bS9yZXBvc2l0b3J5LzANBgkqhkiG9w0BAQsFAAOCAQEAWQtTvZKGEacke+1bMc8d\n"
			+ "H2xwxbhuvk679r6XUOEwf7ooXGKUwuN+M/f7QnaF25UcjCJYdQkMiGVnOQoWCcWg\n"
			+ "OJekxSOTP7QYpgEGRJHjp2kntFolfzq3Ms3dhP8qOCkzpN1nsoX+oYggHFCJyNwq\n"
			+ "9kIDN0zmiN/VryTyscPfzLXs4Jlet0lUIDyUGAzHHFIYSaRt4bNYC8nY7NmuHDKO\n"
			+ "KHAN4v6mF56ED71XcLNa6R+ghlO773z/aQvgSMO3kwvIClTErF0UZzdsyqUvMQg3\n"
			+ "qm5vjLyb4lddJIGvl5echK1srDdMZvNhkREg5L4wn3qkKQmw4TRfZHcYQFHfjDCm\n"
			+ "rw==\n"
			+ "-----END CERTIFICATE-----";

	/**
	 * Resolved once when the class loads; used only when settings hold no portal URL.
	 */
	public static final String defaultPortalEndPoint = DefaultConfig.getDefaultPortalEndPoint();

	/**
	 * Both values are joined as "key:secret" into the Authorization header of every request here.
	 */
	public static final String portalConsumerKey = DefaultConfig.getPortalConsumerKey();
	public static final String portalConsumerSecret = DefaultConfig.getPortalConsumerSecret();

	public static String getPortalConsumerKey() {
		return portalConsumerKey;
	}

	public static String getPortalConsumerSecret() {
		return portalConsumerSecret;
	}



	/**
	 * Reports through the listener only when a response is read: status 200 calls
	 * handleResponse(true, body), any other status calls handleResponse(false, body). Exceptions
	 * from opening, writing or reading propagate to the caller, and then the listener is never
	 * called.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static void ForgotPasswordPIE(String parameters, URL url,HttpsUrlConnectionResponse finished) throws IOException {
		String result = "";
		byte[] data = parameters.getBytes(StandardCharsets.UTF_8);
		HttpURLConnection n = (HttpURLConnection)url.openConnection();
		n.setDoOutput(true);
		n.setRequestMethod("POST");
		// Redirects are not followed, so a 3xx status goes to the error branch and its body is
		// passed to the listener with false.
		n.setInstanceFollowRedirects(false);
		n.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		n.setRequestProperty("charset", "utf-8");
		n.setRequestProperty("Connection", "Keep-Alive");
		n.setRequestProperty("Cache-Control", "no-cache");
		n.setRequestProperty("Content-Length", Integer.toString(data.length));
		n.setRequestProperty("Accept-Encoding", "UTF-8");
		n.setUseCaches( false );
		n.setConnectTimeout(10000);
		n.setReadTimeout(10000);

		String authHeader = getPortalConsumerKey() + ":" + getPortalConsumerSecret();
		n.addRequestProperty("Authorization", "Basic " + authHeader);

		// getOutputStream opens the connection, so the body is sent here; the connect call below
		// has no further effect on an already connected instance.
		try ( DataOutputStream streamss = new DataOutputStream( n.getOutputStream() )) {
			streamss.write(data);
		}

		n.connect();

		int PIE_ResponseCode = n.getResponseCode();
		app.loge("ForgetPassword CONNECTION, PORTAL_ResponseCode: "+String.valueOf(PIE_ResponseCode));
		InputStream stream = null;

		// HTTP_OK is the inherited HttpURLConnection constant 200, so this check works the same
		// for plain HTTP URLs.
		if (PIE_ResponseCode == HttpsURLConnection.HTTP_OK) {
			stream = n.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(stream));
			int KB_resposneCode = PIE_ResponseCode;
			String inputLine = "";
			while ((inputLine = in.readLine()) != null) {
				result = result + inputLine;
			}
			in.close();
			app.loge("ForgetPassword CONNECTION, OK response: " + result);
			app.loge("ForgetPassword CONNECTION, KB_ResponseCode: "+String.valueOf(KB_resposneCode));
			n.disconnect();
			finished.handleResponse(true,result);
		}else {
			stream = n.getErrorStream();
			BufferedReader inner = new BufferedReader(new InputStreamReader(stream));
			int KB_resposneCode = 0;
			String inputLineInner = "";
			while ((inputLineInner = inner.readLine()) != null) {
				result = result + inputLineInner;
			}
			inner.close();
			app.loge("ForgetPassword CONNECTION, ERROR response: " + result);
			app.loge("ForgetPassword CONNECTION, KB_ResponseCode: "+String.valueOf(KB_resposneCode));
			n.disconnect();
			finished.handleResponse(false,result);
		}
	}

	/**
	 * Returns the parsed response body for both success and error statuses, so callers must read
	 * its fields to learn the outcome. IOException from the network and JSONException from a
	 * non-JSON body both propagate, and then no timing is recorded.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static JSONObject LoginPIE(Context context, String parameters, URL url) throws IOException, JSONException {
		Long tsStart = System.currentTimeMillis();
		String result = "";
		byte[] data = parameters.getBytes(StandardCharsets.UTF_8);
		HttpURLConnection n = (HttpURLConnection)url.openConnection();
		n.setDoOutput(true);
		n.setRequestMethod("POST");
		n.setInstanceFollowRedirects(false);
		n.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		n.setRequestProperty("charset", "utf-8");
		n.setRequestProperty("Connection", "Keep-Alive");
		n.setRequestProperty("Cache-Control", "no-cache");
		n.setRequestProperty("Content-Length", Integer.toString(data.length));
		n.setRequestProperty("Accept-Encoding", "UTF-8");
		n.setUseCaches( false );
		n.setReadTimeout(8000);
		n.setConnectTimeout(8000);

		String authHeader = getPortalConsumerKey() + ":" + getPortalConsumerSecret();
		n.addRequestProperty("Authorization", "Basic " + authHeader);

		try ( DataOutputStream streamss = new DataOutputStream( n.getOutputStream() )) {
			streamss.write(data);
		}

		n.connect();

		int PIE_ResponseCode = n.getResponseCode();
		app.loge("LoginPIE CONNECTION, PORTAL_ResponseCode: "+String.valueOf(PIE_ResponseCode));
		InputStream stream = null;

		// Only status 200 takes this branch; on 200 the body must contain success, error_code and
		// error_reason.
		if (PIE_ResponseCode == HttpsURLConnection.HTTP_OK) {
			stream = n.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(stream));
			int KB_resposneCode = PIE_ResponseCode;
			String inputLine = "";
			while ((inputLine = in.readLine()) != null) {
				result = result + inputLine;
			}
			in.close();
			JSONObject resultJSON = new JSONObject(result);
			// These three values are not used further, but the typed getters throw JSONException
			// when a key is missing, so a 200 body without them fails the whole call.
			boolean success = resultJSON.getBoolean("success");
			int error_code = resultJSON.getInt("error_code");
			String error_reason = resultJSON.getString("error_reason");
			String token = "";
			if(resultJSON.has("token")) {
				token = resultJSON.getString("token");
			}

			app.loge("LoginPIE CONNECTION, OK response: " + result);
			app.loge("LoginPIE CONNECTION, KB_ResponseCode: "+String.valueOf(KB_resposneCode));
			n.disconnect();
			// Elapsed milliseconds from before the connection was opened, so connect, upload and
			// read are all included.
			GoogleAnalyticsHelper.setPortalUserLoginTiming(Long.valueOf(System.currentTimeMillis()) - tsStart);
			return resultJSON;
		}else {
			stream = n.getErrorStream();
			BufferedReader inner = new BufferedReader(new InputStreamReader(stream));
			String inputLineInner = "";
			while ((inputLineInner = inner.readLine()) != null) {
				result = result + inputLineInner;
			}
			inner.close();

			// The error body must be JSON with an error_code; otherwise JSONException propagates
			// instead of an object being returned.
			JSONObject errorJSON = new JSONObject(result);
			int error_code = errorJSON.getInt("error_code");
			app.loge("LoginPIE CONNECTION, ERROR response: " + result);
			app.loge("LoginPIE CONNECTION, KB_ResponseCode: " + String.valueOf(error_code));

			n.disconnect();
			GoogleAnalyticsHelper.setPortalUserLoginTiming(Long.valueOf(System.currentTimeMillis()) - tsStart);
			return errorJSON;
		}
	}


	/**
	 * Always returns an object with token, success, error_reason and error_code instead of
	 * throwing for network or parse failures. The declared JSONException can only come from the
	 * puts inside the catch blocks.
	 */
	public static JSONObject RegisterPIE(Context context, String parameters, URL url) throws JSONException {
		Long tsStart = System.currentTimeMillis();
		InputStream stream = null;
		HttpURLConnection n = null;
		String error_reason = "";
		String token = "";
		boolean success = false;
		// 506 is reported only from the IOException and JSONException branches; the normal path
		// and the Throwable branch use other codes.
		int error_code = 506;
		JSONObject postData = new JSONObject();

		try {
			String result = "";
			byte[] data = parameters.getBytes(StandardCharsets.UTF_8);
			n = (HttpURLConnection) url.openConnection();
			n.setDoOutput(true);
			n.setRequestMethod("POST");
			n.setInstanceFollowRedirects(false);
			n.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			n.setRequestProperty("charset", "utf-8");
			n.setRequestProperty("Connection", "Keep-Alive");
			n.setRequestProperty("Cache-Control", "no-cache");
			n.setRequestProperty("Content-Length", Integer.toString(data.length));
			n.setRequestProperty("Accept-Encoding", "UTF-8");
			n.setUseCaches(false);
			n.setReadTimeout(8000);
			n.setConnectTimeout(8000);

			String authHeader = getPortalConsumerKey() + ":" + getPortalConsumerSecret();
			n.addRequestProperty("Authorization", "Basic " + authHeader);

			try (DataOutputStream streamss = new DataOutputStream(n.getOutputStream())) {
				streamss.write(data);
			}

			n.connect();

			int PIE_ResponseCode = n.getResponseCode();


			// success reflects the HTTP status alone (200 only); any success field in the body is
			// ignored.
			if (PIE_ResponseCode == HttpsURLConnection.HTTP_OK) {
				success = true;
				stream = n.getInputStream();
			} else {
				success = false;
				stream = n.getErrorStream();
			}

			BufferedReader in = new BufferedReader(new InputStreamReader(stream));
			String inputLine = "";
			while ((inputLine = in.readLine()) != null) {
				result = result + inputLine;
			}
			in.close();
			app.loge("RegisterPIE CONNECTION, getResponseCode: " + String.valueOf(PIE_ResponseCode));
			app.loge("RegisterPIE CONNECTION, result: " + result);
			n.disconnect();

			// A bodiless response parses as an empty object instead of failing. For example, a 500
			// with no body yields error_reason "Registration failed (HTTP 500)" and error_code 0.
			if (result.isEmpty()) {
				result = "{}";
			}
			JSONObject resultJSON = new JSONObject(result);
			// token stays "" when the body has none, so the returned object always has a token
			// key.
			if(resultJSON.has("token")) {
				token = resultJSON.getString("token");
			}
			postData.put("token", token);
			postData.put("success", success);
			// On a refusal the server's own reason is passed on (the register screen shows it).
			postData.put("error_reason", success ? "No error" : resultJSON.optString("error_reason", "Registration failed (HTTP " + PIE_ResponseCode + ")"));
			// A refused registration whose body has no error_code reports 0, the same as success.
			postData.put("error_code", success ? 0 : resultJSON.optInt("error_code", 0));
		} catch (IOException e) {
			error_reason = e.toString();
			app.loge("RegisterPIE.IOException: " + error_reason);
			e.printStackTrace();
			// A fresh object drops any keys put before the failure, so the result holds exactly
			// the four fallback values.
			postData = new JSONObject();
			postData.put("token", token);
			postData.put("success", false);
			postData.put("error_reason", error_reason);
			postData.put("error_code", error_code);
		} catch (JSONException e1) {
			error_reason = e1.toString();
			app.loge("RegisterPIE.JSONException: " + error_reason);
			e1.printStackTrace();
			postData = new JSONObject();
			postData.put("token", token);
			postData.put("success", false);
			postData.put("error_reason", error_reason);
			postData.put("error_code", error_code);
		} catch (Throwable e2) {
			// Any other failure is reported with an empty reason and error code 0
			postData = new JSONObject();
			postData.put("token", "");
			// success keeps whatever was set before the failure, so an error after a 200 can still
			// report true.
			postData.put("success", success);
			postData.put("error_reason", "");
			postData.put("error_code", 0);
		} finally {
			n.disconnect();
			// Registration timing is recorded on every path that reaches this block, including
			// failures.
			GoogleAnalyticsHelper.setPortalRegisterTiming(Long.valueOf(System.currentTimeMillis()) - tsStart);
		}
		return postData;

	}


	/**
	 * Sends the email as the only form field, URL-encoded, to the base endpoint plus
	 * "forgotten-password", not to the client path. The listener is called on this thread before
	 * the method returns.
	 */
	public static void forgotPassword(String param, HttpsUrlConnectionResponse listener) throws IOException {
		String parameters = URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(param, "UTF-8");
		app.loge("ForgotPassword_2020 params: " + parameters);
		URL url = new URL(getPortalEndPoint() + "forgotten-password");
		app.loge("URL ForgotPassword: " + getPortalEndPoint() + "forgotten-password");
		ForgotPasswordPIE(parameters, url, listener);
	}





	/**
	 * Collects the details of this device that are sent to the portal.
	 *
	 * @param includeSerial has no effect; the unique id is always taken from ANDROID_ID on SDK 26+
	 *                      and from Build.SERIAL on older versions, or left null if that is not allowed.
	 * @return JSONObject for device details!
	 */
	public static JSONObject getDeviceDetails(Context c,boolean includeSerial){
		String serial = null;
		int os = Build.VERSION.SDK_INT;
		JSONObject deviceDetails = new JSONObject();
		app.loge("PortalManager.OAuth.java - getDeviceDetails");

		try {
			// The branch depends only on the running SDK level; the includeSerial argument is
			// never read.
			if(os >= Build.VERSION_CODES.O){
				// ANDROID ID
				serial = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
				app.loge("PortalManager.OAuth.java - Oreo+ Serial (Secure.ANDROID_ID): " + serial);
			}else {
				serial = Build.SERIAL;
				app.loge("PortalManager.OAuth.java - Legacy Serial: "+serial);
			}

		}catch (SecurityException e){
			app.loge("PortalManager.OAuth.java - getDeviceDetails SecurityException: "+e.toString());
			serial = null;
		}

		try {
			// org.json's put with a null value removes the key, so when serial is null unique_id
			// is absent. The get on the log line then throws JSONException, which is caught after
			// every field has already been added.
			deviceDetails.put("unique_id",serial);
			deviceDetails.put("os","Android");
			// Stored as the integer SDK level, for example 33, not a version name.
			deviceDetails.put("os_version",os);
			deviceDetails.put("model",Build.BRAND+" "+Build.MODEL);
			deviceDetails.put("device_label",Build.BRAND+" "+Build.MODEL);
			deviceDetails.put("application_name", "com.garvolin.teneo.va");
			app.loge("Login with Serial: "+deviceDetails.get("unique_id"));
		} catch (JSONException e) {
			app.loge("PortalManager.OAuth.java - JsonEXCEPTION: "+e.toString());
		}

		return deviceDetails;
	}



	/**
	 * A stored URL always wins over the default, and so does an empty string, since only null
	 * falls back.
	 */
	public static final String getPortalEndPoint() {
		final String portalUrl = SettingsManager.getReaderInstance().getPortalUrl();
		if (portalUrl == null) {
			return defaultPortalEndPoint;
		} else {
			return portalUrl;
		}
	}

	/**
	 * @return A string containing url to the portal endpoint for clients.
	 */
	public static final String getPortalEndPointForClient() {
		// The suffix is appended directly, so a stored endpoint needs a trailing slash: "host/"
		// gives "host/m/client/", while "host" gives "hostm/client/".
		return getPortalEndPoint() + "m/client/";
	}

	/**
	 * Set the URL end point to the portal.
	 */
	public static final void setPortalEndPoint(String portalEndPoint) {
		// Lowercases and removes ordinary spaces only: "Portal Host/" becomes "portalhost/", while
		// tabs and other whitespace are kept.
		String endPoint = portalEndPoint.toLowerCase().replaceAll(" ", "");
		SettingsWriter writer = SettingsManager.getWriterInstance();
		writer.setPortalUrl(endPoint);
		// commit persists the value, so the next getPortalEndPoint call reads it.
		writer.commit();
	}



	/**
	 * The device details JSON is serialised and URL-encoded as one form value, alongside email,
	 * password and package name. Network and parse errors from LoginPIE reach the caller.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			public static JSONObject login(Context c, String email, String password) throws IOException, JSONException {
				app.loge("LOGIN_2020");

				String params = URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8");
				params += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");
				params += "&" + URLEncoder.encode("device_details", "UTF-8") + "=" + URLEncoder.encode(getDeviceDetails(c, true).toString(), "UTF-8");
				params += "&" + URLEncoder.encode("package_name", "UTF-8") + "=" + URLEncoder.encode("com.garvolin.teneo.va", "UTF-8");

				URL url = new URL(getPortalEndPointForClient() + "login");
				app.loge("URLLogin: " + (getPortalEndPointForClient() + "login"));
				return LoginPIE(c, params, url);
			}


	/**
	 * No network or parse failure reaches the caller here, because RegisterPIE catches them; only
	 * bad encoding, a bad URL or its own JSONException can be thrown.
	 */
	public static JSONObject register(Context c, String email, String password,
									  String fName, String lName, String Dob, String terms_agreed)
			throws UnsupportedEncodingException, MalformedURLException, JSONException {
		app.loge("LOGIN_2020");

		String params = URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8");
		params += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");
		params += "&" + URLEncoder.encode("first_name", "UTF-8") + "=" + URLEncoder.encode(fName, "UTF-8");
		params += "&" + URLEncoder.encode("last_name", "UTF-8") + "=" + URLEncoder.encode(lName, "UTF-8");
		params += "&" + URLEncoder.encode("date_of_birth", "UTF-8") + "=" + URLEncoder.encode(Dob, "UTF-8");
		params += "&" + URLEncoder.encode("terms_agreed", "UTF-8") + "=" + URLEncoder.encode(terms_agreed, "UTF-8");
		params += "&" + URLEncoder.encode("device_details", "UTF-8") + "=" + URLEncoder.encode(getDeviceDetails(c, false).toString(), "UTF-8");
		params += "&" + URLEncoder.encode("package_name", "UTF-8") + "=" + URLEncoder.encode("com.garvolin.teneo.va", "UTF-8");

		URL url = new URL(getPortalEndPointForClient() + "register");
		app.loge("URLREGISTER: " + getPortalEndPointForClient() + "register");
		return RegisterPIE(c, params, url);
	}



	/**
	 * Exchanges a stored user token for a login response by POSTing it with the device details to
	 * the client "token-login" path. It uses a socket factory whose key and trust managers come
	 * from the embedded certificate.
	 */
	public static JSONObject tokenLogin(Context c, String access_Token) throws IOException, JSONException {
		app.loge("TOKENLOGIN_2020");
		String parameters = "user_token=" + URLEncoder.encode(access_Token, "UTF-8");
		parameters += "&" + URLEncoder.encode("device_details", "UTF-8") + "=" + URLEncoder.encode(getDeviceDetails(c,true).toString(), "UTF-8");

		URL url = new URL(getPortalEndPointForClient() + "token-login");
		// The cast requires an https endpoint; an http URL makes openConnection return a type this
		// cast rejects.
		HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
		connection.setUseCaches(false);
		String authHeader = getPortalConsumerKey() + ":" + getPortalConsumerSecret();
		connection.addRequestProperty("Authorization", "Basic " + authHeader);
		connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");


			// Any failure while building the SSL context is only logged, and the connection then
			// keeps its default socket factory.
			try {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(certificateString.getBytes());
				CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
				X509Certificate ca = (X509Certificate) certificateFactory.generateCertificate(inputStream);
				KeyStore keyStore = KeyStore.getInstance("BKS");
				// Loading with null creates an empty key store, so the certificate below is its
				// only entry.
				keyStore.load(null);
				keyStore.setCertificateEntry("alias", ca);
				// Create KeyManagers from our KeyStore
				String kmfAlgorithm = KeyManagerFactory.getDefaultAlgorithm();
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(kmfAlgorithm);
				kmf.init(keyStore, null);
				KeyManager[] keyManagers = kmf.getKeyManagers();
				// Create a TrustManager that trusts the CAs in our KeyStore
				String tmfAlgorithm = "X509";
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
				tmf.init(keyStore);
				TrustManager[] trustManagers = tmf.getTrustManagers();
				// Create an SSLContext
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(keyManagers, trustManagers, null);
				connection.setSSLSocketFactory(sslContext.getSocketFactory());
			}catch(Exception e){
				app.loge("SSL EXCEPTION: "+e.toString());
			}

		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Accept-Charset", "UTF-8;q=1;ISO-8859-1");


		connection.connect();
		connection.getOutputStream().write(parameters.getBytes("UTF-8"));

		PrintWriter out = new PrintWriter(connection.getOutputStream());
		out.print(parameters);
		out.flush();
		out.close();

		// The clock starts after the body is written, so this timing covers only reading the
		// response.
		long tsStart = System.currentTimeMillis();

		StringBuilder builder = new StringBuilder();
		try {
			// HttpURLConnection throws IOException here for a status of 400 or above, so error
			// responses reach the caller as exceptions; the finally block still disconnects.
			InputStream inputStream = new BufferedInputStream(connection.getInputStream());
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} finally {
			connection.disconnect();
		}

		GoogleAnalyticsHelper.setPortalTokenLoginTiming(System.currentTimeMillis() - tsStart);

		String jString = builder.toString();
		app.loge("TOKENLOGIN_2020 RESPONSE: " + jString);
		// The body must be a JSON object, or JSONException is thrown.
		JSONObject jObject = new JSONObject(jString);
		return jObject;
	}



}
