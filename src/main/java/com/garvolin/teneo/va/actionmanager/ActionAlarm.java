/*
 * Turns a setAlarm action from the assistant's JSON reply into an alarm request. parse runs the
 * inherited parsing first. It then reads a label and a time from extraData.action.parameters and
 * splits the time into hours and minutes. The action goes to ActionManager.displayAlarm, and the
 * outcome is reported back through sendActionResponse. Whatever happens, the action is finally
 * recorded with addActionToPreviousList.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.Context;

import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings ("unused")
public class ActionAlarm extends ActionText {

    public static Logger	logger	= Logger.getLogger(ActionAlarm.class);
    // title stays null and time stays empty until a setAlarm action parses, so getTitle and
    // getTime return these defaults otherwise.
    public String	title	= null;
    public String	time	= "";
    // Both stay 0 unless the whole time string parses.
    public int hours=0;
    public int minutes =0;

    public ActionAlarm() {
        //
        // constructor
        //
    }

    public int getHours() {
        return this.hours;
    }

    public int getMinutes() {
        return this.minutes;
    }

    public String getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    // This overloads rather than overrides the single-argument parse, because sending a response
    // needs a Context.
    public void parse(Context context, JSONObject jsonObject) {
        super.parse(jsonObject);

        try {
            JSONObject extraDataObject = jsonObject.getJSONObject("extraData");
            JSONObject actionObject = extraDataObject.getJSONObject("action");
            // The name match ignores case, so "SetAlarm" is accepted too; any other name gets an
            // ErrorResponse.
            if(actionObject.getString("name").equalsIgnoreCase("setAlarm")){
                JSONObject jObjParams = actionObject.getJSONObject("parameters");
                this.title = jObjParams.getString("label");
                this.time = jObjParams.getString("time");
                // time needs two-digit hours at positions 0-1 and minutes at 3-4, e.g. "07:30"
                // gives hours 7 and minutes 30. A shorter or non-numeric string is caught below
                // and answered with an ErrorResponse.
                String h = time.substring(0,2);
                String m = time.substring(3,5);
                this.hours=Integer.parseInt(h);
                this.minutes=Integer.parseInt(m);
                // This is reached only after both numbers have parsed, so a malformed time never
                // flags further action.
                setRequiresFurtherAction(true);

                // Both branches reply with the action name getCurrentTime. They differ only in
                // that success is set false when displayAlarm returns false.
                if(ActionManager.getInstance().displayAlarm(this)){
                  //create response indicating the alarm has been set
                      ActionResponse actionResponse = new ActionResponse();
                      actionResponse.setActionName("getCurrentTime");
                      ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", actionResponse.toString(), context);
                      }else{
                          ActionResponse actionResponse = new ActionResponse();
                            actionResponse.setActionName("getCurrentTime");
                            actionResponse.setSuccess(false);
                            ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "", actionResponse.toString(), context);
                      }
            }else {
             //not an alarm action, respond with an error
             ActionManager.getInstance().sendActionResponse(ASRInformationBuilder
                                .createJSONWithInputInfoControlType(), "",
                             new ErrorResponse().toString(), context);
            }
        }
        catch (JSONException e) {
            // A missing key ends parsing here: the message is recorded, but no response is sent
            // back.
            ActionManager.getInstance().addExceptionMessage(e.getMessage());

            if (DebugHelper.isDebugEnabled()) {
                logger.error(e.getMessage());
            }

        }
        catch (StringIndexOutOfBoundsException | NumberFormatException e) {
            // Bad time text, by contrast, is both recorded and answered with an ErrorResponse.
            ActionManager.getInstance().addExceptionMessage(e.getMessage());
            ActionManager.getInstance().sendActionResponse(ASRInformationBuilder
                               .createJSONWithInputInfoControlType(), "",
                            new ErrorResponse().toString(), context);
        }
        // This runs after either catch as well, so failed alarms are also added to the
        // previous-action list.
        ActionManager.getInstance().addActionToPreviousList(this);
    }


    public void setTitle(String title) {
        this.title = title;
    }

}
