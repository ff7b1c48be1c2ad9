/*
 * Handles the single news action "displayNewsItem" by wrapping its parameters in a NewsItemData
 * and passing it to the ActionManager for display; any other action name is ignored. JSON errors
 * are stored on the ActionManager and logged only when debugging is enabled. The action is added
 * to the previous-action list in every case.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.Context;

import com.garvolin.teneo.va.actionmanager.data.NewsItemData;
import com.garvolin.teneo.va.debug.DebugHelper;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionNews extends ActionText
{
    public static Logger logger = Logger.getLogger(ActionNews.class);

    public void parse(Context context, JSONObject actionsAsJSON)
    {
        super.parse(actionsAsJSON);
        
        JSONObject extraData;
        try {
            extraData = actionsAsJSON.getJSONObject("extraData");

            JSONObject actionJSON = extraData.getJSONObject("action");
            String actionName = actionJSON.getString("name");
            JSONObject actionParams = actionJSON.optJSONObject("parameters");
            if ("displayNewsItem".equals(actionName))
            { 
                NewsItemData newsItem = new NewsItemData(actionParams);
                ActionManager.getInstance().displayNewsItem(newsItem);
            }
            
        } catch (JSONException exception) {
            ActionManager.getInstance().addExceptionMessage(exception.getMessage());
            if (DebugHelper.isDebugEnabled()) {
                logger.error(exception.getMessage());
            }
        }
        
        ActionManager.getInstance().addActionToPreviousList(this);
    }
    
}
