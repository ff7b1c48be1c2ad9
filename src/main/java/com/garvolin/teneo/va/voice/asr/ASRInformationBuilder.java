/*
 * Builds JSON objects that describe how a user's input was produced: the engine and language used,
 * the recognition candidates with scores, and a modality label. Each entry point picks a modality
 * (directASR, selectedASR, modifiedASR, click, control, NA or restart) and delegates to
 * buildInformationJSON; the error builder writes its own shape instead. isInputModified decides
 * between selectedASR and modifiedASR.
 */
package com.garvolin.teneo.va.voice.asr;

import android.annotation.SuppressLint;

import com.garvolin.teneo.va.app;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ASRInformationBuilder {

	/**
	 * Writes asrEngine (the lower-cased enum name, so GOOGLE becomes "google", or an empty string
	 * for null), modality, asrLang (an empty string for a null locale) and an asrResults array of
	 * {input, score} objects in list order. A null results list gives an empty array. A
	 * JSONException is logged and the partly filled object is still returned.
	 */
	public static JSONObject buildInformationJSON(List<ResultScoreInfo> results, String modality,
			                                       Locale locale, AvailableASRs asrEngine) {

		JSONObject ret = new JSONObject();
		
		String strAsrEngine = asrEngine != null ? asrEngine.toString().toLowerCase():"";
		try {
			ret.put("asrEngine", strAsrEngine);
			ret.put("modality", modality);
			ret.put("asrLang", locale == null? "" : locale);
			JSONArray resultArray = new JSONArray();

			if (results != null) {

				for (ResultScoreInfo resultInfo : results) {

					JSONObject obj = new JSONObject();
					obj.put("input", resultInfo.getResult());
					obj.put("score", resultInfo.getScore());
					resultArray.put(obj);
				}
			}
			
			ret.put("asrResults", resultArray);
			
		} catch (JSONException e) {
			
			app.loge("INFORMATION BUILDER" +  e);
		}
		
		return ret;
		
	}
	
	/**
	 * Treats missing data as a modification: a null input or a null or empty list gives true.
	 * Otherwise only the first candidate counts, compared after trimming both sides, so input "
	 * hello " against top result "hello" gives false.
	 */
	public static boolean isInputModified(String input, List<ResultScoreInfo> resultInfoList) {
	
		boolean ret = true;
		
		if (resultInfoList == null || resultInfoList.size() == 0 || input == null) {
			
			ret =  true;
			
		} else {
			
			String topResult = resultInfoList.get(0).getResult();
			
			ret = !input.trim().equals(topResult.trim());
		}
	
		return ret;
	}
	
	public static JSONObject createJSONErrorRecognizer(ASRErrorCodes errorCode, Locale locale, AvailableASRs asrEngine) {

		String strAsrEngine = asrEngine != null ? asrEngine.toString().toLowerCase():"";
		JSONObject ret = new JSONObject();
		
		try {
			ret.put("asrEngine", strAsrEngine);
			ret.put("asrLang", locale == null? "" : locale);
			// Only the constant's name is written, such as ERROR_NO_MATCH, not its message or
			// flags.
			ret.put("errorcode", errorCode.toString());
			
		} catch (JSONException e) {
			
			app.loge("INFORMATION BUILDER" +  e);
			
		}
		
		return ret;
	}
	
	public static JSONObject createJSONWithInputFromScreenWithAutoSend(List<ResultScoreInfo> resultInfoList, Locale locale, AvailableASRs asrEngine) {

		String modality;
		final boolean isResults = resultInfoList != null && resultInfoList.size() != 0;
		
		if (isResults) {
			modality = "directASR";
		} else {
			modality = "click";
		}

		// A click-sourced entry drops locale and engine, so both appear as empty strings in the
		// JSON.
		return buildInformationJSON(resultInfoList,
				                    modality,
				                    modality == "click" ? null : locale,
				                    modality == "click" ? null : asrEngine);
	}

	public static JSONObject createJSONWithInputInfoClickButton(String input, List<ResultScoreInfo> resultInfoList, boolean isClickFromInputText, Locale locale, AvailableASRs asrEngine) {

		String modality;
		
		if (isClickFromInputText) {
			modality = "click";
		} else {
			modality = "selectedASR";			
		}
		
		// Only a selection from the recognizer list is checked for edits; changing the top
		// candidate before sending turns the label into modifiedASR.
		if (modality == "selectedASR") {
			modality = isInputModified(input, resultInfoList) ? "modifiedASR" : "selectedASR";
		} 
		
		return buildInformationJSON(resultInfoList,
				                    modality,
				                    modality == "click" ? null : locale,
				                    modality == "click" ? null : asrEngine);		
	}
	
	public static JSONObject createJSONWithInputInfoControlType() {

		return buildInformationJSON( Collections.<ResultScoreInfo>emptyList(),
				                     "control", null, null);
		
	}
	
	public static JSONObject createJSONWithInputInfoFixedClickType() {

		return buildInformationJSON(Collections.<ResultScoreInfo>emptyList(), "click", null, null);
		
	}
	
	public static JSONObject createJSONWithInputInfoFixedNAType() {

		return buildInformationJSON(Collections.<ResultScoreInfo>emptyList(), "NA", null, null);
		
	}
	
	public static JSONObject createJSONWithInputInfoFixedTypeStartup() {

		return buildInformationJSON(Collections.<ResultScoreInfo>emptyList(), "restart", null, null);
		
	}
	
}
