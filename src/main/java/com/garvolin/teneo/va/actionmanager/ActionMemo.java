/*
 * Handles memo actions: createMemo stores the text and waits for confirmation, findMemos searches
 * saved notes by time range and/or description and sends the matches, commit saves the memo from
 * the preceding createMemo, and abort ends the exchange. Each handled action appends itself to
 * ActionManager's previous-action list, and commit depends on that order to find the memo to
 * create.
 */
package com.garvolin.teneo.va.actionmanager;

import android.content.Context;

import com.garvolin.teneo.va.Notes;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionMemo extends ActionText {

	public static Logger _log = Logger.getLogger(ActionMemo.class);
	
	/**
	 * Set only by a createMemo action; showButtons returns it and commit checks it on the previous
	 * action.
	 */
	public boolean memoCreated;
	public String memoText;
	/**
	 * Stays null unless a findMemos request matches one of the three parameter combinations below.
	 */
	public ArrayList foundMemos = null;
	
	public ArrayList getMemoData() {
		return foundMemos;
	}

	public String memoString(){
		return memoText;
	}

	public void parse(Context context, JSONObject jsonObject) {
		super.parse(jsonObject);

		String actionName = null;
		try {
			JSONObject actionObject = jsonObject.getJSONObject("extraData").getJSONObject("action");
			actionName = actionObject.getString("name");

			if (actionName.equalsIgnoreCase("createMemo")) {
				// --- Memo action
				JSONObject parametersObjectMemo = actionObject.getJSONObject("parameters");
				String memoText = parametersObjectMemo.getString("memoText");
				this.memoText = memoText;
				this.memoCreated = true;

				// Marks the memo as awaiting a commit or abort.
				setRequiresFurtherAction(true);
				ActionManager.getInstance().addActionToPreviousList(this);
				ActionManager.getInstance().displayMemo(this);
				
			} else if (actionName.equalsIgnoreCase("findMemos")) {
				JSONObject parametersObjectFind = actionObject.getJSONObject("parameters");
				JSONArray timeRange = parametersObjectFind.getJSONArray("timeRange");
				String memoDescription = parametersObjectFind.getString("memoDescription");
				// A time range needs at least two entries, start and end. A single-entry range
				// with no description, or an empty description with an empty range, matches no
				// branch, so foundMemos stays null and no response is sent.
				if (timeRange.length() > 1 && memoDescription.length() == 0){
					// only a time range
					foundMemos = Notes.findNotes( timeRange.getLong(0), timeRange.getLong(1),
							Notes.openNotes(context).getJSONArray("notes"));
				} else if (memoDescription.length() > 0 && timeRange.length() == 0) {
					// only a description
					foundMemos = Notes.findNotes(memoDescription, 
							Notes.openNotes(context).getJSONArray("notes"));
				} else if (memoDescription.length() > 0 && timeRange.length() > 1){
					// both description and time
					foundMemos = Notes.findNotes(memoDescription, timeRange.getLong(0), timeRange.getLong(1),
							Notes.openNotes(context).getJSONArray("notes"));
				}
				
				if (foundMemos != null) {
					setRequiresFurtherAction(true);
					ActionManager.getInstance().addActionToPreviousList(this);

					ActionResponse actionResponse = new ActionResponse();
					actionResponse.setActionName( "findMemos");

					String textResponse = "\"value\":[";
					for (int i= 0; i < foundMemos.size(); i++ ) {
						MemoData mData = (MemoData) foundMemos.get(i);
						// The id is written as a string with surrounding spaces, so id 7 becomes "
						// 7 "; the text is escaped by JSONObject.quote.
						textResponse += "{\"memoid\":\" "+mData.getID()+" \","
								  + "\"memoText\":"+JSONObject.quote(mData.getText())+"}";
						if (i == foundMemos.size() - 1) {
							//	do not add coma
						} else {
							// not last row
							textResponse += ",";
						}
					}
					// Closes the array and adds the relaxed flag alongside it in the response
					// fragment.
					textResponse += "],\"relaxed\":\"true\"";
					actionResponse.setInnerContents(textResponse);
					ActionManager.getInstance().displayMemos(this);
					ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", actionResponse.toString(), context);

				}
			} else if ( actionName.equalsIgnoreCase("commit") ){
				// Confirm action
				setRequiresFurtherAction(false);
				ActionManager.getInstance().addActionToPreviousList(this);

				// Get the ActionMemo for create. It is created only when the previous action was a createMemo.
				int previousCount = ActionManager.getInstance().getPreviousActions().size();
				Object previousAction = previousCount > 1 ? ActionManager.getInstance().getPreviousActions().get(previousCount - 2) : null;
				if (previousAction instanceof ActionMemo && ((ActionMemo) previousAction).memoCreated) {
					ActionManager.getInstance().createMemo((ActionMemo) previousAction);
				}

				// send response
				ActionResponse actionResponse = new ActionResponse();
				actionResponse.setActionName( "commit");
				ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", actionResponse.toString(), context);
			} else if (actionName.equalsIgnoreCase("abort")){
				// Abort action
				setRequiresFurtherAction(false);
				ActionManager.getInstance().addActionToPreviousList(this);
				// send response
				ActionResponse actionResponse = new ActionResponse();
				actionResponse.setActionName( "abort");
				ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", actionResponse.toString(), context);
			} else {
				// Any other action name gets an ErrorResponse with no action name set.
				ErrorResponse actionResponse = new ErrorResponse();
				ActionManager.getInstance().sendActionResponse( ASRInformationBuilder.createJSONWithInputInfoControlType() , "", actionResponse.toString(), context);
			}

		} catch (JSONException e) {
			// A null name means parsing failed before the name was read, so the action is still
			// listed as needing further action; otherwise the error message is recorded.
			if(actionName == null){
				setRequiresFurtherAction(true);
				ActionManager.getInstance().addActionToPreviousList(this);
			} else {
				ActionManager.getInstance().addExceptionMessage(e.getMessage());
				if(DebugHelper.isDebugEnabled()){
					_log.error(e.getMessage());
				}
			}
		}
	}

	public boolean showButtons(){
		return memoCreated;
	}

}
