/*
 * Names the three weather views a caller can choose between.
 */
package com.garvolin.teneo.va.actionmanager;

public enum EWeatherDisplayType {
	Today, Tomorrow, Forecast
}
