package com.garvolin.teneo.va.actionmanager;

import org.json.JSONObject;

/**
 * Base for parsed actions. parse reads the optional newPage and isResume flags and switches topic
 * before a subclass reads its own data.
 */
public abstract class ActionAbstract {

    public boolean	newPage					= false;
    public boolean	resume					= false;


    public ActionAbstract() {
    }

    public boolean isResume() {
        return resume;
    }

    public void parse(JSONObject jsonObject) {

        //
        // check if action instructs a new page to open
        //
        try {
            // A missing or non-boolean key leaves the field at its previous value, false on a new
            // object.
            newPage = jsonObject.getBoolean("newPage");
        }
        catch (Exception e) {
            // don't print this exception, newPage not required
        }

        //
        // check if action is resuming a previous topic
        //
        try {
            resume = jsonObject.getBoolean("isResume");
        }
        catch (Exception e) {
            // don't print this exception, resume not required
        }

        // Topic handling runs only when newPage is true. If isResume is also set, the previous
        // topic is resumed instead of the last message being moved.
        if (shouldStartNewTopic()) {
            if (isResume()) {
                ActionManager.getInstance().resumePreviousTopic();
            } else {
                ActionManager.getInstance().moveLastMessageToNewTopic();
            }
        }

    }

    public boolean shouldStartNewTopic() {
        return newPage;
    }

    public boolean showConversationFragment() {
        return true;
    }


}
