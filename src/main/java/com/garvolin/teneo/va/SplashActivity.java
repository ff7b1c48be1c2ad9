/*
 * Entry screen that works out how the app was launched from the start intent's action, category
 * and boolean extras, stores the derived launch flags through the settings writer, and then either
 * finishes at once or shows a themed splash layout. The stored portal token decides whether the
 * speech-recognition flag may be turned on. Once the layout is shown, a SplashFinisher built with
 * this activity is posted to run 500 ms later. Each start also records a screen view with
 * analytics.
 */
package com.garvolin.teneo.va;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.ui.ThemeHelper;

import org.apache.log4j.Logger;

import unnamed.SplashFinisher;

public class SplashActivity extends Activity {

	public static final String ACTION = "action";

	public static final String ACTION_MEDIA_PLAY = "action_play";
	public static final String ACTION_MEDIA_PAUSE = "action_pause";
	public static final String ACTION_MEDIA_NEXT = "action_next";

	/**
	 * Boolean extra keys read in onCreate. A missing key reads as false, because Bundle.getBoolean
	 * defaults to false.
	 */
	public static final String LAUNCH_FROM_WIDGET = "lyra_launch_from_widget";
	public static final String LAUNCH_FROM_MEDIA_NOTIFICAITON = "lyra_launch_from_media_notification";
	public static final String CONTROLLED_RESTART = "lyra_controlled_restart";
	public static final String LAUNCH_WITH_MIC_OPEN  = "lyra_launch_with_mic_open";

	static {
		Logger.getLogger(SplashActivity.class);
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		app.loge("onCreate Settings.System.ALWAYS_FINISH_ACTIVITIES SplashAct= "+ApplicationClass.isAlwaysFinishActivities());

		final Intent intentStart = getIntent();
		final String intentStartAction = intentStart.getAction();
		final Bundle intentStartExtras = intentStart.getExtras();

		// ACTION_ASSIST is the platform action sent when the user invokes the assistant.
		boolean launchedViaAssist =
				intentStartAction != null
						&&
				intentStartAction.equals(Intent.ACTION_ASSIST);

		// Every extras-based flag is false when the intent carries no extras at all.
		boolean launchedWithMicOpen =
				intentStartExtras != null
						&&
						intentStartExtras.getBoolean(LAUNCH_WITH_MIC_OPEN);

		boolean launchedViaWidget =
				intentStartExtras != null
						&&
				intentStartExtras.getBoolean(LAUNCH_FROM_WIDGET);

		boolean launchedFromMediaNotification = 
				intentStartExtras != null
						&&
				intentStartExtras.getBoolean(LAUNCH_FROM_MEDIA_NOTIFICAITON);

		String webSessionId =
				SettingsManager.getReaderInstance().getPortalToken();

		// A null or empty portal token means no user session is stored. In that case openASR below
		// is forced to false, so an assist launch without a token does not open the mic.
		boolean needsUserInfoProvided =
				webSessionId == null
						||
				webSessionId.isEmpty();

		// Example: an assist launch with a stored token gives true. A widget-only launch gives
		// false, because only assist and mic-open count.
		boolean openASR = (launchedViaAssist||launchedWithMicOpen) && !needsUserInfoProvided;

		// We always reset transitional extras, otherwise they may generate confusion if not reset
		SettingsWriter settingWriter = SettingsManager.getWriterInstance();
		// The reset runs before the new flags are set, so values from an earlier launch cannot
		// survive, and nothing is persisted until commit.
		settingWriter.resetOnLaunchExtras();

		settingWriter.setOpenASR(openASR);
		settingWriter.setShowMediaFragment(launchedFromMediaNotification);
		settingWriter.commit();

		// An icon launch needs both the launcher category and the MAIN action; either one alone
		// does not count.
		boolean launchedViaIcon =
				intentStart.hasCategory(Intent.CATEGORY_LAUNCHER)
				&&
				intentStartAction!=null
				&&
				intentStartAction.equals(Intent.ACTION_MAIN);

		// All three must hold: this activity is not the task root, CONTROLLED_RESTART is absent or
		// false (no extras counts as absent), and at least one recognised launch source applies.
		// The settings above are already written before this check, so even a launch that finishes
		// here updates them.
		if(!isTaskRoot() && (intentStartExtras!=null ? !intentStartExtras.getBoolean(CONTROLLED_RESTART) : true) && (launchedViaIcon || launchedViaWidget || launchedViaAssist || launchedWithMicOpen || launchedFromMediaNotification)){//nonstandardLaunch

			// A launch into an already running task that is not a controlled restart
			// just closes this activity.

			finish();
			return;
		}

		// The theme is set only on the path that shows the layout, and before the container colour
		// is fetched from ThemeHelper.
		ThemeHelper.setTheme(SettingsManager.getReaderInstance().getThemeLight());

		setContentView(R.layout.splash);

		LinearLayout lyCon = findViewById(R.id.splashContainer);
		lyCon.setBackgroundColor(ThemeHelper.getColor(0,this));

		// A Handler built without a looper binds to the current thread's looper, here the main
		// thread. The finisher runs once, 500 ms after onCreate.
		new Handler().postDelayed(new SplashFinisher(this), 500);
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalyticsHelper.sendScreenView(GoogleAnalyticsHelper.ScreenName.SPLASH_ACTIVITY);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
