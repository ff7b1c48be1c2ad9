/*
 * Parses a weather action's parameters into a location, a list of WeatherData entries, a display
 * type and a temperature scale, then hands itself to ActionManager for display. parse fills these
 * fields in that order, and the getters expose them. The display happens only if every step
 * succeeds, so a failure part-way leaves the fields partly updated.
 */
package com.garvolin.teneo.va.actionmanager;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is default Action implementation for Weather data
 *
 */
public class ActionWeather extends ActionText {

	public static Logger log = Logger.getLogger(ActionWeather.class);
	
	public String location;
	public ArrayList<WeatherData> weatherData = new ArrayList<WeatherData>();
	public String temperatureScale;
	
	public EWeatherDisplayType displayType;
		
	public EWeatherDisplayType getDisplayType() {
		return displayType;
	}
	
	public String getLocation() {
		return location;
	}
	
	/**
	 * Return weather provided from server
	 * @return weather provided from server
	 */
	public ArrayList<WeatherData> getWeatherData() {
		return weatherData;
	}

	/**
	 * Return the scale provided for display data
	 * @return the display scale provided from server
	 */
	public String getTemperatureScale() {
		return temperatureScale;
	}
	
	@Override
	public void parse(JSONObject jsonObj) {
		
		super.parse(jsonObj);
		
		// The list is cleared first so that reusing an instance never mixes the results of two
		// responses.
		weatherData.clear();
		
		try {
			
			JSONObject extraData = jsonObj.getJSONObject("extraData").getJSONObject("action").getJSONObject("parameters");
	
			location = extraData.getString("weatherLocation");
			app.loge("ActionWeather L55: " + location);
			// Keeps only the text before the first ", ", so "Paris, France" becomes "Paris".
			if (location.contains(", ")) {
				int idx = location.indexOf(", ");
				location = location.substring(0, idx);
			}
			
			JSONArray weatherJson = extraData.getJSONArray("weatherInfo");
			
			int jsonArraySize = weatherJson.length();
			// An empty list ends parsing without a display. displayType and temperatureScale keep
			// their earlier values.
			if(jsonArraySize == 0) {
				return;
			}
			
			// Two or more entries mean a forecast. A single entry means today if it has temp_C,
			// and tomorrow otherwise.
			if (jsonArraySize > 1) {
				displayType = EWeatherDisplayType.Forecast;
			} else {
				if (weatherJson.getJSONObject(0).has("temp_C")) {
					displayType = EWeatherDisplayType.Today;
				} else {
					displayType = EWeatherDisplayType.Tomorrow;
				}
			}
			
			for (int i = 0; i < jsonArraySize; i ++) {
				WeatherData wd = new WeatherData(weatherJson.getJSONObject(i));
				weatherData.add(wd);
			}

			// This is read after the entries, so a missing displayScale leaves weatherData filled
			// but skips the display.
			temperatureScale = extraData.getString("displayScale");
			
			ActionManager.getInstance().displayWeather(this);
			
		}
		catch (JSONException je) {
			ActionManager.getInstance().addExceptionMessage(je.getMessage());
			if(DebugHelper.isDebugEnabled()) {
				log.error(je.getMessage());
			}				
		}
	}

	
	
	
}
