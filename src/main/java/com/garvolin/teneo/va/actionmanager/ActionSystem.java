/*
 * Answers a system action named in extraData.action.name after the base answer is parsed.
 * "getInfo" gathers the user's settings, a location and device details into one JSON value and
 * replies with the startup input info, using the action's simulatedUserInput as the user text. The
 * display actions build their data objects from "parameters" and pass them to ActionManager. An
 * unknown name gets an ErrorResponse naming it, and a JSON error is recorded, not thrown. The
 * source string is only copied into the getInfo value.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.Context;

import com.garvolin.teneo.va.UserDataStorage;
import com.garvolin.teneo.va.actionmanager.data.HighlightData;
import com.garvolin.teneo.va.actionmanager.data.SportsScoreBoardData;
import com.garvolin.teneo.va.actionmanager.data.TranslationData;
import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.model.CapabilityData;
import com.garvolin.teneo.va.network.PortalManagerOAuth;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsReader;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * System actions: "getInfo", which the app also builds itself to start a conversation, answered with
 * what the app knows about the user and the device; and the displays that have no action of their
 * own (highlight, translation, sports scoreboard, capabilities).
 */
public class ActionSystem extends ActionText {

    @Override
    public void parse(Context context, JSONObject jsonObject) {
        // A server-sent action always reports "server" as its source.
        parse(context, jsonObject, "server");
    }

    /**
     * @param source why the action was built: "onResume", "activityResult", "unknown" when the app
     *               starts the conversation, "server" when the server sent it
     */
    public void parse(Context context, JSONObject jsonObject, String source) {
        // The answer fields are parsed first, so getAckDelay and getAsrAutoStart used by
        // displayTranslation below already hold this answer's values.
        super.parse(jsonObject);

        try {
            JSONObject action = jsonObject.getJSONObject("extraData").getJSONObject("action");
            String actionName = action.getString("name");

            if ("getInfo".equals(actionName)) {
                // optString gives "" when the key is absent, so the reply then carries an empty
                // user input.
                String simulatedUserInput = action.optString("simulatedUserInput");

                ActionResponse response = new ActionResponse();
                response.setActionName("getInfo");
                // The inner contents are the key "value" followed by the getInfo object, e.g.
                // "value":{"source":"server",...}.
                response.setInnerContents("\"value\":" + getInfo(context, source).toString());
                ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoFixedTypeStartup(),
                        simulatedUserInput, response.toString(), context);
            } else if ("displayHighlight".equals(actionName)) {
                ActionManager.getInstance().displayHighlight(new HighlightData(action.getJSONObject("parameters")));
            } else if ("displayTranslation".equals(actionName)) {
                // the translation is spoken by the display, so it takes this answer's speech settings
                TranslationData translation = new TranslationData(action.getJSONObject("parameters"));
                translation.setAckDelay(getAckDelay());
                translation.setAsrAutoStart(getAsrAutoStart());
                ActionManager.getInstance().displayTranslation(translation);
            } else if ("displaySportsScoreBoard".equals(actionName)) {
                ActionManager.getInstance().displaySportsScoreBoard(new SportsScoreBoardData(action.getJSONObject("parameters")));
            } else if ("displayCapabilities".equals(actionName)) {
                JSONArray capabilitiesJSON = action.getJSONObject("parameters").getJSONArray("capabilities");
                List<CapabilityData> capabilities = new ArrayList<CapabilityData>();
                // One CapabilityData per array element, in array order; an empty array shows an
                // empty list, and an element that is not an object throws JSONException, so
                // nothing is displayed.
                for (int i = 0; i < capabilitiesJSON.length(); i++) {
                    capabilities.add(new CapabilityData(capabilitiesJSON.getJSONObject(i)));
                }
                ActionManager.getInstance().displayCapabilities(capabilities);
            } else {
                ErrorResponse error = new ErrorResponse();
                // The error carries the unrecognised name.
                error.setActionName(actionName);
                ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
                        error.toString(), context);
            }
        } catch (JSONException e) {
            // A missing "extraData", "action", "name" or "parameters" key ends parsing here: the
            // message is recorded and, in debug builds, logged, and no reply is sent.
            ActionManager.getInstance().addExceptionMessage(e.getMessage());
            if (DebugHelper.isDebugEnabled()) {
                app.loge(e.getMessage());
            }
        }
    }

    /**
     * The user's settings, the location (the one set in the settings when "predefined GPS" is on,
     * else the last one the device reported) and the device.
     */
    private JSONObject getInfo(Context context, String source) throws JSONException {
        SettingsReader reader = SettingsManager.getReaderInstance();
        JSONObject info = new JSONObject();
        info.put("source", source);
        // A null name becomes "", so that key is always present; for the other values, org.json's
        // put leaves a key out when its value is a null object.
        info.put("name", reader.getName() == null ? "" : reader.getName());
        info.put("vaName", reader.getVAName());
        info.put("searchEngine", reader.getSearchEngine());
        info.put("contactId", reader.getContactId());
        info.put("environment", reader.getEnvironment());

        UserDataStorage userData = UserDataStorage.getInstance();
        // The hardcoded position is used only when predefined GPS is "yes" in any case and a
        // hardcoded latitude exists; otherwise the stored device position is used, and with
        // neither the "location" key is left out.
        if ("yes".equalsIgnoreCase(reader.getPredefinedGPS()) && reader.getHardcodedLattitude() != null) {
            JSONObject location = new JSONObject();
            // Hardcoded values go in as the settings return them, while the stored ones below are
            // converted with String.valueOf.
            location.put("latitude", reader.getHardcodedLattitude());
            location.put("longitude", reader.getHardcodedLongitude());
            location.put("predefined", true);
            info.put("location", location);
        } else if (userData.hasLocation()) {
            JSONObject location = new JSONObject();
            location.put("latitude", String.valueOf(userData.getLatitude()));
            location.put("longitude", String.valueOf(userData.getLongtitude()));
            location.put("predefined", false);
            info.put("location", location);
        }

        info.put("device", PortalManagerOAuth.getDeviceDetails(context, false));
        return info;
    }
}
