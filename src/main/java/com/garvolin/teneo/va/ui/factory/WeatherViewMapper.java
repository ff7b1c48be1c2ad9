/*
 * Looks up the per-day views of a four-day weather forecast layout. For a day number from 1 to 4,
 * each getter returns the matching low temperature, high temperature, icon or day-name view under
 * the given root. Every getter checks the root first, then the day number, then that the view was
 * found. Each failure is thrown as a checked Exception through sneakyThrow, so callers need not
 * declare or catch it.
 */
package com.garvolin.teneo.va.ui.factory;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.LyraTextView;

import java.util.Formatter;

public class WeatherViewMapper {

	public static final String TEMPERATURE_SEPARATOR = " / ";


	/**
	 * Maps days 1 to 4 to lowTempValueView1 to 4; day 3, for example, returns lowTempValueView3. A
	 * null root, a day outside 1..4 such as 0 or 5, or a layout lacking that id each throws, with
	 * a message naming the case.
	 */
	public static LyraTextView getDayLowTempView(ViewGroup rootView, int dayCounter) {
		
		if(rootView == null) {
			throw sneakyThrow(new Exception("Weather parent container is null."));
		}

		LyraTextView view = null;

		switch(dayCounter) {
		case 1:
			view = (LyraTextView) rootView.findViewById(R.id.lowTempValueView1);
			break;
		case 2:
			view = (LyraTextView) rootView.findViewById(R.id.lowTempValueView2);
			break;
		case 3:
			view = (LyraTextView) rootView.findViewById(R.id.lowTempValueView3);
			break;
		case 4:
			view = (LyraTextView) rootView.findViewById(R.id.lowTempValueView4);
			break;
		default:
			throw sneakyThrow(new Exception("Weather forecast day counter out of bounds. Must be 1 <= counter <= 4."));
		}

		// findViewById gives null when the id is absent under rootView, and that becomes an
		// exception instead of a null result.
		if(view != null) {
			return view;
		}
		else {
			throw sneakyThrow(new Exception(new Formatter().format("Weather %s view for counter %d not found.",
					"day low temperature",
					dayCounter).toString()));
		}
	}
	
	/**
	 * Same checks and day mapping as getDayLowTempView, over the highTempValueView ids.
	 */
	public static LyraTextView getDayHighTempView(ViewGroup rootView, int dayCounter) {
		
		if(rootView == null) {
			throw sneakyThrow(new Exception("Weather parent container is null."));
		}

		LyraTextView view = null;

		switch(dayCounter) {
		case 1:
			view = (LyraTextView) rootView.findViewById(R.id.highTempValueView1);
			break;
		case 2:
			view = (LyraTextView) rootView.findViewById(R.id.highTempValueView2);
			break;
		case 3:
			view = (LyraTextView) rootView.findViewById(R.id.highTempValueView3);
			break;
		case 4:
			view = (LyraTextView) rootView.findViewById(R.id.highTempValueView4);
			break;
		default:
			throw sneakyThrow(new Exception("Weather forecast day counter out of bounds. Must be 1 <= counter <= 4."));
		}

		if(view != null) {
			return view;
		}
		else {
			throw sneakyThrow(new Exception(new Formatter().format("Weather %s view for counter %d not found.",
					"day high temperature",
					dayCounter).toString()));
		}
	}
	
	
	/**
	 * Same pattern over the forecastSmallIcon ids, returning a plain ImageView.
	 */
	public static ImageView getDayImageView(ViewGroup rootView, int dayCounter) {

		if(rootView == null) {
			throw sneakyThrow(new Exception("Weather parent container is null."));
		}

		ImageView view = null;

		switch(dayCounter) {
		case 1:
			view = (ImageView) rootView.findViewById(R.id.forecastSmallIcon1);
			break;
		case 2:
			view = (ImageView) rootView.findViewById(R.id.forecastSmallIcon2);
			break;
		case 3:
			view = (ImageView) rootView.findViewById(R.id.forecastSmallIcon3);
			break;
		case 4:
			view = (ImageView) rootView.findViewById(R.id.forecastSmallIcon4);
			break;
		default:
			throw sneakyThrow(new Exception("Weather forecast day counter out of bounds. Must be 1 <= counter <= 4."));
		}

		if(view != null) {
			return view;
		}
		else {
			throw sneakyThrow(new Exception(new Formatter().format("Weather %s view for counter %d not found.",
					"day icon",
					dayCounter).toString()));
		}
	}
	
	
	
	/**
	 * Same pattern over the dayOfWeekName ids.
	 */
	public static LyraTextView getDayNameView(ViewGroup rootView, int dayCounter) {
		if(rootView == null) {
			throw sneakyThrow(new Exception("Weather parent container is null."));
		}

		LyraTextView view = null;

		switch(dayCounter) {
		case 1:
			view = (LyraTextView) rootView.findViewById(R.id.dayOfWeekName1);
			break;
		case 2:
			view = (LyraTextView) rootView.findViewById(R.id.dayOfWeekName2);
			break;
		case 3:
			view = (LyraTextView) rootView.findViewById(R.id.dayOfWeekName3);
			break;
		case 4:
			view = (LyraTextView) rootView.findViewById(R.id.dayOfWeekName4);
			break;
		default:
			throw sneakyThrow(new Exception("Weather forecast day counter out of bounds. Must be 1 <= counter <= 4."));
		}

		if(view != null) {
			return view;
		}
		else {
			throw sneakyThrow(new Exception(new Formatter().format("Weather %s view for counter %d not found.",
					"day name",
					dayCounter).toString()));
		}
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the compiler asks for no throws
		// clause. The cast is erased at runtime, so the original checked Exception propagates
		// unchanged. The method never returns. Its RuntimeException return type lets callers write
		// throw sneakyThrow(...), so the compiler treats that branch as ending.
		throw (T) thrown;
	}

}
