/*
 * Shows a registration form for a portal account, checks each field, and submits the account to
 * the portal. onCreate binds the five fields to their views, loads the valid and invalid icons,
 * and attaches listener objects built with this activity. It also applies dark-theme colours. Each
 * validate method marks one field with the valid icon or an error and can move focus to it.
 * validateAll runs all five. registerUserToPortal reformats the date of birth and calls
 * PortalManagerOAuth.register; on success it stores the username and token and finishes with
 * RESULT_OK, and on failure it shows the server's reason on the username field.
 */
package com.garvolin.teneo.va;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.debug.ScreenshotHandler;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.network.PortalManagerOAuth;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.GuiUtils;
import com.garvolin.teneo.va.utils.HackUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ServerResponse;
import unnamed.DateOfBirthFocusListener;
import unnamed.CancelRegisterClickListener;
import unnamed.SubmitRegisterClickListener;
import unnamed.DateOfBirthClickListener;
import unnamed.UsernameFocusListener;
import unnamed.PasswordFocusListener;
import unnamed.PortalFocusListener;
import unnamed.FirstNameTextWatcher;
import unnamed.ActivityFocusListener;
import unnamed.LastNameTextWatcher;

public class PortalRegisterActivity extends PortalAbstractActivity
{	
	private static final Logger logger = Logger.getLogger(PortalRegisterActivity.class);	
	public EditText usernameField;
	public EditText passwordField;
	
	public EditText firstNameField;
	public EditText lastNameField;
	public EditText dateOfBirthField;

	/**
	 * Loaded in onCreate. showError, clearError and showValidIcon put these on the right-hand side
	 * of a field, so they must be set before any validate method runs.
	 */
	public Drawable validIcon;
	public Drawable invalidIcon;

	/**
	 * Used with find(), so one upper- or lowercase letter anywhere in the password is enough.
	 * \p{Lu} and \p{Ll} also match letters outside ASCII.
	 */
	public static final Pattern letterPattern = Pattern.compile("[\\p{Lu}\\p{Ll}]{1,}");
	/**
	 * Also used with find(): a single digit anywhere in the password satisfies it.
	 */
	public static final Pattern digitPattern = Pattern.compile("\\d{1,}");	
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		app.loge("onCreate Settings.System.ALWAYS_FINISH_ACTIVITIES PortalRegAct= "+ApplicationClass.isAlwaysFinishActivities());
		super.onCreate( savedInstanceState );
		HackUtils.doNotSetThatThreadPolicy();
		setContentView( R.layout.portal_register );
		getActionBar().setTitle( "Register" );
		
		Button cancelButton = ( Button ) findViewById( R.id.portal_register_cancel );
		cancelButton.setOnClickListener( new CancelRegisterClickListener(this));
		
		Button submitButton = ( Button ) findViewById( R.id.portal_register_submit );
		submitButton.setOnClickListener( new SubmitRegisterClickListener(this) );
		
		
		// Loaded before the listeners are attached because every validator draws one of these
		// icons.
		validIcon = getResources().getDrawable( R.drawable.icon_valid_field );
		invalidIcon = getResources().getDrawable( R.drawable.icon_invalid_field );
		
		// Must run before initListeners and the typeface and click setup below, because they all
		// use the field references that bindViews fills.
		bindViews();
		initListeners();
		
        passwordField.setTypeface(Typeface.DEFAULT);
        
        dateOfBirthField.setOnClickListener( new DateOfBirthClickListener (this));
        
        // In dark theme the root, the container and four of the text fields are recoloured; the
        // date of birth field keeps its colour. The locals look up the same views that bindViews
        // already stored.
        if ( ThemeHelper.isThemeDark() )
        {
        	ScrollView scrollViewRoot = (ScrollView) findViewById( R.id.portal_register_root );
        	scrollViewRoot.setBackgroundColor( getResources().getColor( R.color.lyra_black_dark ) );
        	
        	// 20 dp converted to pixels for this display, then applied to all four sides of the
        	// container.
        	int padding = GuiUtils.getPixelsForDip( this, 20 );
        	
        	FrameLayout container = ( FrameLayout ) findViewById( R.id.portal_register_container );
        	container.setBackgroundDrawable( getResources().getDrawable( R.drawable.bg_row_drop_shadow_darker ) );
        	container.setPadding( padding, padding, padding, padding );
        	
        	EditText usernameField = ( EditText ) findViewById( R.id.portal_register_username );
        	usernameField.setTextColor( getResources().getColor( R.color.lyra_white_dark ) );
        	
        	EditText passwordField = ( EditText ) findViewById( R.id.portal_register_password );
        	passwordField.setTextColor( getResources().getColor( R.color.lyra_white_dark ) );
        	
        	EditText firstNameField = ( EditText ) findViewById( R.id.portal_register_first_name );
        	firstNameField.setTextColor( getResources().getColor( R.color.lyra_white_dark ) );
        	
        	EditText lastNameField = ( EditText ) findViewById( R.id.portal_register_last_name );
        	lastNameField.setTextColor( getResources().getColor( R.color.lyra_white_dark ) );
        }
	}
	/**
	 * Attaches the focus listener and text watcher to the last-name field.
	 */
	public final void setupLastNameListeners()
	{
		lastNameField.setOnFocusChangeListener(new ActivityFocusListener(this));
		
		LastNameTextWatcher lastNameTextWatcher = new LastNameTextWatcher(this);
		lastNameField.addTextChangedListener(lastNameTextWatcher);
        
	}

	public final void setupPasswordListener()
	{
		passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));		
	}

	public final void setupUsernameListener()
	{
		usernameField.setOnFocusChangeListener(new UsernameFocusListener(this));	}

	/**
	 * The first-name field is wired in setupFirstNameListeners. The last-name field is wired in
	 * setupLastNameListeners.
	 */
	public final void initListeners()
	{
		setupUsernameListener();
		setupPasswordListener();
		setupFirstNameListeners();
		setupLastNameListeners();
		setupDateOfBirthListener();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		GoogleAnalyticsHelper.sendScreenView( GoogleAnalyticsHelper.ScreenName.PORTAL_REGISTER_ACTIVITY );
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		menu.add( Menu.NONE, 2, 1, "Feedback" );
		menu.add( Menu.NONE, 1, 2, "Close" );
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected( final MenuItem item )
	{
		// Null when the field is unbound or has no text object. The username is passed to the
		// feedback report and to the base class.
		String username = ( usernameField == null || usernameField.getText() == null ) ?
				null : usernameField.getText().toString();
		
		// IDs 1 and 2 match the Close and Feedback items added in onCreateOptionsMenu; any other
		// item goes to the base class.
		switch ( item.getItemId() )
		{
			case 1:
				finish();
				return true;
				
			case 2:
				ScreenshotHandler.sendBetaReport( this, username );
				return true;
		}
		
		return super.onOptionsItemSelected( item, username );
	}
	
	
	/**
	 * Puts the invalid icon on the field's right side and attaches the message with the same icon;
	 * clearError removes both.
	 */
	public final void showError( EditText field, String error )
	{
		field.setCompoundDrawablesWithIntrinsicBounds(null, null, invalidIcon, null);
		field.setError(error, invalidIcon);
	}
	
	public final void clearError( EditText field )
	{
		field.setError( null, null );
		field.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
	
	/**
	 * Replaces only the right-hand drawable and does not call setError(null), so an error attached
	 * earlier stays on the field.
	 */
	public final void showValidIcon( EditText field)
	{
		field.setCompoundDrawablesWithIntrinsicBounds(null, null, validIcon, null);
	}
	


	public final void bindViews()
	{
		usernameField = (EditText) findViewById(R.id.portal_register_username);
		passwordField = (EditText) findViewById(R.id.portal_register_password);
		
		firstNameField = (EditText) findViewById(R.id.portal_register_first_name);
		lastNameField = (EditText) findViewById(R.id.portal_register_last_name);
		dateOfBirthField = (EditText) findViewById(R.id.portal_register_date_of_birth);
		
	}
	
	/**
	 * Any view in the window can supply the token; this one uses usernameField, so bindViews must
	 * have run first.
	 */
	public final void hideKeyboard()
	{
		InputMethodManager inputManager = (InputMethodManager)this.getSystemService( Context.INPUT_METHOD_SERVICE );
		
		inputManager.hideSoftInputFromWindow( usernameField.getWindowToken(), 0 );
	}
	
	/**
	 * The non-short-circuit & makes every validator run, so every field gets its icon or error.
	 * The current isValid is passed as takeFocus, so only the first failing field requests focus.
	 * For example, if the email and last name both fail, the email validator takes focus and the
	 * last-name validator is called with false.
	 */
	public final boolean validateAll()
	{
		boolean isValid = true;
		isValid = isValid & validateEmail(true, isValid);
		isValid = isValid & validatePassword( true, isValid );
		isValid = isValid & validateFirstName( true, isValid);
		isValid = isValid & validateLastName( true, isValid);
		isValid = isValid & validateDateOfBirth( true, isValid);
		
		return isValid;
	}
	
	/**
	 * Matches the whole text against Android's Patterns.EMAIL_ADDRESS. showIcon is not read: a
	 * match always shows the valid icon. On failure, focus moves only when takeFocus is true.
	 */
	public final boolean validateEmail( boolean showIcon, boolean takeFocus )
	{
		if ( Patterns.EMAIL_ADDRESS.matcher( usernameField.getText() ).matches() )
		{
			showValidIcon( usernameField );
			return true;
		}
		else
		{
			showError( usernameField, "Please provide a valid email address");
			
			if ( takeFocus )
			{
				usernameField.requestFocus();
			}
			
			return false;
		}
	}
	
	/**
	 * The text is trimmed first, so leading and trailing spaces do not count toward the length.
	 */
	public final boolean validatePassword( boolean showIcon, boolean takeFocus )
	{
		String password = passwordField.getText().toString().trim();
		
		// Needs at least 7 characters, one digit and one letter. "abc1234" passes; "1234567" fails
		// for lack of a letter, and "abc123" fails on length.
		if ( password.length() >= 7 && digitPattern.matcher( password ).find() && letterPattern.matcher( password ).find() )
		{
			if ( showIcon )
			{
				showValidIcon( passwordField );
			}
			else
			{
				clearError( passwordField );
			}
			
			return true;
		}
		else
		{
			showError( passwordField, "Please enter a password of at least 7 characters, containing at least one number.");
			
			if ( takeFocus )
			{
				passwordField.requestFocus();
			}
			
			return false;
		}
	}
	
	/**
	 * Any non-empty text passes, even spaces alone. On success, showIcon chooses between showing
	 * the valid icon and just clearing the marker.
	 */
	public final boolean validateFirstName( boolean showIcon, boolean takeFocus )
	{
		if ( firstNameField.length() == 0 )
		{
			showError( firstNameField, "Please provide your first name");
			
			if ( takeFocus )
			{
				firstNameField.requestFocus();
			}
			
			return false;
		}
		else
		{
			if ( showIcon )
			{
				showValidIcon( firstNameField );
			}
			else
			{
				clearError( firstNameField);
			}
			
			return true;
		}
	}
	
	/**
	 * Applies the same non-empty rule and icon choice as validateFirstName, to the last-name
	 * field.
	 */
	public final boolean validateLastName( boolean showIcon, boolean takeFocus )
	{
		if ( lastNameField.length() == 0 )
		{
			showError( lastNameField, "Please provide your last name" );
			
			if ( takeFocus )
			{
				lastNameField.requestFocus();
			}
			
			return false;
		}
		else
		{
			if ( showIcon )
			{
				showValidIcon( lastNameField );
			}
			else
			{
				clearError( lastNameField);
			}
			
			return true;
		}
	}
	
	/**
	 * Reads all five fields, sends them in a single register call, and either finishes with
	 * RESULT_OK or leaves the form open with an error.
	 */
	public void registerUserToPortal()
	{
		usernameField.requestFocus();
		final String username = usernameField.getText().toString();
		final String password = passwordField.getText().toString();
		final String name = firstNameField.getText().toString();
		final String surname = lastNameField.getText().toString();
		String dob;
		
		if ( dateOfBirthField.getText() != null && ! dateOfBirthField.getText().toString().isEmpty() )
		{
			app.loge("UNFILTERED: "+dateOfBirthField.getText().toString());
			// Keeps only digits, dots and slashes, removing spaces and any other characters before
			// splitting.
			dob = dateOfBirthField.getText().toString().replaceAll("[^0-9./]", "");
			app.loge("FILTERED: "+dob);
			
			
			String[] dates = dob.split("/");
			// Expects day/month/year order with at least three parts. Converting each part to an
			// int drops leading zeros, so a day written 05 becomes 5.
			int dayInt = Integer.valueOf(dates[0].trim());
			int monthInt = Integer.valueOf(dates[1].trim());
			int yearInt = Integer.valueOf(dates[2].trim());
			
			// Only the month is zero-padded. Parts 5, 3 and year Y become 5-03-Y; parts 12, 11 and
			// Y become 12-11-Y.
			dob = dayInt+"-"+((monthInt < 10) ? "0" : "")+monthInt+"-"+yearInt;
		}
		else
		{
			// An empty field sends null as the date of birth.
			dob = null;
		}
		
		SettingsWriter settingsWriter = SettingsManager.getWriterInstance();
		
		// The stored token is cleared and committed before the call, so a failed or thrown
		// registration leaves no previously stored token behind.
		settingsWriter.setPortalToken( null );
		settingsWriter.commit();
		
		app.loge( "attempting to register user" + username );
		
		try
		{
			JSONObject jsonObject = PortalManagerOAuth.register(this, username, password, name, surname, dob, "yes");
			
			ServerResponse serverResponse = new ServerResponse( this, jsonObject );
			
			if ( serverResponse.isSuccess() )
			{
				app.loge( "successful register for user" + username);
				
				// A fresh writer commits the username, the new token and both tutorial flags
				// together, before RESULT_OK is returned to the caller.
				settingsWriter = SettingsManager.getWriterInstance();
				
				settingsWriter.setPortalUsername( username );
				settingsWriter.setPortalToken( serverResponse.getToken() );
				settingsWriter.setShowTutorial(true);
				settingsWriter.setChangeTutorialState(true);

				settingsWriter.commit();
				
				Intent intent = new Intent();
				setResult( RESULT_OK, intent );
				finish();
			}
			else
			{
				app.loge( "unsuccessful login" + " for user" + username + " - " + serverResponse.getErrorCode() + " - " + serverResponse.getErrorReason() );

				// The keyboard is hidden and the form scrolled to the top so that the server's
				// reason, shown on the username field, is visible.
				hideKeyboard();
				
				ScrollView scrollViewRoot = (ScrollView) getWindow().getDecorView()
						.getRootView().findViewById( R.id.portal_register_root );
				scrollViewRoot.fullScroll( ScrollView.FOCUS_UP );
				
				showError( usernameField, serverResponse.getErrorReason());
				usernameField.requestFocus();
			}
		}
		catch (IOException e)
		{
			// IOException and JSONException take the same path and message. The activity is not
			// finished, so the form stays open.
			ActionManager.getInstance().handleFailure( this, e, null, "Connection error with the portal");
			app.loge("exception in user registration" + e);
		}
		catch (JSONException e)
		{
			ActionManager.getInstance().handleFailure( this, e, null, "Connection error with the portal");
			app.loge("exception in user registration" + e);
		}
	}
	
	
	public final void setupDateOfBirthListener()
	{
		dateOfBirthField.setOnFocusChangeListener(new DateOfBirthFocusListener(this));
	}

	public final void setupFirstNameListeners()
	{		
		firstNameField.setOnFocusChangeListener(new PortalFocusListener(this));
		
		FirstNameTextWatcher firstNameTextWatcher = new FirstNameTextWatcher(this);
		firstNameField.addTextChangedListener(firstNameTextWatcher);
	}
	/**
	 * b acts as showIcon does in the other validators. The text must parse strictly as d/M/yyyy
	 * and give an age of at least 16. Empty text, a bad date and an under-age date each end in the
	 * failure branch with their own message.
	 */
	public final boolean validateDateOfBirth(boolean b, boolean takeFocus)
	{
		// an empty date of birth is never valid
		boolean isValid = false;
		int dayInt = 0;
		int monthInt = 0;
		int yearInt = 0;
		
		
		try
		{
			Editable dateText = dateOfBirthField.getText();
			
			if (dateText != null && !dateText.toString().isEmpty())
			{
				// SimpleDateFormat is lenient by default, so leniency is turned off to make an
				// out-of-range day or month fail the parse.
				SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
				sdf.setLenient(false);

				sdf.parse( dateText.toString() );
				sdf = new SimpleDateFormat("d/M/yyyy");

				sdf.parse( dateText.toString() );
				
				// The parts are read only after a successful strict parse. A part that is not a
				// number, or a missing part, throws into the catch below.
				String[] dates = dateText.toString().split("/");
				yearInt = Integer.valueOf(dates[2]);
				monthInt = Integer.valueOf(dates[1]);
				dayInt = Integer.valueOf(dates[0]);
				
				app.loge(String.valueOf(getAgeYMD(yearInt, monthInt, dayInt)));
				
				if (!dateText.toString().isEmpty())
				{
					// getAgeYMD counts whole years completed, so the 16th birthday itself passes.
					if (getAgeYMD(yearInt, monthInt, dayInt) >= 16)
					{
						isValid = true;
					}
					else
					{
						isValid = false;
						showError( dateOfBirthField, "You must be 16 or older to use Lyra.");
					}
				}

			}
		}
		catch (Throwable t)
		{
			app.loge("DOB Exception: " + t.toString());
			isValid = false;
			showError( dateOfBirthField, "Please provide a valid date of birth");
		}
	
		
		if (isValid == false)
		{
			// Empty text gets its own message. If parsing failed before the parts were read, they
			// are still 0, and getAgeYMD(0, 0, 0) returns the current year, which is not under 16,
			// so the catch's message stays.
			if(dateOfBirthField.getText().toString().isEmpty())
			{
				showError( dateOfBirthField, "Please provide a date of birth");
			}
			else if(getAgeYMD(yearInt, monthInt, dayInt) < 16)
			{
				showError( dateOfBirthField, "You must be over 16 years of age to register with Lyra" );
			}
			
			if (takeFocus)
			{
				dateOfBirthField.requestFocus();
			}
			
			return false;
		}
		else
		{
			if (b)
			{
				app.loge(String.valueOf(getAgeYMD(yearInt, monthInt, dayInt)));
                showValidIcon( dateOfBirthField );
    			app.loge("Show DOB as valid");
                app.loge("Attempting to register, DOB: "+ dateOfBirthField.getText());

                if(dateOfBirthField.getText().toString().isEmpty())
                {
                	app.loge("Enter your Date of Birth.");
                	return false;
                }
			}
			else
			{
				clearError( dateOfBirthField);
			}
			return true;
		}
	}
	

	public final void closeActivity() {
		this.finish();
	}
	 /**
	  * Subtracts the birth year from the current year, then takes one off if this year's birthday
	  * is still ahead. With the current month 3 and day 10, a birth in month 3 on day 15, sixteen
	  * years back, gives 16 - 1 = 15; a birth on day 10 gives 16.
	  */
	 public int getAgeYMD(int year, int month, int day)
	    {

	        Calendar now = Calendar.getInstance();

	        int nowYear = now.get(Calendar.YEAR);
	        // Calendar.MONTH counts from 0, so 1 is added to compare with the 1-based month
	        // argument.
	        int nowMonth = now.get(Calendar.MONTH)+1;
	        int nowDay = now.get(Calendar.DAY_OF_MONTH);

	        int age = nowYear - year;

	        if(month > nowMonth){
	            age--;
	        }

	        if(month == nowMonth){
	            if(day > nowDay){
	                age--;
	            }
	        }

	        return age;
	    }
	
	/**
	 * Opens the picker on the date already typed, or on a default date when the text cannot be
	 * read as day/month/year.
	 */
	public void showDatePickerDialog()
	{
		EditText dateOfBirth = ( EditText ) findViewById( R.id.portal_register_date_of_birth );
		
		int dayOfMonth;
		int monthOfYear;
		int year;
		
		try
		{
			String[] parts = dateOfBirth.getText().toString().split("/");
			dayOfMonth = Integer.valueOf( parts[ 0 ] );
			monthOfYear = Integer.valueOf( parts[ 1 ] ) - 1;	// the calendar expects months starting from 0
			year = Integer.valueOf( parts[ 2 ] );
			
		}
		catch ( Exception e )
		{
			Calendar calendar = Calendar.getInstance();
			
			
			dayOfMonth = calendar.get( Calendar.DAY_OF_MONTH );
			monthOfYear = calendar.get( Calendar.MONTH );
			year = calendar.get( Calendar.YEAR ) - 18;	
		}
		
		// Clears any error on the field before the picker opens.
		clearError( dateOfBirthField );
		
		GenericModal dateOfBirthPickerModal = GenericModalFactory.getDatePickerModal( this, dayOfMonth, monthOfYear, year, dateOfBirth );
		
		// The factory may return null, and then no picker is shown.
		if ( dateOfBirthPickerModal != null )
		{
			dateOfBirthPickerModal.show( getFragmentManager(), null);
		}
	}
	public final void showTermsOfUse()
	{
		FragmentManager fragmentManager = getFragmentManager();
		GenericModal modal = GenericModalFactory.getTermsOfUse( this );
		
		if ( modal != null )
		{
			modal.show( fragmentManager, null );
		}
	}
}
