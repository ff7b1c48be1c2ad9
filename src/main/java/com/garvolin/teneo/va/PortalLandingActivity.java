/*
 * Presents the portal landing screen, which offers login or registration, and starts each one as a
 * sub-activity for result. If either returns RESULT_OK, or a portal token is already stored on
 * resume, it sets RESULT_OK and finishes, so its caller sees a successful sign-in. During
 * creation, flags from the saved state, or from the intent extras when there is none, can open
 * login at once and reset all settings. The Back key does nothing on this screen.
 */
package com.garvolin.teneo.va;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper.ScreenName;
import com.garvolin.teneo.va.debug.ScreenshotHandler;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.GuiUtils;
import com.garvolin.teneo.va.utils.HackUtils;

import org.apache.log4j.Logger;

import unnamed.LoginClickListener;
import unnamed.PortalLandingClickListener;

/*
 * Shows the login or onboarding to Portal dialog, and launches
 * register dialog.
 */
public class PortalLandingActivity extends BaseActivity  {

	static {
		Logger.getLogger(PortalLandingActivity.class);
	}
	
	/**
	 * Bundle keys read in onCreate: the first opens login at once, the second resets all settings.
	 */
	public final static String JUMP_TO_LOGIN = "jumpToLogin";
	public final static String CLEAR_SETTINGS = "clearSettings";
	
	/**
	 * Request codes checked in onActivityResult, where both get the same success handling.
	 */
	private final static int LOGIN_REQUEST_CODE = 1001;
	private final static int REGISTER_REQUEST_CODE = 1002;
	
	/**
	 * Username passed on to the login screen. It is read from the saved state or intent extras and
	 * written back in onSaveInstanceState.
	 */
	public String prefilledUsername;

	// Accessors used by the button listeners
	public static void onLoginClicked(PortalLandingActivity activity) {
		activity.launchLogin();
	}

	public static void onRegisterClicked(PortalLandingActivity activity) {
		activity.launchRegister();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		app.loge("onCreate Settings.System.ALWAYS_FINISH_ACTIVITIES PortalLandAct= " + ApplicationClass.isAlwaysFinishActivities());
		app.loge("onCreate implicit clear settings : " + (getIntent().getExtras() != null ? getIntent().getExtras().getBoolean(CLEAR_SETTINGS) : null));
		app.loge("onCreate savedInstanceState clear settings : " + (savedInstanceState != null ? savedInstanceState.getBoolean(CLEAR_SETTINGS) : null));
		
		super.onCreate(savedInstanceState);
		HackUtils.doNotSetThatThreadPolicy();
		setContentView(R.layout.portal_landing);
		
		// On first creation there is no saved state, so the intent extras take its place and the
		// same keys are read from either source.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		
		if (savedInstanceState != null) {
			prefilledUsername = savedInstanceState.getString("prefilledUsername");
			String loginErrorMessage = savedInstanceState.getString("message");
			// The message read above travels with this jump to the login screen.
			if (savedInstanceState.getBoolean(JUMP_TO_LOGIN)) {
				app.loge("jumping to login");
				launchLoginWithMessage(loginErrorMessage);
			}
			
			// The reset is made on the writer and then committed. onSaveInstanceState stores this
			// flag as false, so only the original intent can trigger it, not a recreation.
			if (savedInstanceState.getBoolean(CLEAR_SETTINGS)) {
				app.loge("clearing all settings");
				SettingsWriter writer = SettingsManager.getWriterInstance();
				writer.resetAllSettings(this);
				writer.commit();
			}
		}

		if(ThemeHelper.isThemeDark()){
			ScrollView root = (ScrollView)findViewById(R.id.portal_landing_root);
			root.setBackgroundColor(getResources().getColor(R.color.lyra_black_dark));
			
			// Padding is set after the background because setting a background drawable can
			// replace a view's padding.
			int pad = GuiUtils.getPixelsForDip(this, 20.0F);
			
			LinearLayout loginContainer = (LinearLayout)findViewById(R.id.portal_landing_login_container);
			loginContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_row_drop_shadow_darker));
			loginContainer.setPadding(pad, pad, pad, pad);
			((LyraTextView)findViewById(R.id.portal_landing_login_message)).setTextColor(getResources().getColor(R.color.lyra_white_dark));

			LinearLayout registerContainer = (LinearLayout)findViewById(R.id.portal_landing_register_container);
			registerContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_row_drop_shadow_darker));
			registerContainer.setPadding(pad, pad, pad, pad);
			((LyraTextView)findViewById(R.id.portal_landing_register_message)).setTextColor(getResources().getColor(R.color.lyra_white_dark));
		}

		((Button) findViewById(R.id.portal_login)).setOnClickListener(new LoginClickListener(this));
		((Button) findViewById(R.id.portal_register)).setOnClickListener(new PortalLandingClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 2 is the id that onOptionsItemSelected handles; it is placed at order 1.
		menu.add(Menu.NONE, 2, 1, "Feedback");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			ScreenshotHandler.sendBetaReport(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}		
	}
	
	@Override
	public void onBackPressed() {
		// Super is not called, so the Back key cannot dismiss this screen.
		return;
	}
	
	@Override
	public void onResume() {
		app.loge("onResume");
		super.onResume();
		
		// Covers a token that was stored before this screen came to the front. The screen reports
		// success and closes without waiting for a choice.
		if (SettingsManager.getReaderInstance().getPortalToken() != null) {
			app.loge("onResume : finishing activity");
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		app.loge("onSaveInstanceState");
		super.onSaveInstanceState(outState);
		// Written as false so that recreating from this bundle never repeats the settings reset.
		// JUMP_TO_LOGIN is not written, so it reads as false and login is not reopened either.
		outState.putBoolean(CLEAR_SETTINGS, false);
		outState.putString("prefilledUsername", prefilledUsername);
	}

	@Override
	public void onStart() {
		app.loge("onStart");
		super.onStart();
		GoogleAnalyticsHelper.sendScreenView(ScreenName.PORTAL_LANDING_ACTIVITY);
	}

	@Override
	public void onStop() {
		app.loge("onStop");
		super.onStop();
	}
	
	@Override
	public void finish() {
		app.loge("finish");
		super.finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		app.loge("onActivityResult : " + requestCode + ' ' + resultCode);
		
		// These literals equal LOGIN_REQUEST_CODE and REGISTER_REQUEST_CODE. A cancelled or failed
		// result leaves this screen open so the user can choose again.
		if (requestCode == 1001 || requestCode == 1002) {
			if (resultCode == Activity.RESULT_OK) {
				app.loge("onActivityResult : finishing activity");
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			}
		}
	}

	public final void launchLogin() {
		launchLoginWithMessage(null);
	}
	
	/**
	 * Extras, the message included, are attached only when a non-empty prefilled username exists.
	 * Otherwise the login screen starts with no extras and the message is not passed.
	 */
	public final void launchLoginWithMessage(String message) {
		Intent loginIntent = new Intent(this, PortalLoginActivity.class);
		
		if (prefilledUsername != null && !prefilledUsername.isEmpty()) {
			Bundle args = new Bundle();
			args.putString("prefilledUsername", prefilledUsername);
			args.putString("message", message);
			loginIntent.putExtras(args);
		}
		startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
	}
	
	public final void launchRegister() {
		Intent registerIntent = new Intent(this, PortalRegisterActivity.class);
		startActivityForResult(registerIntent, REGISTER_REQUEST_CODE);
	}

}
