/*
 * Carries a translation result read from JSON: caption, source text, translated text and a speech
 * language tag, plus the JSON itself. The ack delay and the ASR auto-start setting are not read
 * from JSON; they stay 0 and null until their setters are called.
 */
package com.garvolin.teneo.va.actionmanager.data;

import com.garvolin.teneo.va.actionmanager.ActionText.ASRAutoStart;
import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;

import org.json.JSONObject;

public class TranslationData  extends JsonRepresentedData
{

	public JSONObject jsonRepresentation;
	
	public String captionText;
	public String sourceText;
	public String translatedText;
	public String ttsLang;
	public int ackDelay;
	public ASRAutoStart asrAutoStart;
	
	public int getAckDelay() {
		return ackDelay;
	}

	public ASRAutoStart getAsrAutoStart() {
		return asrAutoStart;
	}

	public void setAckDelay(int ackDelay) {
		this.ackDelay = ackDelay;
	}

	public void setAsrAutoStart(ASRAutoStart asrAutoStart) {
		this.asrAutoStart = asrAutoStart;
	}

	@Override
	public void setJsonRepresentation(JSONObject jsonRepresentation) {
		this.jsonRepresentation = jsonRepresentation;
		
	}
	
	public String getSourceText() {
		return sourceText;
	}

	public String getTranslatedText() {
		return translatedText;
	}

	public String getTtsLang() {
		return ttsLang;
	}
	
	public String getCaptionText() {
		return captionText;
	}

	public JSONObject getJsonRepresentation() {
		return jsonRepresentation;
	}
	
	public TranslationData(JSONObject jsonRepresentation)
	{
		super();
		setJsonRepresentation(jsonRepresentation);
		// Missing keys become empty strings, so the text getters return "" rather than null for
		// absent values.
		captionText = jsonRepresentation.optString("captionText");
		sourceText = jsonRepresentation.optString("sourceText");
		translatedText = jsonRepresentation.optString("translatedText");
		// ttsLang is stored as the raw string, without any check on its value.
		ttsLang = jsonRepresentation.optString("ttsLang");
	}

}
