/*
 * Handles three app actions named in extraData.action.name: searching installed apps by keyword,
 * showing a list of apps the user can tap, and launching one app by package name. parse dispatches
 * on the name and uses findInstalledApps and matchesKeyword for the search. It answers through
 * ActionManager.sendActionResponse, with sendErrorResponse for missing or unusable input. Every
 * path, including a JSONException, ends by adding the action to ActionManager's previous-action
 * list.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.garvolin.teneo.va.ApplicationClass;
import com.garvolin.teneo.va.actionmanager.data.InstalledAppData;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionApps extends ActionText {

    /**
     * These names are compared case-sensitively against extraData.action.name; any other name is
     * parsed but gets no response.
     */
    public static final String	ACTION_FIND_APPS			= "findApps";
    public static final String	ACTION_DISPLAY_CLICKABLE_LIST	= "displayClickableAppsList";
    public static final String	ACTION_LAUNCH_APP				= "launchApp";

    public static Logger		logger							= Logger.getLogger(ActionApps.class);

    public ActionApps() {

    }

    /**
     * Keywords are lowercased and trimmed once, and each app label is lowercased before matching,
     * so the search ignores case. Example: keyword " Maps " becomes "maps". The label "Google
     * Maps" matches it when exactMatch is false, but not when it is true, since "google maps"
     * differs from "maps".
     */
    public final JSONArray findInstalledApps(List<String> keywords, boolean exactMatch) {
        List<InstalledAppData> appDataList = new ArrayList<>();
        List<String> lowerCaseKeywords = new ArrayList<>();
        for (String kw : keywords) {
            lowerCaseKeywords.add(kw.toLowerCase().trim());
        }
        PackageManager pm = ApplicationClass.getApp().getPackageManager();
        List<ApplicationInfo> packList = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (int i = 0; i < packList.size(); i++) {
            ApplicationInfo applicationInfo = packList.get(i);
            String appName = pm.getApplicationLabel(applicationInfo).toString();
            String packageName = applicationInfo.packageName;
            // Packages without a launch intent are skipped, so only apps that can be started are
            // returned.
            if ((pm.getLaunchIntentForPackage(packageName) != null)
                    && !(pm.getLaunchIntentForPackage(packageName).equals(""))) {
                // Blank labels are skipped before any keyword is tried.
                if (appName != null && !appName.trim().isEmpty()
                        && matchesKeyword(appName.toLowerCase(), lowerCaseKeywords, exactMatch)) {
                    InstalledAppData appData = new InstalledAppData(appName, packageName);
                    appDataList.add(appData);
                }
            }
        }
        // The list is sorted by InstalledAppData's own ordering before conversion, and the JSON
        // array keeps that order.
        Collections.sort(appDataList);
        JSONArray results = new JSONArray();
        for (InstalledAppData appData : appDataList) {
            results.put(appData.getJsonRepresentation());
        }
        return results;
    }

    /**
     * Returns on the first keyword that matches; an empty keyword list yields false. name is
     * compared as given, so both it and the keywords must already be lowercase, as
     * findInstalledApps ensures.
     */
    public final boolean matchesKeyword(String name, List<String> keywords, boolean exactMatch) {
        for (String kw : keywords) {
            if (exactMatch) {
                if (name.equals(kw)) {
                    return true;
                }
            } else {
                if (name.contains(kw)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends an ErrorResponse tagged with the given action name, so the reply says which action
     * failed.
     */
    public final void sendErrorResponse(Context context, String actionName) {
        ErrorResponse actionResponse = new ErrorResponse();
        actionResponse.setActionName(actionName);
        ActionManager.getInstance().sendActionResponse(
                ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
                actionResponse.toString(), context);
    }

    /**
     * Takes a Context because both the replies and the app launch need one; the inherited
     * single-argument parse runs first.
     */
    public void parse(Context context, JSONObject jsonObject) {

        super.parse(jsonObject);

        try {
            JSONObject extraDataObject = jsonObject.getJSONObject("extraData");
            JSONObject actionObject = extraDataObject.getJSONObject("action");
            String actionName = actionObject.getString("name");
            // optJSONObject returns null when "parameters" is absent; an empty object is used then.
            JSONObject parameters = actionObject.optJSONObject("parameters");
            if (parameters == null) {
                parameters = new JSONObject();
            }

            if (ACTION_FIND_APPS.equals(actionName)) {
                // A missing or empty keywords array is answered with an error instead of searching
                // with no filter.
                JSONArray keywordsArr = parameters.optJSONArray("keywords");
                if (keywordsArr == null || keywordsArr.length() == 0) {
                    sendErrorResponse(context, ACTION_FIND_APPS);
                } else {
                    // optBoolean yields false when exactMatch is absent, so substring matching is
                    // the default.
                    boolean exactMatch = parameters.optBoolean("exactMatch");
                    List<String> keywords = new ArrayList<String>();
                    for (int i = 0; i < keywordsArr.length(); i++) {
                        String keyword = keywordsArr.getString(i);
                        // Blank entries are dropped; if none remain, the request is treated as
                        // having no keywords.
                        if (keyword != null && !keyword.trim().isEmpty()) {
                            keywords.add(keyword);
                        }
                    }
                    if (keywords.isEmpty()) {
                        sendErrorResponse(context, ACTION_FIND_APPS);
                    } else {
                        JSONArray appsArr = findInstalledApps(keywords, exactMatch);
                        JSONObject value = new JSONObject();
                        value.put("apps", appsArr);

                        ActionResponse actionResponse = new ActionResponse();
                        actionResponse.setActionName(ACTION_FIND_APPS);
                        // The inner contents are a JSON member fragment, for example
                        // "value":{"apps":[...]}, placed inside the response.
                        actionResponse.setInnerContents("\"value\":" + value.toString());
                        ActionManager.getInstance().sendActionResponse(
                                ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
                                actionResponse.toString(), context);
                    }
                }
            } else if (ACTION_DISPLAY_CLICKABLE_LIST.equals(actionName)) {
                // Each entry is built into InstalledAppData by its JSON constructor. A non-object
                // entry throws a JSONException, which skips the display and sends no reply.
                JSONArray appListArr = parameters.optJSONArray("apps");
                if (appListArr == null || appListArr.length() == 0) {
                    sendErrorResponse(context, ACTION_DISPLAY_CLICKABLE_LIST);
                } else {
                    List<InstalledAppData> apps = new ArrayList<>();
                    for (int i = 0; i < appListArr.length(); i++) {
                        JSONObject appData = appListArr.getJSONObject(i);
                        apps.add(new InstalledAppData(appData));
                    }
                    // No response is sent on success here; the list is only handed to the display.
                    ActionManager.getInstance().displayClickableAppsList(apps);
                }
            } else if (ACTION_LAUNCH_APP.equals(actionName)) {
                // getJSONObject requires an app object; if it is missing, the JSONException below
                // ends parsing with no reply.
                InstalledAppData app = new InstalledAppData(parameters.getJSONObject("app"));
                if (app.getPackageName() == null) {
                    sendErrorResponse(context, ACTION_LAUNCH_APP);
                } else {
                    Intent intent = ApplicationClass.getApp().getPackageManager()
                            .getLaunchIntentForPackage(app.getPackageName());
                    // A package with no launch intent, for example one that is not installed, gets
                    // an error reply.
                    if (intent == null) {
                        sendErrorResponse(context, ACTION_LAUNCH_APP);
                    } else {
                        try {
                            // Any failure from startActivity is caught and answered with an error;
                            // success is confirmed with a plain launchApp response.
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            context.startActivity(intent);
                            ActionResponse actionResponse = new ActionResponse();
                            actionResponse.setActionName(ACTION_LAUNCH_APP);
                            ActionManager.getInstance().sendActionResponse(
                                    ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
                                    actionResponse.toString(), context);
                        } catch (Exception e) {
                            sendErrorResponse(context, ACTION_LAUNCH_APP);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors are recorded and logged in debug mode, but unlike the explicit checks
            // above they send no error reply.
            ActionManager.getInstance().addExceptionMessage(e.getMessage());
            if (DebugHelper.isDebugEnabled()) {
                logger.error(e.getMessage());
            }
        }
        ActionManager.getInstance().addActionToPreviousList(this);
    }
}
