/*
 * Presents the portal login screen and turns an email and password into a stored portal session.
 * onCreate reads the optional extras, binds the fields, hands each button to a listener object
 * built with this activity, writes the production portal and knowledge-base endpoints into
 * settings, and shows the environment spinner only in developer mode. performLogin sends the
 * credentials through PortalManagerOAuth.login; on success it saves the username and token and
 * finishes with RESULT_OK. LoginPIE_UPPER is a separate static form POST to the portal login
 * endpoint that folds its outcome into a JSON object with token, success, error_reason and
 * error_code keys.
 */
package com.garvolin.teneo.va;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.debug.ConfigureLog4j;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper.ScreenName;
import com.garvolin.teneo.va.debug.ScreenshotHandler;
import com.garvolin.teneo.va.network.DefaultConfig;
import com.garvolin.teneo.va.network.NetworkManager;
import com.garvolin.teneo.va.network.PortalManagerOAuth;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsReader;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.GuiUtils;
import com.garvolin.teneo.va.utils.HackUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ServerResponse;
import unnamed.PortalLoginClickListener;
import unnamed.RegisterClickListener;
import unnamed.ForgotPasswordClickListener;
import unnamed.SubmitClickListener;
import unnamed.PasswordEditorActionListener;
import unnamed.EnvironmentSelectedListener;

@SuppressWarnings("deprecation")
public class PortalLoginActivity extends PortalAbstractActivity {

    /**
     * Intent extra keys read in onCreate: a boolean that makes back presses do nothing, a message
     * shown as an error on the username field, and a username to prefill.
     */
    public static final String DISABLE_BACK_BUTTON = "disableBackButton";
    public static final String MESSAGE = "message";
    public static final String PREFILLED_USERNAME = "prefilledUsername";

    private static Logger logger = Logger.getLogger(PortalLoginActivity.class);
    /**
     * Has its selection listener attached in every onCreate, but is shown only when the
     * developer-section setting is on.
     */
    public Spinner environmentsSpinner;


    /**
     * Set by bindViews after setContentView; the validators, hideKeyboard and performLogin
     * dereference them, so those must not run before onCreate has reached bindViews.
     */
    public EditText usernameField, passwordField;
    /**
     * Used by showFieldError both as the right-hand icon and as the error icon; it is loaded in
     * onCreate before the extra message is shown, so that first error already has its icon.
     */
    public Drawable invalidFieldDrawable;

    /**
     * Null when the activity was started without extras or without these keys.
     */
    public String prefilledUsername, message;
    /**
     * False by default, so back works normally unless the caller asked otherwise.
     */
    public boolean disableBackButton = false;


    /**
     * Posts the credentials as a form body to the portal login endpoint and blocks the calling
     * thread for the whole exchange plus a fixed two-second pause. success is true only for HTTP
     * 200, and token is copied from the body when present. IOException and JSONException give
     * error_code 506 with the exception text as reason; any other throwable gives error_code 0.
     * Example: a 401 with body {"message":"x"} returns token "", success false, error_reason "No
     * error", error_code 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static JSONObject LoginPIE_UPPER(Context context, String strEmail, String strPassword)
            throws UnsupportedEncodingException, MalformedURLException, JSONException {
        // Stays false until a 200 arrives; the catch-all branch reports whatever value it had
        // reached.
        boolean status = false;
        String token = "";
        String aResponse = "";
        // Overwritten by getResponseCode and then only logged; the error codes in the result are
        // set separately.
        int iResponseCode = 506;

        String aUrlParams = URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(strEmail, "UTF-8");
        // Kept in its own variable so the log line can replace exactly this substring with a
        // masked pair.
        String passwordParam = URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(strPassword, "UTF-8");
        aUrlParams += "&" + passwordParam;
        // The device details object from PortalManagerOAuth.getDeviceDetails is serialized to a
        // JSON string and then URL-encoded as one value.
        aUrlParams += "&" + URLEncoder.encode("device_details", "UTF-8") + "=" + URLEncoder.encode(PortalManagerOAuth.getDeviceDetails(context, true).toString(), "UTF-8");
        // A fixed package name, not read from the context.
        aUrlParams += "&" + URLEncoder.encode("package_name", "UTF-8") + "=" + URLEncoder.encode("com.garvolin.teneo.va", "UTF-8");

        // the password is masked in the log
        app.loge("LOGIN_2020 params: " + aUrlParams.replace(passwordParam, URLEncoder.encode("password", "UTF-8") + "=***"));
        // "login" is appended to the base with no separator, so the base must end in a slash for
        // it to become its own path segment.
        URL url = new URL(PortalManagerOAuth.getPortalEndPointForClient() + "login");
        JSONObject aJsonResponse = new JSONObject();

        HttpURLConnection aConn = null;

        try {
            // The body is turned into bytes once so that Content-Length counts bytes sent rather
            // than characters; a two-byte UTF-8 character adds 2 to the length.
            byte[] postData = aUrlParams.getBytes(StandardCharsets.UTF_8);


            aConn = (HttpURLConnection) url.openConnection();

            // Required before getOutputStream, otherwise the body cannot be written.
            aConn.setDoOutput(true);

            aConn.setRequestMethod("POST");
            // A redirect is returned as its 3xx status instead of being followed, so it ends with
            // success false.
            aConn.setInstanceFollowRedirects(false);
            aConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            aConn.setRequestProperty("charset", "utf-8");
            aConn.setRequestProperty("Connection", "Keep-Alive");
            aConn.setRequestProperty("Content-Length", Integer.toString(postData.length));
            aConn.setRequestProperty("Accept-Encoding", "UTF-8");

            aConn.setUseCaches(true);

            aConn.addRequestProperty("Authorization", "Basic " + "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET");

            //Writing request body
            try (
                    DataOutputStream writerStream = new DataOutputStream(aConn.getOutputStream())
            ) {
                // The try-with-resources closes the output stream once the body is written, before
                // the response is read.
                writerStream.write(postData);
            }

            //Connecting
            aConn.connect();

            //Get Response
            InputStream aInputStreamResponse;

            // Blocks until the status line arrives.
            iResponseCode = aConn.getResponseCode();
            // Any status other than 200, even another 2xx such as 201, takes the error stream and
            // counts as a failure, though its body is still parsed for a token.
            if (iResponseCode != HttpURLConnection.HTTP_OK) {
                aInputStreamResponse = aConn.getErrorStream();
                status = false;
            } else {
                aInputStreamResponse = aConn.getInputStream();
                status = true;
            }
            // InputStreamReader without an explicit charset decodes with the platform default
            // charset.
            BufferedReader aResponseBufferReader = new BufferedReader(new InputStreamReader(aInputStreamResponse));

            aResponse = "";
            // readLine drops line terminators, so a multi-line body is joined with no newlines,
            // which does not change how JSON parses.
            String tempResponse = aResponseBufferReader.readLine();
            while (tempResponse != null) {
                aResponse += tempResponse;
                tempResponse = aResponseBufferReader.readLine();
            }
            aResponseBufferReader.close();

            app.loge("LoginPIE CONNECTION, getResponseCode: " + String.valueOf(iResponseCode));

            app.loge("LoginPIE CONNECTION, result: " + aResponse);

            try {
                // A fixed two-second delay on the calling thread after the reply is read; an
                // interrupt is logged and the method carries on.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                app.loge("Result, SLEEP ERROR");
            }

            aConn.disconnect();


            // An empty body becomes an empty object, so parsing succeeds and token stays the empty
            // string.
            if (aResponse.isEmpty()) aResponse = "{}";
            // A body that is not a JSON object throws JSONException here, which the handler below
            // turns into error_code 506.
            JSONObject jObj = new JSONObject(aResponse);
            if (jObj.has("token")) token = jObj.getString("token");
        }
        catch (IOException e) {
            // Reached from opening, writing or reading the connection; the caller receives success
            // false, an empty token, error_code 506 and the exception text.
            String _errorDescription = e.toString();
            app.loge("LoginPIE.IOException: " + e.toString());
            e.printStackTrace();
            JSONObject outputError = new JSONObject();

            outputError.put("token", "");
            outputError.put("success", false);
            outputError.put("error_reason", e.toString());
            outputError.put("error_code", 506);

            aConn.disconnect();

            return outputError;
        } catch (JSONException e) {
            // Same shape as the IOException result, raised when the response body does not parse.
            String _errorDescription = e.toString();
            app.loge("LoginPIE.JSONException: " + e.toString());
            e.printStackTrace();
            JSONObject outputError = new JSONObject();

            outputError.put("token", "");
            outputError.put("success", false);
            outputError.put("error_reason", e.toString());
            outputError.put("error_code", 506);

            aConn.disconnect();

            return outputError;
        } catch (Throwable e) {
            // any other failure is reported without a reason and with error code 0
            JSONObject outputError = new JSONObject();

            outputError.put("token", "");
            // Carries the status reached before the failure rather than a fixed false.
            outputError.put("success", status);
            outputError.put("error_reason", "");
            outputError.put("error_code", 0);

            aConn.disconnect();

            return outputError;
        }

        // Normal exit: error_reason is "No error" and error_code 0 whatever the HTTP status was,
        // so callers must check success.
        JSONObject aJsonOutput = new JSONObject();

        aJsonOutput.put("token", token);
        aJsonOutput.put("success", status);
        aJsonOutput.put("error_reason", "No error");
        aJsonOutput.put("error_code", 0);

        aConn.disconnect();

        return aJsonOutput;
    }


    @Override
    public void finish() {
        app.loge("finish");
        super.finish();
    }

    /**
     * These static helpers each call the instance method of the same name on the given activity,
     * which must not be null.
     */
    public static void callStopLogin(PortalLoginActivity instance) {
        instance.stopLogin();
    }

    public static void callHideKeyboard(PortalLoginActivity instance) {
        instance.hideKeyboard();
    }

    public static boolean callIsPasswordValid(PortalLoginActivity instance) {
        return instance.isPasswordValid();
    }

    public static boolean callIsEmailValid(PortalLoginActivity instance) {
        return instance.isEmailValid();
    }

    public static void callPerformLogin(PortalLoginActivity instance) {
        instance.performLogin();
    }





    /**
     * Only checks that the field is not empty, so a single space passes; as a side effect it shows
     * or clears the field's error, and showing it moves focus to the field.
     */
    public final boolean isPasswordValid() {
        if (passwordField.getText().length() == 0) {
            showFieldError(passwordField, "Please enter your password");
            return false;
        } else {
            clearFieldError(passwordField);
            return true;
        }
    }

    /**
     * Only checks for emptiness, with no check of address format; like the password check it also
     * sets or clears the field's error.
     */
    public final boolean isEmailValid() {
        if (usernameField.getText().length() == 0) {
            showFieldError(usernameField, "Please enter your email address");
            return false;
        }

        clearFieldError(usernameField);

        return true;
    }



    /**
     * Undoes both parts set by showFieldError, the error popup and the right-hand icon.
     */
    public final void clearFieldError(EditText field) {
        field.setError(null, null);
        field.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window would supply the token; the username field is used, so it must
        // already be bound.
        imm.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int _requestCode, int _resultCode, Intent data) {
        app.loge("onActivityResult : " + _requestCode + " " + _resultCode);

        // A RESULT_OK for request code 1000, which performLogin uses to open the landing screen,
        // or 1002 also closes this screen as a successful login; the parent still receives every
        // result.
        if ((_requestCode == 1000 || _requestCode == 1002)
                && _resultCode == RESULT_OK) {
            returnLoginOk();
        }
        super.onActivityResult(_requestCode, _resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the extra is set, back presses are dropped entirely and the screen closes only
        // through its buttons, the Close menu item or a login.
        if (!disableBackButton) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        app.loge("onCreate Settings.System.ALWAYS_FINISH_ACTIVITIES PortalLoginAct= " + ApplicationClass.isAlwaysFinishActivities());
        super.onCreate(savedInstanceState);

        HackUtils.doNotSetThatThreadPolicy();

        // A fresh cookie store is made the process-wide default on each onCreate, so
        // HttpURLConnection drops cookies from any earlier session; NetworkManager keeps a
        // reference to the same store.
        NetworkManager.cookieManager = new CookieManager();
        CookieHandler.setDefault(NetworkManager.cookieManager);
        // Must come before every findViewById below.
        setContentView(R.layout.portal_login);

        // From API 10 on, the thread policy is replaced with one that permits every operation, so
        // blocking network calls on the main thread are not rejected by StrictMode.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        getActionBar().setTitle("Login");


        final Intent callerIntent = getIntent();
        final Bundle bundle = callerIntent.getExtras();

        // With no extras the defaults stay: back enabled, no prefill and no message; getBoolean
        // gives false for a missing key.
        if (bundle != null) {
            disableBackButton = bundle.getBoolean(DISABLE_BACK_BUTTON);
            prefilledUsername = bundle.getString(PREFILLED_USERNAME);
            message = bundle.getString(MESSAGE);
        }

        final Button buttonCancel = (Button) findViewById(R.id.portal_login_cancel);
        buttonCancel.setOnClickListener(new PortalLoginClickListener(this));

        final LinearLayout layoutRegister = (LinearLayout) findViewById(R.id.portal_login_register);
        layoutRegister.setOnClickListener(new RegisterClickListener(this));


        final TextView buttonRegister = (TextView) layoutRegister.findViewById(R.id.portal_login_register_click);
        // The underline spans the whole link text; the forgot-password link below gets the same
        // treatment.
        SpannableString content1 = new SpannableString(buttonRegister.getText());
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        buttonRegister.setText(content1);

        final LinearLayout layoutForgotPwd = (LinearLayout) findViewById(R.id.portal_login_forgot_pwd);
        layoutForgotPwd.setOnClickListener(new ForgotPasswordClickListener(this));

        final TextView buttonForgotPwd = (TextView) layoutForgotPwd.findViewById(R.id.portal_login_forgot_pwd_click);
        SpannableString content = new SpannableString(buttonForgotPwd.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        buttonForgotPwd.setText(content);

        final Button buttonSubmit = (Button) findViewById(R.id.portal_login_submit);
        buttonSubmit.setOnClickListener(new SubmitClickListener(this));

        // This local shadows the field of the same name but finds the same view, since bindViews
        // looks up the same id.
        EditText passwordField = (EditText) findViewById(R.id.portal_login_password);
        passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this, buttonSubmit));

        // Must run before the prefill and message steps, which use usernameField.
        bindViews();
        passwordField.setTypeface(Typeface.DEFAULT);
        Drawable validFieldIcon = getResources().getDrawable(R.drawable.icon_valid_field);
        invalidFieldDrawable = getResources().getDrawable(R.drawable.icon_invalid_field);

        // With a prefilled username, focus moves to the password so the user only has to type it.
        if (prefilledUsername != null && !prefilledUsername.isEmpty()) {
            usernameField.setText(prefilledUsername);
            passwordField.setFocusableInTouchMode(true);
            passwordField.requestFocus();
        }

        // A message of only whitespace is skipped. Otherwise it appears as an error on the
        // username field, and because showFieldError requests focus, focus ends on the username
        // even after a prefill.
        if (message != null && !message.trim().isEmpty()) {
            showFieldError(usernameField, message);
        }

        // Dark theme only: darker root background, a drop-shadow container with 20 dp of padding
        // converted to pixels, and recoloured links and fields.
        if (ThemeHelper.isThemeDark()) {
            ScrollView aLayout = (ScrollView) findViewById(R.id.portal_login_root);

            aLayout.setBackgroundColor(getResources().getColor(R.color.lyra_black_dark));


            int paddingPixel = GuiUtils.getPixelsForDip(this, 20.0F);

            final FrameLayout container = (FrameLayout) findViewById(R.id.portal_login_container);
            container.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_row_drop_shadow_darker));
            container.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);

            ((LyraTextView) findViewById(R.id.portal_login_forgot_pwd_click)).setTextColor(getResources().getColor(R.color.lyra_black_dark));
            ((LyraTextView) findViewById(R.id.portal_login_register_message)).setTextColor(getResources().getColor(R.color.lyra_black_dark));
            ((LyraTextView) findViewById(R.id.portal_login_register_click)).setTextColor(getResources().getColor(R.color.lyra_black_dark));
            ((EditText) findViewById(R.id.portal_login_username)).setTextColor(Color.WHITE);
            ((EditText) findViewById(R.id.portal_login_password)).setTextColor(Color.WHITE);
        }

        //Reading of settings
        SettingsReader aSettingsReader = SettingsManager.getReaderInstance();
        SettingsWriter aSettingsWriter = SettingsManager.getWriterInstance();

        DefaultConfig aDefaultConf = new DefaultConfig("Production");

        // Every onCreate overwrites the stored portal and solution endpoints with the production
        // constants and commits them, replacing any endpoint chosen earlier.
        aSettingsWriter.setPortalUrl(DefaultConfig.PORTAL_ENPOINT);
        aSettingsWriter.setSolutionEndpoint(DefaultConfig.KB_ENDPOINT);
        aSettingsWriter.commit();


        app.loge("INIT as PRODUCTION, Portal: " + DefaultConfig.PORTAL_ENPOINT);
        app.loge("INIT as PRODUCTION, KB: " + DefaultConfig.KB_ENDPOINT);

        environmentsSpinner = (Spinner) findViewById((R.id.environments_spinner));
        TextView aLblEnvironmentsTitle = (TextView) findViewById(R.id.environments_title);
        environmentsSpinner.setOnItemSelectedListener(new EnvironmentSelectedListener(this));

        // When the developer flag is off both the spinner and its title are hidden; when it is on,
        // the title keeps its layout visibility.
        if (aSettingsReader.getShowDevelopersSection()) {
            app.loge("onCreate.DEVELOPER MODE = TRUE;");
            environmentsSpinner.setVisibility(View.VISIBLE);
            environmentsSpinner.setVisibility(View.VISIBLE);
        } else {
            app.loge("onCreate.DEVELOPER MODE = FALSE;");
            environmentsSpinner.setVisibility(View.GONE);
            aLblEnvironmentsTitle.setVisibility(View.GONE);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Create actionbar items
        menu.add(0, 2, 1, "Feedback");
        // Item ids 1 and 2 are the ones matched in onOptionsItemSelected; the order argument
        // places Feedback before Close.
        menu.add(0, 1, 2, "Close");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menu listener
        String username = null;
        // The username is read defensively because the menu may be used before the views are
        // bound; it can stay null.
        if ((usernameField != null) && (usernameField.getText() != null)) {
            username = usernameField.getText().toString();
        }
        switch (item.getItemId()) {

            case 1:   // CLOSE
                finish();
                return true;
            case 2:   // FEEDBACK
                ScreenshotHandler.sendBetaReport(this, username);
                return true;
            default:
                // Other ids go to the parent's two-argument overload together with the username.
                return super.onOptionsItemSelected(item, username);
        }
    }






    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Only logs; no permission outcome changes the screen's behaviour.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        app.loge("onRequestPermissionsResult, grantResults:" + grantResults + " , permissions: " + permissions);
        app.loge("requestCode: " + requestCode);
        app.loge("BYPASSING READ_PHONE_STATE onActResult");
    }

    @Override
    public void onStart() {
        app.loge("onStart");
        super.onStart();
        // Sent on every start, including a return from another activity.
        GoogleAnalyticsHelper.sendScreenView(ScreenName.PORTAL_LOGIN_ACTIVITY);

        app.loge("BYPASSING READ_PHONE_STATE onCreate");
    }

    @Override
    public void onStop() {
        app.loge("onStop");

        super.onStop();
    }


    public final void bindViews() {
        usernameField = (EditText) findViewById(R.id.portal_login_username);
        passwordField = (EditText) findViewById(R.id.portal_login_password);
    }

    /**
     * Runs the whole login on the calling thread. The stored token is cleared and committed first,
     * so a failed attempt leaves no old token behind.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void performLogin() {
        app.loge("Login tap > DefaultConfig.KB_ENDPOINT: " + DefaultConfig.KB_ENDPOINT);
        app.loge("Login tap > DefaultConfig.PORTAL_ENPOINT: " + DefaultConfig.PORTAL_ENPOINT);
        app.loge("Login tap > New KB: " + DefaultConfig.getDefaultKBEndPoint());
        app.loge("Login tap > New Portal: " + DefaultConfig.getDefaultPortalEndPoint());



        String aUsername = usernameField.getText().toString();
        String aPassword = passwordField.getText().toString();


        SettingsWriter aSettingsWriter = SettingsManager.getWriterInstance();
        aSettingsWriter.setPortalToken(null);
        aSettingsWriter.commit();

        try {
            app.loge("attempting to login user " + aUsername);

            // Blocks until the portal replies; the resulting JSON is read through ServerResponse.
            JSONObject aJsonStatus = PortalManagerOAuth.login(this, aUsername, aPassword);

            app.loge("PortalManagerOAuth_Response: " + aJsonStatus.toString());
            ServerResponse serverResponse = new ServerResponse(this, aJsonStatus);
            if (serverResponse.isSuccess()) {
                // QA and DEV each configure Log4j, so if both report true it is configured twice.
                if (DefaultConfig.isQA()) {
                    app.loge("QA Environment is on, Activating Logging (Log4j)");
                    ConfigureLog4j.configure();
                }

                if (DefaultConfig.isDEV()) {
                    app.loge("DEV Environment is on, Activating Logging (Log4j)");
                    ConfigureLog4j.configure();
                }

                app.loge("successful login for user " + aUsername);
                // A different user from the stored one causes a full settings reset first, so
                // nothing from the previous user carries over; the same username keeps its
                // settings. The reset comes before the new username and token are written, so they
                // survive it.
                if (!aUsername.equals(SettingsManager.getReaderInstance().getPortalUserName())) {
                    app.loge("clearing all settings");
                    SettingsWriter aSettingsWriter1 = SettingsManager.getWriterInstance();
                    aSettingsWriter1.resetAllSettings(this);
                    aSettingsWriter1.commit();
                }

                SettingsWriter aSettingsWriter1 = SettingsManager.getWriterInstance();
                aSettingsWriter1.setPortalUsername(aUsername);
               aSettingsWriter1.setPortalToken(serverResponse.getToken());

                // Both tutorial flags are set on every successful login.
                aSettingsWriter1.setShowTutorial(true);
                aSettingsWriter1.setChangeTutorialState(true);
                aSettingsWriter1.commit();
                returnLoginOk();
            } else {
                int errorCode = serverResponse.getErrorCode();
                String errorReason = serverResponse.getErrorReason();
                app.loge("unsuccessful login for user" + aUsername + " - " + errorCode + " - " + errorReason);
                // Error codes below 100 are shown inline on the username field. Codes of 100 and
                // above, such as 506, open the landing screen with clearSettings set; a RESULT_OK
                // from it is then handled in onActivityResult and closes this screen.
                if (errorCode < 100) {
                    showFieldError(usernameField, errorReason);
                } else {
                    app.loge("LOGIN_EXCEPTION");
                    Intent portalLandingIntent = new Intent(this, PortalLandingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("clearSettings", true);
                    portalLandingIntent.putExtras(bundle);
                    startActivityForResult(portalLandingIntent, 1000);
                }
            }
        } catch (IOException e) {
            // Connection and parse failures go to ActionManager with a fixed message; the stored
            // token stays null afterwards.
            ActionManager.getInstance().handleFailure(this, e, null,
                    "Connection error with the portal");
            app.loge("exception in user login 2: " + e);
        } catch (JSONException e) {
            ActionManager.getInstance().handleFailure(this, e, null,
                    "Connection error with the portal");
            app.loge("exception in user login 3:" + e.toString());
        }
    }

    public final void returnLoginOk() {
        app.loge("returnLoginOK");
        Intent returnIntent = new Intent();
        // The caller sees RESULT_OK with an intent that has no extras.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public final void showFieldError(EditText field, String errorMessage) {
        // The same icon is shown as the right-hand drawable and as the error icon, and focus moves
        // to the field.
        field.setCompoundDrawablesWithIntrinsicBounds(null, null, invalidFieldDrawable, null);
        field.setError(errorMessage, invalidFieldDrawable);
        field.requestFocus();
    }

    public final void stopLogin() {
        app.loge("stopLogin");
        // Finishes without setting a result, so the caller receives the default RESULT_CANCELED.
        finish();
    }


}
