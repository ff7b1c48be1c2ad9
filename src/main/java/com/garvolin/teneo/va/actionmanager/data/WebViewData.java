package com.garvolin.teneo.va.actionmanager.data;

import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;

import org.json.JSONObject;

/**
 * A page to open: "url", "openExternal" (true: in the device's browser, else in the app's web view)
 * and "shareMessage" (offered by the web view's share button when set). The JSON itself goes back
 * to the server in the "openUrl" reply.
 */
public class WebViewData extends JsonRepresentedData {

	public String url;
	public boolean openExternal;
	public String shareMessage;

	public WebViewData(final JSONObject jsonData) {
		super();
		setJsonRepresentation(jsonData);
		url = getJsonString(jsonData, "url");
		openExternal = getJsonBoolean(jsonData, "openExternal");
		shareMessage = getJsonString(jsonData, "shareMessage");
	}

	public String getUrl() {
		return url;
	}

	public boolean isOpenExternal() {
		return openExternal;
	}

	public String getShareMessage() {
		return shareMessage;
	}
}
