/*
 * Handles one SMS action from the server's JSON: after the base answer is parsed,
 * extraData.action.name picks the branch. "readSMS" loads an inbox row into this object's fields
 * and hands it to ActionManager to show and speak, or replies with a failed response; "composeSMS"
 * fills the same fields from its parameters and shows the card. "commit" sends an earlier
 * ActionSMS taken from ActionManager's previous-actions list, and "abort" only replies. A finished
 * parse adds this action to that list, which is where a later "commit" looks.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.utils.ContactResolver;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SMS actions: "readSMS" reads a message of the device's inbox aloud (by default the newest unread
 * one, so that reading on goes through the unread ones), "composeSMS" shows a message to send
 * with Cancel/Send, and "commit"/"abort" answer that card.
 */
public class ActionSMS extends ActionText {

    public static Logger logger = Logger.getLogger(ActionSMS.class);

    /**
     * The fields below are set either by readSMS from the inbox row or by composeSMS from its
     * parameters.
     */
    public String contactName;
    public String contactNumber;
    public Bitmap contactImage;
    public String messageText;
    /**
     * The inbox row's _id, set only by readSMS.
     */
    public long messageID;
    /**
     * Set true only by composeSMS; readSMS leaves it false.
     */
    public boolean showingButtons = false;
    public boolean lastMessage = false;
    public boolean markedAsRead = false;

    @Override
    public void parse(Context context, JSONObject jsonObject) {
        // The base answer is parsed first and may already be displayed; readSMS later replaces
        // toSpeak with the message itself.
        super.parse(jsonObject);

        try {
            JSONObject action = jsonObject.getJSONObject("extraData").getJSONObject("action");
            String actionName = action.getString("name");
            // Null when the action has no "parameters" object; readMessage then uses its defaults,
            // while composeSMS needs the object and its two required keys.
            JSONObject parameters = action.optJSONObject("parameters");

            if (actionName.equalsIgnoreCase("readSMS")) {
                if (readMessage(context, parameters)) {
                    // Lyra shows and speaks it, then replies readSMS
                    ActionManager.getInstance().readAndReturn(this);
                } else {
                    ActionResponse response = new ActionResponse();
                    response.setActionName("readSMS");
                    response.setSuccess(false);
                    ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
                            response.toString(), context);
                }
            } else if (actionName.equalsIgnoreCase("composeSMS")) {
                // getString throws JSONException when either key is missing, which jumps to the
                // catch with nothing displayed; optString gives "" for an absent contactName, so
                // the name is then looked up from the number.
                contactNumber = parameters.getString("contactNumber");
                messageText = parameters.getString("messageText");
                contactName = parameters.optString("contactName");
                if (contactName.isEmpty()) {
                    contactName = ContactResolver.resolveContactNameByAddress(context, contactNumber);
                }
                contactImage = ContactResolver.resolveContactBitmapByAddress(context, contactNumber);
                showingButtons = true;
                // Marks this action as waiting for the user's answer to the card.
                setRequiresFurtherAction(true);
                ActionManager.getInstance().displaySMS(this);
            } else if (actionName.equalsIgnoreCase("commit")) {
                setRequiresFurtherAction(false);
                // the message to send is the action before this one
                List previousActions = ActionManager.getInstance().getPreviousActions();
                // Takes the second-to-last entry of the previous-actions list; that entry must be
                // an ActionSMS for the cast to succeed.
                ActionSMS composed = (ActionSMS) previousActions.get(previousActions.size() - 2);
                ActionManager.getInstance().sendSMS(composed);

                ActionResponse response = new ActionResponse();
                response.setActionName("commit");
                ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
                        response.toString(), context);
            } else if (actionName.equalsIgnoreCase("abort")) {
                setRequiresFurtherAction(false);
                ActionResponse response = new ActionResponse();
                response.setActionName("abort");
                ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
                        response.toString(), context);
            } else {
                // Any other action name gets a generic ErrorResponse, with no action name set on
                // it.
                ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
                        new ErrorResponse().toString(), context);
            }
        } catch (JSONException e) {
            // A missing key in any branch lands here; the error is recorded, and the action is
            // still added to the previous list below.
            ActionManager.getInstance().addExceptionMessage(e.getMessage());
            if (DebugHelper.isDebugEnabled()) {
                logger.error(e.getMessage());
            }
        }
        ActionManager.getInstance().addActionToPreviousList(this);
    }

    /**
     * Reads the message at "index" (default 0) of the inbox, newest first, counting only unread
     * messages unless "unreadOnly" is false.
     *
     * @return false when there is no such message or the inbox cannot be read
     */
    private boolean readMessage(Context context, JSONObject parameters) {
        // With no parameters both defaults apply: unread messages only and index 0, which is the
        // newest unread message.
        boolean unreadOnly = parameters == null || parameters.optBoolean("unreadOnly", true);
        int index = parameters == null ? 0 : parameters.optInt("index", 0);
        Cursor cursor;
        try {
            // The projection order fixes the column indexes used below (0 _id, 1 address, 2 body,
            // 3 read); the "read = 0" selection applies only when unreadOnly, and "date DESC" puts
            // the newest row at position 0.
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"_id", "address", "body", "read"},
                    unreadOnly ? "read = ?" : null, unreadOnly ? new String[]{"0"} : null, "date DESC");
        } catch (SecurityException e) {
            // Without permission to read SMS the query throws SecurityException; it is recorded
            // and readSMS answers with a failed response.
            ActionManager.getInstance().addExceptionMessage(e.getMessage());
            return false;
        }
        if (cursor == null) {
            return false;
        }
        try {
            // moveToPosition fails for an index below 0 or at or past the row count, e.g. index 3
            // with three matching messages.
            if (!cursor.moveToPosition(index)) {
                return false;
            }
            messageID = cursor.getLong(0);
            contactNumber = cursor.getString(1);
            messageText = cursor.getString(2);
            // True when the row was unread; with unreadOnly on, every matched row has read 0, so
            // it is then always true.
            markedAsRead = cursor.getInt(3) == 0;
            // Example: with three matching rows, index 2 gives 2 >= 2, true, and index 1 gives 1
            // >= 2, false.
            lastMessage = index >= cursor.getCount() - 1;
        } finally {
            // The finally closes the cursor on the early return as well.
            cursor.close();
        }
        contactName = ContactResolver.resolveContactNameByAddress(context, contactNumber);
        contactImage = ContactResolver.resolveContactBitmapByAddress(context, contactNumber);
        // Overwrites the answer from the base parse, so the spoken text is the sender's resolved
        // name and the message body.
        toSpeak = "Message from " + contactName + ": " + messageText;
        app.loge("ActionSMS read message " + messageID);
        return true;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public Bitmap getContactImage() {
        return contactImage;
    }

    public String getMessageText() {
        return messageText;
    }

    public long getMessageID() {
        return messageID;
    }

    public boolean isShowingButtons() {
        return showingButtons;
    }

    public boolean isLastMessage() {
        return lastMessage;
    }

    /**
     * @return whether the message was unread, so that reading it marks it read
     */
    public boolean isMarkedAsRead() {
        return markedAsRead;
    }
}
