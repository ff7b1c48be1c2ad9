package com.garvolin.teneo.va.actionmanager;

import android.content.Context;

import com.garvolin.teneo.va.debug.CrashReportHelper;
import com.garvolin.teneo.va.utils.AckDelayHelper;

import java.util.Locale;

import org.json.JSONObject;

/**
 * An answer of the assistant: the text to show and speak, and how to treat it. Every other action
 * extends it, so each action may carry an answer of its own.
 */
public class ActionText extends ActionAbstract {

    /**
     * Whether the microphone opens after the answer: the answer's extraData.getUserInput, "true" or
     * "false", or UNDEFINED when the answer leaves it to the settings.
     */
    public enum ASRAutoStart {
        TRUE, FALSE, UNDEFINED
    }

    public String toSpeak = "";
    public boolean read = true;
    public boolean displayOutcome = true;
    public boolean temporary = false;
    public int ackDelay = 0;
    public ASRAutoStart asrAutoStart = ASRAutoStart.UNDEFINED;
    public Locale speakLocale = null;
    public boolean requiresFurtherAction = false;

    public ActionText() {
    }

    /**
     * The actions that need a Context override this; the others are reached through it.
     */
    public void parse(Context context, JSONObject jsonObject) {
        parse(jsonObject);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        toSpeak = jsonObject.optString("answer");
        displayOutcome = !jsonObject.optBoolean("hideAnswerText");
        temporary = jsonObject.optBoolean("isTemporaryText");
        read = !jsonObject.optBoolean("muteTTS");
        // the delay counts only for an answer flagged "ack"
        ackDelay = AckDelayHelper.isAckDelayActive(jsonObject) ? AckDelayHelper.getAckDelay(jsonObject) : 0;

        final String ttsLang = jsonObject.optString("ttsLang");
        if (!ttsLang.isEmpty()) {
            final String[] parts = ttsLang.split("_");
            speakLocale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }

        final JSONObject extraData = jsonObject.optJSONObject("extraData");
        final String getUserInput = extraData == null ? "" : extraData.optString("getUserInput");
        if ("true".equalsIgnoreCase(getUserInput)) {
            asrAutoStart = ASRAutoStart.TRUE;
        } else if ("false".equalsIgnoreCase(getUserInput)) {
            asrAutoStart = ASRAutoStart.FALSE;
        } else {
            asrAutoStart = ASRAutoStart.UNDEFINED;
        }

        if (toSpeak.trim().length() > 0) {
            CrashReportHelper.setLastIndigoAnswer(toSpeak);
            ActionManager.getInstance().displayText(this);
        }
    }

    public String getToSpeak() {
        return toSpeak;
    }

    public boolean shouldRead() {
        return read;
    }

    public boolean shouldDisplayOutcome() {
        return displayOutcome;
    }

    /**
     * @return the language to speak the answer in, or null for the current TTS language
     */
    public Locale getSpeakLocale() {
        return speakLocale;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public int getAckDelay() {
        return ackDelay;
    }

    public ASRAutoStart getAsrAutoStart() {
        return asrAutoStart;
    }

    /**
     * An action waiting for the user (a card to save, a choice to make) keeps the previous-actions
     * list, so that the commit that follows finds it there.
     */
    public void setRequiresFurtherAction(boolean requiresFurtherAction) {
        this.requiresFurtherAction = requiresFurtherAction;
    }

    public boolean requiresFurtherAction() {
        return requiresFurtherAction;
    }
}
