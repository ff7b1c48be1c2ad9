/*
 * Holds the result of a device action and renders it as the JSON text sent to the server. By
 * default it reports success with an empty name and empty contents.
 */
package com.garvolin.teneo.va.actionmanager;

/**
 * Encapsulates a response from the mobile device to the server.
 */
public class ActionResponse {
	public Boolean success;
	public String actionName;
	public String innerContents;
	
	public ActionResponse() {
		super();
		success = Boolean.TRUE;
		actionName = "";
		innerContents = "";
	}

	public String getInnerContents()
    {
        return innerContents;
    }

    public void setActionName(String actionName)
    {
        this.actionName = actionName;
    }

    public void setInnerContents(String deletion)
    {
        innerContents = deletion;
    }

    public void setSuccess(Boolean success)
    {
        this.success = success;
    }

    @Override
    public String toString()
    {
        // With name "abort" and no inner contents, this yields
        // {"action":"abort","result":"success"}. Non-empty contents are appended after a comma as
        // raw JSON members.
        return "{\"action\":\"" + actionName + "\",\"result\":\"" + (success ? "success" : "failure") + "\"" + (getInnerContents().length() > 0 ? ("," + getInnerContents()) : "") + "}";
    }
}
