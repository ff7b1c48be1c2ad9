/*
 * Parses one day's weather entry from JSON into string fields and maps a numeric weather code to a
 * drawable resource. The constructor requires the code, description and day keys, and reads the
 * six temperature keys only when they are present. The static image lookups take a code and a
 * day/night flag, and the two formatters join the max and min temperature for one unit.
 */
package com.garvolin.teneo.va.actionmanager;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.prod.R;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherData {

	/**
	 * Kept as the raw JSON string; getImageResourceLarge parses it only when asked.
	 */
	public String weatherCode;
	public String description;
	public String day;
	public String tempCurrentC;
	public String tempCurrentF;
	public String tempMinC;
	public String tempMaxC;
	public String tempMinF;
	public String tempMaxF;

	/**
	 * Public and not final, so any reassignment changes the text of every temperature formatted
	 * afterwards.
	 */
	public static  String DEGREES_SYMBOL = "°";

	static {
		Logger.getLogger(WeatherData.class);
	}

	public WeatherData(JSONObject json) {
		super();
		// getString throws JSONException on a missing key, so if any of the three required reads
		// fails, every field after it stays null, including temperatures that were present.
		try {
			weatherCode = json.getString("weatherCode");
			description = json.getString("weatherDesc");
			day = json.getString("day");
			if (json.has("temp_C")) {
				tempCurrentC = json.getString("temp_C");
			}
			if (json.has("temp_F")) {
				tempCurrentF = json.getString("temp_F");
			}
			if (json.has("tempMinC")) {
				tempMinC = json.getString("tempMinC");
			}
			if (json.has("tempMinF")) {
				tempMinF = json.getString("tempMinF");
			}
			if (json.has("tempMaxC")) {
				tempMaxC = json.getString("tempMaxC");
			}
			if (json.has("tempMaxF")) {
				tempMaxF = json.getString("tempMaxF");
			}
		} catch (JSONException e) {
			// A parse failure is recorded with ActionManager and logged only in debug mode. The
			// object is still built, holding whatever fields were read before the failure.
			ActionManager.getInstance().addExceptionMessage(e.getMessage());
			if(DebugHelper.isDebugEnabled()) {
				app.loge(e.getMessage());
			}
		}
	}

	/**
	 * Starts from weather_large_0001 and returns it for null, empty, non-numeric or unlisted
	 * codes. The code is trimmed and then parsed, so " 296 " becomes 296, which yields
	 * weather_large_0025 by day and weather_large_0017 by night.
	 */
	public static int getImageResourceLarge(String weatherCode, boolean day) {
		int x = R.drawable.weather_large_0001;
		if(weatherCode==null) {
			return x;
		}
		if(weatherCode.isEmpty()) {
			return x;
		}
		int y=0;
		try { 
			y = Integer.valueOf(weatherCode.trim());
		} catch(NumberFormatException nfe) {
			return x;
		}
		switch (y) {
		// With day false this case leaves the default weather_large_0001.
		case(113):
			if(day) {
				x = R.drawable.weather_large_0008;
			}
			break;
		case(116):
			if(day) {
				x = R.drawable.weather_large_0004;
			} else {
				x = R.drawable.weather_large_0002;
			}
			break;
		case(119):
			if(day) {
				x = R.drawable.weather_large_0004;
			} else {
				x = R.drawable.weather_large_0003;
			}
			break;
		// This case and the 143, 248 and 260 cases ignore the day flag.
		case(122):
			x = R.drawable.weather_large_0004;
			break;
		case(143):
			x = R.drawable.weather_large_0006;
			break;
		case(176):
		case(263):
		case(353):
			if(!day) {
				x = R.drawable.weather_large_0009;
			} else {
				x = R.drawable.weather_large_0025;
			}
			break;
		case(179):
		case(362):
		case(365):
		case(374):
			if(day) {
				x = R.drawable.weather_large_0029;
			} else {
				x = R.drawable.weather_large_0013;
			}
			break;
		case(182):
		case(185):
		case(281):
		case(284):
		case(311):
		case(314):
		case(317):
		case(350):
		case(377):
			if(day) {
				x = R.drawable.weather_large_0037;
			} else {
				x = R.drawable.weather_large_0021;
			}
			break;
		case(200):
		case(386):
		case(392):
			if(day) {
				x = R.drawable.weather_large_0032;
			} else {
				x = R.drawable.weather_large_0016;
			}
			break;
		case(227):
		case(320):
			if(day) {
				x = R.drawable.weather_large_0035;
			} else {
				x = R.drawable.weather_large_0019;
			}
			break;
		case(230):
		case(329):
		case(332):
		case(338):
			if(day) {
				x = R.drawable.weather_large_0036;
			} else {
				x = R.drawable.weather_large_0020;
			}
			break;
		case(248):
		case(260):
			x = R.drawable.weather_large_0007;
			break;
		case(266):
		case(293):
			if(day) {
				x = R.drawable.weather_large_0033;
			} else {
				x = R.drawable.weather_large_0017;
			}
			break;
		case(296):
			if(day) {
				x = R.drawable.weather_large_0025;
			} else {
				x = R.drawable.weather_large_0017;
			}
			break;
		case(299):
		case(305):
		case(356):
			if(day) {
				x = R.drawable.weather_large_0026;
			} else {
				x = R.drawable.weather_large_0010;
			}
			break;
		case(302):
		case(308):
		case(359):
			if(day) {
				x = R.drawable.weather_large_0034;
			} else {
				x = R.drawable.weather_large_0018;
			}
			break;
		case(323):
		case(326):
		case(368):
			if(day) {
				x = R.drawable.weather_large_0027;
			} else {
				x = R.drawable.weather_large_0011;
			}
			break;
		case(335):
		case(371):
		case(395):
			if(day) {
				x = R.drawable.weather_large_0028;
			} else {
				x = R.drawable.weather_large_0012;
			}
			break;
		case(389):
			if(day) {
				x = R.drawable.weather_large_0040;
			} else {
				x = R.drawable.weather_large_0024;
			}
			break;
		default:
			break;
		}
		return x;
	}

	/**
	 * Delegates to the large lookup, so both sizes resolve to the same resources.
	 */
	public static int getImageResourceSmall(String weatherCode, boolean day) {
		return getImageResourceLarge(weatherCode, day);
	}

	/**
	 * Needs both values: with tempMaxC "21" and tempMinC "12" it returns "21° / 12°", and if
	 * either is null it returns null.
	 */
	public String getMaxMinTempC() {
		if( (tempMaxC != null) && (tempMinC != null)) {
			return tempMaxC + DEGREES_SYMBOL + " / " + tempMinC + DEGREES_SYMBOL; 
		} else {
			return null;
		}
	}

	/**
	 * Works the same way as the Celsius version, using the Fahrenheit fields.
	 */
	public String getMaxMinTempF() {
		if( (tempMaxF !=null) && (tempMinF !=null) ) {
			return tempMaxF + DEGREES_SYMBOL + " / " + tempMinF + DEGREES_SYMBOL;
		} else {
			return null;
		}
	}
}
