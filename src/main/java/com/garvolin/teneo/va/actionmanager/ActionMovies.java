/*
 * Turns a server action about movies into a display call on the shared ActionManager, and lets a
 * movie screen send a value back to the server. parse first runs the ActionText parsing. It then
 * reads extraData.action.name and its parameters and picks one of four display methods. JSON
 * errors are recorded on the ActionManager rather than thrown. At the end the action is always
 * added to the previous-action list, whether or not parsing succeeded.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.Context;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionMovies extends ActionText
{
    static {
        Logger.getLogger(ActionMovies.class);
    }

    /**
     * Wraps a JSON value as the inner contents of an ActionResponse and sends it. For name "pick"
     * and value {"id":5}, the sent text is {"action":"pick","result":"success","value":{"id":5}}.
     */
    public static void sendActionResponse(Context context, String name, JSONObject value) {
        ActionResponse response = new ActionResponse();
        response.setActionName(name);
        response.setInnerContents("\"value\":" + value.toString());
        ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", response.toString(), context);
    }
    
    /**
     * Unknown action names fall through every branch and only reach the final recording step.
     */
    @Override
    public void parse(JSONObject actionsAsJSON)
    {
        super.parse(actionsAsJSON);
        
        JSONObject extraData;
        try {
            extraData = actionsAsJSON.getJSONObject("extraData");

            JSONObject actionJSON = extraData.getJSONObject("action");
            String actionName = actionJSON.getString("name");
            JSONObject actionParams = actionJSON.optJSONObject("parameters");
            // Both list actions build one MovieListItemData per array element. A missing or empty
            // "values" array yields an empty list, and optString turns a missing title into an
            // empty string.
            if ("displayMovieList".equals(actionName))
            { 
                String title = actionParams.optString("title");
                List<MovieListItemData> values = new ArrayList<>();
                JSONArray items = actionParams.optJSONArray("values");
                if (items != null && items.length() > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        values.add(new MovieListItemData(items.getJSONObject(i)));
                    }
                }
                ActionManager.getInstance().displayMovieList(title, values);
            }
            else if ("displayMovieDetails".equals(actionName)) {
                MovieData movie = new MovieData(actionParams);
                ActionManager.getInstance().displayMovieDetails(movie);
            }
            else if ("displayMoviePersonList".equals(actionName)) {
                String title = actionParams.optString("title");
                List<MovieListItemData> values = new ArrayList<>();
                JSONArray items = actionParams.optJSONArray("values");
                if (items != null && items.length() > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        values.add(new MovieListItemData(items.getJSONObject(i)));
                    }
                }
                ActionManager.getInstance().displayMoviePersonList(title, values);
            }
            else if ("displayMoviePersonDetails".equals(actionName)) {
                MoviePersonData person = new MoviePersonData(actionParams);
                ActionManager.getInstance().displayMoviePersonDetails(person);
            }
            
        } catch (JSONException exception) {
            // A missing extraData, action or name, or a list element that is not an object, ends
            // parsing here. The message is stored on the ActionManager and logged only when
            // debugging is enabled.
            ActionManager.getInstance().addExceptionMessage(exception.getMessage());
            if (DebugHelper.isDebugEnabled()) {
                app.loge(exception.getMessage());
            }
        }
        
        ActionManager.getInstance().addActionToPreviousList(this);
    }
    
}
