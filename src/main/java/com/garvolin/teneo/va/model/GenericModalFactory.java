/*
 * Builds the app's pop-up dialogs as configured GenericModal objects: accent and calendar pickers,
 * date, location, portal and account settings, quit and terms prompts, a screenshot comment box
 * and a tree of feedback dialogs. Each builder first claims the shared static lock through lock(),
 * then inflates a layout, sets title, icon, button grid, content and listeners, and returns the
 * modal without showing it. When the lock is already held, the builder returns null and builds
 * nothing. Only unlock() clears the flag, so some later step must call it before any other modal
 * can be built. Small static helpers split portal URLs, show or hide the soft keyboard, and tell a
 * SettingsActivity to rerun its resume tasks.
 */
package com.garvolin.teneo.va.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.SettingsActivity;
import com.garvolin.teneo.va.actionmanager.ActionCalendar;
import com.garvolin.teneo.va.actionmanager.CalendarModel;
import com.garvolin.teneo.va.network.PortalManagerOAuth;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.ui.CustomViewFlipper;
import com.garvolin.teneo.va.ui.LyraButton;
import com.garvolin.teneo.va.ui.LyraFeedbackButton;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.ThemeHelper;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.HideKeyboardClickListener;
import unnamed.UnhappyFeedbackClickListener;
import unnamed.ModalDismissListener;
import unnamed.FeedbackClickListener;
import unnamed.TtsAccentSelectClickListener;
import unnamed.ReviewClickListener;
import unnamed.ModalDismissListener2;
import unnamed.FeedbackClickListener2;
import unnamed.AsrAccentSelectClickListener;
import unnamed.WcidClickListener;
import unnamed.SendMessageClickListener;
import unnamed.HappyFeedbackClickListener;
import unnamed.ModalDismissClickListener2;
import unnamed.LocationResetClickListener;
import unnamed.SupportEmailClickListener;
import unnamed.LocationSaveClickListener;
import unnamed.ProtocolButtonClickListener;
import unnamed.DatePickerOkListener;
import unnamed.QuitConfirmClickListener;
import unnamed.PortalUrlSaveClickListener;
import unnamed.ForgotPwdEditorActionListener;
import unnamed.PortalAccountClickListener;
import unnamed.BugReportSendClickListener;
import unnamed.ForgotPwdSubmitClickListener;
import unnamed.ConfusedFeedbackClickListener;
import unnamed.TermsAcceptClickListener;
import unnamed.TwitterLogoutClickListener;
import unnamed.GenericModalDismissListener;
import unnamed.GenericModalCloseListener;
import unnamed.ModalEditClickListener;
import unnamed.TwitterLoginClickListener;
import unnamed.ModalDismissListener3;
import unnamed.ModalDismissAndUnlockListener;
import unnamed.ScreenshotFeedbackClickListener;
import unnamed.CalendarSelectClickListener;

/**
 * Holds only static members and is abstract, so callers use it as a set of factory functions and
 * never create an instance.
 */
public abstract class GenericModalFactory {

	/**
	 * Shared by every builder in this class: true from a successful lock() until unlock(), and
	 * while true each builder returns null. It is public and mutable, so code outside this class
	 * can also read or reset it directly.
	 */
	public static boolean locked = false;

	/**
	 * Button labels reused across many dialogs, so the Cancel text is defined in one place.
	 */
	public static final String LABEL_BUTTON_CANCEL = "Cancel";
	public static final String LABEL_BUTTON_DELETE = "Delete";

	/**
	 * Parsed from HTML once when the class loads; the result keeps its two anchor links as URL
	 * spans, which getTermsOfUse makes clickable.
	 */
	public static final Spanned TERMS_TEXT =
			Html.fromHtml("By registering you agree to be bound by the <a href=\"http://www.vendor.example/terms-of-use/\">Terms of Use</a> and further agree that Example Company " + "may collect and use information as described in the <a href=\"http://www.vendor.example/privacy-policy/\">Lyra Privacy Policy</a>");

	public static GenericModal getASRAccent(Activity activity, String[] accents, int checked) {
		// A false result means another modal holds the lock; the caller gets null and must handle
		// it before calling any method on the result.
		if (!lock()) {
			return null;
		} else {
			final Activity refActivityF = activity;
			LayoutInflater li_ = (LayoutInflater) refActivityF.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			GenericModal modal = GenericModal.newInstance();

			// Lets a long accent list scroll inside the dialog instead of stretching it.
			modal.setContentScrollable();

			modal.setTitle("Select Speech Recognition Accent");
			// One row of two columns holds the Cancel and OK choices added below, in that order.
			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);

			modal.setIcon(refActivityF, ThemeHelper.getThemedId(R.drawable.icon_microphone_purple));

			modal.addChoice(LABEL_BUTTON_CANCEL, new ModalDismissListener2(modal));
			modal.addChoice("OK", new AsrAccentSelectClickListener(modal, refActivityF));

			// The layout is inflated with no parent, so it only joins a view tree when the modal
			// attaches it through setContent.
			RelativeLayout rl = (RelativeLayout) li_.inflate(R.layout.settings_dialog_radio_generic, null);

			ScrollView layout = (ScrollView) rl.findViewById(R.id.settingsDialogRadioGeneric);

			// Zero height with weight 1 makes the rows share the group's height equally when the
			// group is vertical; the single params object is reused by every button.
			RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 0, 1f);
			RadioGroup asrAccentGroup = (RadioGroup) layout.findViewById(R.id.radioOptionsGroup);

			int i = 0;
			// Each radio button's id is its position in the accents array, so the checked id
			// equals the chosen accent's index. With accents {"A","B","C"} and checked 1, buttons
			// get ids 0, 1, 2 and only "B" starts checked. A checked value outside 0..length-1
			// leaves every button unchecked, and an empty array gives an empty group.
			for (String key : accents) {
				RadioButton rb = new RadioButton(refActivityF);
				rb.setId(i);
				rb.setLayoutParams(radioParams);
				rb.setText(key);
				// Dark themes use the app's light text color and other themes use plain black; the
				// same rule is repeated for text throughout this class.
				rb.setTextColor(ThemeHelper.isThemeDark() ? activity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
				rb.setTextSize(18f);

				asrAccentGroup.addView(rb);

				if (checked == i) {
					rb.setChecked(true);
				} else {
					rb.setChecked(false);
				}

				i++;
			}

			modal.setContent(rl);

			return modal;
		}
	}

	public static GenericModal getBugReportModal(Activity activity) {
		if (!lock()) {
			return null;
		} else {
			final Activity refActivity = activity;
			LayoutInflater inflater = (LayoutInflater) refActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			GenericModal modal = GenericModal.newInstance();

			// A yes/no prompt: "No" dismisses the modal, and "Yes" hands the activity and modal to
			// the bug report listener.
			modal.setTitle("Lyra");

			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);

			modal.setIcon(refActivity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));

			// The same content layout also serves the portal login and social account dialogs;
			// only its modalText view is used here.
			ViewGroup bugReportLayout = (ViewGroup) inflater.inflate(R.layout.settings_dialog_cancel_or_login, null);

			modal.addChoice("No", new ModalDismissListener(modal));
			modal.addChoice("Yes", new BugReportSendClickListener(refActivity, modal));

			LyraTextView textView = (LyraTextView) bugReportLayout.findViewById(R.id.modalText);
			textView.setTextColor(ThemeHelper.isThemeDark() ? refActivity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);

			textView.setText("Would you like to email application logs to the Lyra support team?");

			modal.setContent(bugReportLayout);

			return modal;
		}
	}

	public static GenericModal getCalendarModal(Activity activity) {
		if (!lock()) {
			return null;
		} else {
			// Calendars are read from the content resolver before the lock is used for anything
			// else, and the same list is given to the OK listener, so button ids map to positions
			// in that list.
			ArrayList<CalendarModel> calendars = SettingsActivity.getAvailableCalendars(activity.getContentResolver());
			// The stored default calendar id decides which row starts checked.
			int defaultId = ActionCalendar.getDefaultCalendarID(activity);

			final Activity refActivity = activity;
			LayoutInflater inflater = (LayoutInflater) refActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			GenericModal modal = GenericModal.newInstance();

			modal.setContentScrollable();

			modal.setTitle("Select Calendar");
			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);

			modal.setIcon(refActivity, ThemeHelper.getThemedId(R.drawable.icon_calendar));

			// Unlike most Cancel buttons in this class, this one uses a listener built with both
			// the modal and the activity.
			modal.addChoice(LABEL_BUTTON_CANCEL, new ModalDismissAndUnlockListener(modal, refActivity));
			modal.addChoice("OK", new CalendarSelectClickListener(modal, calendars, refActivity));

			RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.settings_dialog_radio_generic, null);

			ScrollView scrollView = (ScrollView) relativeLayout.findViewById(R.id.settingsDialogRadioGeneric);

			RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 0, 1f);
			RadioGroup radioGroup = (RadioGroup) scrollView.findViewById(R.id.radioOptionsGroup);

			// Button ids are list positions (0, 1, 2, ...), not calendar ids. Names stay on a
			// single line and long ones are cut off with an ellipsis at the end.
			int i = 0;
			for (CalendarModel model : calendars) {
				RadioButton rb = new RadioButton(refActivity);
				rb.setLayoutParams(radioParams);
				rb.setText(model.getName());
				rb.setTextColor(ThemeHelper.isThemeDark() ? refActivity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
				rb.setTextSize(18f);
				rb.setSingleLine();
				rb.setEllipsize(TextUtils.TruncateAt.END);
				rb.setId(i);
				radioGroup.addView(rb);

				// A row is checked when its parsed calendar id equals the default. For example,
				// ids "3","7" with default 7 check only the second row. Integer.parseInt throws
				// NumberFormatException if an id is not a decimal integer, and that exception
				// leaves the method with the lock already taken.
				rb.setChecked(Integer.parseInt(model.getID()) == defaultId);

				i++;
			}

			modal.setContent(relativeLayout);

			return modal;
		}
	}

	/**
	 * Offers a date no later than the current moment and passes the target text field to the OK
	 * listener, which receives the picker and the field.
	 */
	public static GenericModal getDatePickerModal(Activity activity, int day, int month, int year, final EditText textField) {

		if (!lock()) {
			return null;
		} else {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final GenericModal modal = GenericModal.newInstance();

			ViewGroup content = (ViewGroup) inflater.inflate(R.layout.generic_date_picker, null);

			DatePicker datePicker = (DatePicker) content.findViewById(R.id.generic_date_picker);

			// DatePicker.updateDate takes a zero-based month, so callers must pass January as 0.
			datePicker.updateDate(year, month, day);
			// Caps the selectable date at the current time, so future dates cannot be chosen.
			datePicker.setMaxDate(System.currentTimeMillis());

			if (ThemeHelper.isThemeDark()) {
				// Only dark themes get a drop-shadow background; the light theme keeps the
				// picker's default look.
				datePicker.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_row_drop_shadow_dark));
			}

			modal.setTitle("Date of Birth");
			modal.setIcon(activity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));
			modal.setContent(content);
			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);
			modal.addChoice(LABEL_BUTTON_CANCEL, new ModalDismissListener(modal));

			modal.addChoice("OK", new DatePickerOkListener(textField, datePicker, modal));
			return modal;
		}

	}

	public static GenericModal getForgotPwd(Activity activity, String email) {
		if (!lock()) {
			return null;
		} else {
			final Activity refActivity = activity;

			GenericModal modal = GenericModal.newInstance();
			LayoutInflater li = (LayoutInflater) refActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ViewGroup layout = (ViewGroup) li.inflate(R.layout.generic_text_editor, null);

			LyraTextView topLabel = (LyraTextView) layout.findViewById(R.id.textEditorLabel);
			// The label is shown explicitly, so the layout's default visibility for it does not
			// hide the instructions.
			topLabel.setVisibility(View.VISIBLE);
			topLabel.setTextColor(ThemeHelper.isThemeDark() ? refActivity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
			topLabel.setText("Please enter your e-mail address below and we'll send you a message with details on resetting your password.");

			final EditText userTextInput = (EditText) layout.findViewById(R.id.userTextEditor);
			userTextInput.setTextColor(ThemeHelper.isThemeDark() ? refActivity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
			// A null or whitespace-only email shows a hint; any other value is prefilled
			// unchanged, including surrounding spaces.
			if (email == null || email.trim().isEmpty()) {
				userTextInput.setHint("Type your e-mail address here...");
			} else {
				userTextInput.setText(email);
			}
			// The keyboard shows a Done action and an email layout; pressing Done goes to the
			// editor action listener built from the same field.
			userTextInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			userTextInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			userTextInput.setOnEditorActionListener(new ForgotPwdEditorActionListener(userTextInput));

			// This drawable is not shown yet; it goes to the Submit listener together with the
			// input field, the modal and the activity.
			final Drawable clearTextIco = refActivity.getResources().getDrawable(R.drawable.icon_invalid_field);

			modal.setTitle("Forgot password?");
			modal.setContent(layout);
			modal.setIcon(refActivity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));
			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);

			modal.setGlobalButtonBehaviour(0);

			modal.addChoice(LABEL_BUTTON_CANCEL, new ModalDismissListener(modal));
			// Submit receives the same EditText the user types into, so it reads the current text
			// when clicked rather than the email passed in.
			modal.addChoice("Submit", new ForgotPwdSubmitClickListener(userTextInput, clearTextIco, modal, refActivity));

			return modal;
		}
	}

	public static GenericModal getHardcodedLocation(Activity activity, String latt, String lng) {
		if (!lock()) {
			return null;
		} else {
			final Activity refActivity = activity;
			LayoutInflater inflater = (LayoutInflater) refActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			GenericModal modal = GenericModal.newInstance();
			ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.generic_two_text_fields, null);

			LyraTextView lattLabel = (LyraTextView) layout.findViewById(R.id.text_field1_label);
			lattLabel.setText("Lattitude");
			lattLabel.setTextColor(ThemeHelper.isThemeDark() ? refActivity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);

			EditText lattitude = (EditText) layout.findViewById(R.id.text_field1);
			lattitude.setTextColor(ThemeHelper.isThemeDark() ? refActivity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
			// Class number with the decimal and signed flags lets the keyboard accept values such
			// as -33.8688, which negative latitudes and longitudes need.
			final int inputType = EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL | EditorInfo.TYPE_NUMBER_FLAG_SIGNED;
			lattitude.setInputType(inputType);
			// The incoming strings are shown unchanged; no parsing or range check happens here.
			lattitude.setText(latt);

			LyraTextView lnLabel = (LyraTextView) layout.findViewById(R.id.text_field2_label);
			lnLabel.setText("Longitude");
			lnLabel.setTextColor(ThemeHelper.isThemeDark() ? refActivity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);

			EditText longitude = (EditText) layout.findViewById(R.id.text_field2);
			longitude.setTextColor(ThemeHelper.isThemeDark() ? refActivity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
			final int inputType2 = EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL | EditorInfo.TYPE_NUMBER_FLAG_SIGNED;
			longitude.setInputType(inputType2);
			longitude.setText(lng);

			modal.setTitle("Hardoded Location");

			modal.setChoiceRows(1);
			// Three columns in one row hold Cancel, Clear and OK, matching the three addChoice
			// calls below.
			modal.setChoiceColumns(3);

			modal.setIcon(refActivity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));

			modal.addChoice(LABEL_BUTTON_CANCEL, new ModalDismissClickListener2(modal));
			modal.addChoice("Clear", new LocationResetClickListener(modal, refActivity));
			// OK receives both fields, so the values it reads are whatever the user has typed at
			// click time.
			modal.addChoice("OK", new LocationSaveClickListener(lattitude, longitude, modal, refActivity));

			modal.setContent(layout);

			return modal;
		}
	}

	public static GenericModal getPortalLoginModal(Activity activity) {
		if (!lock()) {
			return null;
		} else {
			final Activity refActivity = activity;
			LayoutInflater inflater = (LayoutInflater) refActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			GenericModal modal = GenericModal.newInstance();

			modal.setTitle("Lyra Account");
			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);

			modal.setIcon(refActivity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));

			modal.addChoice(LABEL_BUTTON_CANCEL, new ModalDismissListener(modal));

			ViewGroup content = (ViewGroup) inflater.inflate(R.layout.settings_dialog_cancel_or_login, null);

			// The stored portal user name is the only login test: the user counts as logged in
			// when it is non-null and has at least one non-space character.
			String username = SettingsManager.getReaderInstance().getPortalUserName();
			boolean loggedIn = false;
			if (username != null && !username.trim().isEmpty()) {
				loggedIn = true;
			}

			// The second button's label switches between "Login" and "Log out", but the same
			// listener class handles both states.
			String mainButtonName = "Login";

			if (loggedIn) {
				mainButtonName = "Log out";
			}

			LyraTextView modalText = (LyraTextView) content.findViewById(R.id.modalText);
			// When logged in the message names the user, for example "You are currently logged in
			// as ana."; otherwise it gives a fixed login prompt.
			modalText.setText(loggedIn ? String.format("You are currently logged in as %s.", username) : "Log in to Lyra portal.");
			modalText.setTextColor(ThemeHelper.isThemeDark() ? refActivity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
			modal.setContent(content);

			modal.addChoice(mainButtonName, new PortalAccountClickListener(refActivity, modal));

			modal.setContent(content);
			return modal;
		}
	}

	public static GenericModal getPortalURL(Activity activity) {
		if (!lock()) {
			return null;
		} else {
			final Activity refActivity = activity;
			LayoutInflater inflater = (LayoutInflater) refActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			GenericModal modal = GenericModal.newInstance();
			ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.generic_url_input, null);

			// splitPortalUrl always returns two elements, so indexes 0 and 1 are valid even when
			// no endpoint is set; both are then empty strings.
			final String[] splitPortalUrl = splitPortalUrl(PortalManagerOAuth.getPortalEndPoint());

			final LyraButton protocolButton = (LyraButton) layout.findViewById(R.id.protocolButton);
			protocolButton.setText(splitPortalUrl[0]);

			protocolButton.setOnClickListener(new ProtocolButtonClickListener(protocolButton));

			final EditText urlEditor = (EditText) layout.findViewById(R.id.urlEditor);
			urlEditor.setText(splitPortalUrl[1]);

			modal.setTitle("Lyra Portal");

			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);

			modal.setIcon(refActivity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));

			modal.addChoice(LABEL_BUTTON_CANCEL, new ModalDismissListener(modal));
			// OK receives both the protocol button and the editor, so the saved URL is built from
			// their contents at click time.
			modal.addChoice("OK", new PortalUrlSaveClickListener(protocolButton, urlEditor, modal));

			modal.setContent(layout);
			return modal;
		}
	}

	public static GenericModal getQuitPrompt(Activity activity) {
		if (!lock()) {
			return null;
		} else {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A plain text layout holds the question; no input fields are involved.
			ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.generic_text_view, null);

			LyraTextView textView = (LyraTextView) layout.findViewById(R.id.textContent);
			textView.setText("Are you sure you want to quit Lyra?");
			textView.setTextColor(ThemeHelper.isThemeDark() ? activity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);

			GenericModal modal = GenericModal.newInstance();

			modal.setTitle("Quit");
			modal.setIcon(activity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));
			modal.setContent(layout);
			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);

			// Here the confirming "Yes" is added first, so it takes the first cell of the row,
			// unlike the Cancel-first order elsewhere.
			modal.addChoice("Yes", new QuitConfirmClickListener(modal, activity));
			modal.addChoice("No", new ModalDismissListener(modal));

			return modal;
		}
	}

	public static GenericModal getScreenshotComment(Activity activity) {
		if (!lock()) {
			return null;
		} else {
			final Activity refActivity = activity;
			LayoutInflater inflater = (LayoutInflater) refActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			GenericModal modal = GenericModal.newInstance();

			final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.generic_multiline_text_editor, null);
			CustomViewFlipper flipper = (CustomViewFlipper) layout.findViewById(R.id.separator);
			// The separator is a flipper with one child per theme: child 1 for dark, child 0 for
			// light.
			flipper.setDisplayedChild(ThemeHelper.isThemeDark() ? 1 : 0);

			EditText et = (EditText) layout.findViewById(R.id.textEditor);
			et.setTextColor(ThemeHelper.isThemeDark() ? refActivity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
			// A click on the editor is routed to a listener built from the same editor.
			et.setOnClickListener(new ModalEditClickListener(et));

			modal.setContentScrollable();

			modal.setTitle("Your comment");

			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);

			modal.setIcon(refActivity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));

			modal.addChoice(LABEL_BUTTON_CANCEL, new ModalDismissListener3(modal));
			// OK receives the comment editor, the activity and the modal, so the comment text is
			// read at click time.
			modal.addChoice("OK", new ScreenshotFeedbackClickListener(et, refActivity, modal));

			modal.setContent(layout);

			// One listener instance is shared by both checkboxes and is built from the comment
			// editor.
			HideKeyboardClickListener listener = new HideKeyboardClickListener(refActivity, et);

			// These lookups read the modal's content, so they must come after setContent(layout).
			CheckBox checkBox1 = (CheckBox) modal.getContent().findViewById(R.id.checkBox1);
			checkBox1.setOnClickListener(listener);
			CheckBox checkBox2 = (CheckBox) modal.getContent().findViewById(R.id.checkBox2);
			checkBox2.setOnClickListener(listener);

			// These find the same two checkboxes a second time and only set their text color.
			CheckBox checkBox12 = (CheckBox) modal.getContent().findViewById(R.id.checkBox1);
			checkBox12.setTextColor(ThemeHelper.isThemeDark() ? refActivity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
			CheckBox checkBox212 = (CheckBox) modal.getContent().findViewById(R.id.checkBox2);
			checkBox212.setTextColor(ThemeHelper.isThemeDark() ? refActivity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);

			return modal;
		}
	}

	/**
	 * Mirrors getASRAccent: button ids are array positions, and the button whose index equals
	 * additional starts checked; any other value leaves every row unchecked.
	 */
	public static GenericModal getTTSAccent(Activity activity, String[] accents, int additional) {
		if (!lock()) {
			return null;
		} else {
			final Activity refActivityF = activity;
			LayoutInflater infl = (LayoutInflater) refActivityF.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			GenericModal modal = GenericModal.newInstance();

			modal.setContentScrollable();

			modal.setTitle("Select Text-to-Speech Accent");
			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);

			modal.setIcon(refActivityF, ThemeHelper.getThemedId(R.drawable.icon_microphone_purple));

			modal.addChoice(LABEL_BUTTON_CANCEL, new ModalDismissListener(modal));
			// OK receives only the modal and the activity, not the group, so the selection is
			// reached through the modal.
			modal.addChoice("OK", new TtsAccentSelectClickListener(modal, refActivityF));

			RelativeLayout rl = (RelativeLayout) infl.inflate(R.layout.settings_dialog_radio_generic, null);

			ScrollView layout = (ScrollView) rl.findViewById(R.id.settingsDialogRadioGeneric);

			RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 0, 1f);
			RadioGroup asrAccentGroup = (RadioGroup) layout.findViewById(R.id.radioOptionsGroup);

			int i = 0;
			for (String key : accents) {
				RadioButton rb = new RadioButton(refActivityF);
				rb.setId(i);
				rb.setLayoutParams(radioParams);
				rb.setText(key);
				rb.setTextColor(ThemeHelper.isThemeDark() ? activity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
				rb.setTextSize(18f);

				asrAccentGroup.addView(rb);

				if (additional == i) {
					rb.setChecked(true);
				} else {
					rb.setChecked(false);
				}

				i++;
			}

			modal.setContent(rl);

			return modal;
		}

	}

	public static GenericModal getTermsOfUse(Activity activity) {
		if (!lock()) {
			return null;
		} else {
			GenericModal modal = GenericModal.newInstance();
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup generalTextLayout = (ViewGroup) inflater.inflate(R.layout.generic_text_view, null);

			LyraTextView textView1 = (LyraTextView) generalTextLayout.findViewById(R.id.textContent);
			textView1.setText(TERMS_TEXT);
			// Without LinkMovementMethod the link spans in TERMS_TEXT would render but would not
			// respond to taps.
			textView1.setMovementMethod(LinkMovementMethod.getInstance());
			textView1.setTextColor(ThemeHelper.isThemeDark() ? activity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
			// Links get the themed purple color, kept apart from the body text color set just
			// above.
			textView1.setLinkTextColor(activity.getResources().getColor(ThemeHelper.getThemedId(R.color.lyra_purple)));

			modal.setTitle("Terms of Use");
			modal.setContentScrollable();
			modal.setContent(generalTextLayout);
			modal.setIcon(activity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));
			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);

			// Refusing only dismisses the modal; acceptance is handled by a separate listener
			// given the activity.
			modal.addChoice("I refuse", new ModalDismissListener(modal));
			modal.addChoice("I accept", new TermsAcceptClickListener(activity, modal));

			return modal;
		}
	}

	public static GenericModal getTwitterModal(twitter4j.Twitter twitter, String username, Activity activity) {
		if (!lock()) {
			return null;
		} else {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			GenericModal modal = GenericModal.newInstance();

			modal.setTitle("Twitter");

			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);

			modal.setIcon(activity, ThemeHelper.getThemedId(R.drawable.icon_twitter));

			ViewGroup content = (ViewGroup) inflater.inflate(R.layout.settings_dialog_cancel_or_login, null);

			String loggedInTwitterUsername = null;
			boolean loggedIn = false;
			// Any exception from the client, or a null client, leaves the screen name null, so the
			// dialog then shows the logged-out state.
			try {
				loggedInTwitterUsername = twitter != null ? twitter.getScreenName() : null;
			} catch (Exception e) {
				// Treated as not logged in.
			}
			// Both conditions must hold: a non-blank username argument and a screen name fetched
			// from the client. A null username skips the check, so loggedIn stays false.
			if (username != null) {
				loggedIn = username.trim().length() > 0 && loggedInTwitterUsername != null;
			}

			String message = "Log in to provide Twitter access.";

			if (loggedIn) {
				// The message shows the screen name fetched from the client, not the username
				// argument.
				message = new Formatter().format("You are currently logged in as %s.", loggedInTwitterUsername).toString();
				// Each state gets its own Cancel listener class, and only the logged-in state
				// passes the client to its second button.
				modal.addChoice(LABEL_BUTTON_CANCEL, new ModalDismissListener(modal));
				modal.addChoice("Log out", new TwitterLogoutClickListener(twitter, modal, activity));
			} else {
				modal.addChoice(LABEL_BUTTON_CANCEL, new GenericModalCloseListener(modal));
				modal.addChoice("Login", new TwitterLoginClickListener(activity, modal));
			}

			LyraTextView modalText = (LyraTextView) content.findViewById(R.id.modalText);
			modalText.setText(message);
			modalText.setTextColor(ThemeHelper.isThemeDark() ? activity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
			modal.setContent(content);

			return modal;
		}
	}

	public static GenericModal getUserFeedbackModal(Activity activity) {
		// Delegates with a null version code, so every listener built by the two-argument version
		// receives null.
		return getUserFeedbackModal(activity, null);
	}

	public static GenericModal getVACode(Activity activity) {
		if (!lock()) {
			return null;
		} else {
			final Activity refActivity = activity;
			LayoutInflater inflater = (LayoutInflater) refActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			GenericModal modal = GenericModal.newInstance();
			final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.generic_text_editor, null);
			final EditText userTextInput = (EditText) layout.findViewById(R.id.userTextEditor);
			userTextInput.setHint("Type your VA code here...");
			// Turning off suggestions keeps the keyboard from offering or inserting dictionary
			// words into the code.
			userTextInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			userTextInput.setTextColor(ThemeHelper.isThemeDark() ? activity.getResources().getColor(R.color.lyra_white_dark) : Color.BLACK);
			userTextInput.setBackgroundColor(Color.TRANSPARENT);

			modal.setTitle("Enter the VA code");

			modal.setChoiceRows(1);
			modal.setChoiceColumns(2);

			modal.setIcon(refActivity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));

			modal.addChoice(LABEL_BUTTON_CANCEL, new ModalDismissListener(modal));
			// OK receives the activity, the code field and the modal, and reads the typed code at
			// click time.
			modal.addChoice("OK", new SendMessageClickListener(refActivity, userTextInput, modal));

			modal.setContent(layout);

			return modal;
		}
	}

	public static GenericModal getHappyFeedbackModal(Activity activity, String versionCode) {
		// These three wrappers only delegate, so they follow the same lock rule and return null
		// while another modal holds the lock.
		return GenericModalFactory.buildHappyFeedbackModal(activity, versionCode);
	}

	public static GenericModal getConfusedFeedbackModal(Activity activity, String versionCode) {
		return GenericModalFactory.buildConfusedFeedbackModal(activity, versionCode);
	}

	public static GenericModal getUnhappyFeedbackModal(Activity activity, String versionCode) {
		return GenericModalFactory.buildUnhappyFeedbackModal(activity, versionCode);
	}

	public static void hideKeyboard(EditText field) {
		// Delegates to hideKeyboardNow; the field must already be attached to a window to supply a
		// token.
		GenericModalFactory.hideKeyboardNow(field);
	}

	public static void showKeyboard(EditText field) {
		GenericModalFactory.showKeyboardField(field);
	}

	public static void notifySettingsResumed(Activity activity) {
		// Has an effect only when the activity is a SettingsActivity.
		resumeSettingsActivity(activity);
	}

	public static GenericModal buildConfusedFeedbackModal(Activity activity, String versionCode) {
		if (!lock()) {
			return null;
		} else {
			final Activity refActivity = activity;
			LayoutInflater inflater = (LayoutInflater) refActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.feedback_confused_modal, null);
			GenericModal modal = GenericModal.newInstance();

			modal.setTitle("Feedback");
			modal.setIcon(refActivity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));
			modal.setContent(layout);
			modal.setChoiceRows(1);
			// A single column holds the one Cancel choice; the real actions are the feedback
			// buttons inside the layout.
			modal.setChoiceColumns(1);

			// This Cancel uses FeedbackClickListener2 with the version code, while the happy and
			// unhappy dialogs use FeedbackClickListener.
			modal.addChoice(LABEL_BUTTON_CANCEL, new FeedbackClickListener2(modal, refActivity, versionCode));

			LyraTextView titleText = (LyraTextView) layout.findViewById(R.id.feedback_modal_title);
			titleText.setTextColor(ThemeHelper.getColor(Color.BLACK, activity));

			LyraFeedbackButton wcid =
					(LyraFeedbackButton) layout
							.findViewById(R.id.feedback_confused_wcid);
			// Declared as Button but cast to LyraFeedbackButton, which setFeedbackClick below
			// requires.
			Button contactUs =
					(LyraFeedbackButton) layout.findViewById(R.id.feedback_confused_contact);

			// The wcid button stays only when the host activity is Lyra or SettingsActivity.
			// Anywhere else it is hidden with GONE, so it takes no space, and the title text is
			// replaced with a general invitation for feedback.
			if (refActivity instanceof Lyra || refActivity instanceof SettingsActivity) {
				wcid.setCompoundDrawablesWithIntrinsicBounds(ThemeHelper.getThemedId(R.drawable.icon_feedback_wcid), 0, 0, 0);
				wcid.setOnClickListener(new WcidClickListener(modal, refActivity));
			} else {
				wcid.setVisibility(View.GONE);
				titleText.setText("We would love to know how we can make Lyra better - and make your experience with Lyra a happy one!");
			}

			contactUs.setCompoundDrawablesWithIntrinsicBounds(ThemeHelper.getThemedId(R.drawable.icon_feedback_contact), 0, 0, 0);

			// The contact button gets the same support-email listener that the happy and unhappy
			// dialogs use.
			setFeedbackClick((LyraFeedbackButton) contactUs, modal, refActivity, versionCode);

			return modal;
		}
	}

	public static GenericModal buildHappyFeedbackModal(Activity activity, final String versionCode) {
		if (!lock()) {
			return null;
		} else {
			final Activity refActivity = activity;
			LayoutInflater inflater = (LayoutInflater) refActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.feedback_happy_modal, null);
			final GenericModal modal = GenericModal.newInstance();

			modal.setTitle("Feedback");
			modal.setIcon(refActivity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));
			modal.setContent(layout);
			modal.setChoiceRows(1);
			modal.setChoiceColumns(1);

			// Cancel is given the version code along with the modal and the activity.
			modal.addChoice(LABEL_BUTTON_CANCEL, new FeedbackClickListener(modal, refActivity, versionCode));

			LyraTextView titleText = (LyraTextView) layout.findViewById(R.id.feedback_modal_title);
			titleText.setTextColor(ThemeHelper.getColor(Color.BLACK, activity));

			Button review =
					(LyraFeedbackButton) layout.findViewById(R.id.feedback_happy_review);
			review.setCompoundDrawablesWithIntrinsicBounds(ThemeHelper.getThemedId(R.drawable.icon_feedback_review), 0, 0, 0);

			// The review button's listener receives the modal and the activity but not the version
			// code.
			review.setOnClickListener(new ReviewClickListener(modal, refActivity));

			LyraFeedbackButton contactUs =
					(LyraFeedbackButton) layout.findViewById(R.id.feedback_happy_contact);
			contactUs.setCompoundDrawablesWithIntrinsicBounds(ThemeHelper.getThemedId(R.drawable.icon_feedback_contact), 0, 0, 0);

			// The contact button's click handling is set through the shared helper.
			setFeedbackClick(contactUs, modal, refActivity, versionCode);

			return modal;
		}
	}

	public static GenericModal buildUnhappyFeedbackModal(Activity activity, final String versionCode) {
		if (!lock()) {
			return null;
		} else {
			final Activity refActivity = activity;
			LayoutInflater inflater = (LayoutInflater) refActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.feedback_unhappy_modal, null);

			GenericModal modal = GenericModal.newInstance();
			modal.setTitle("Feedback");
			modal.setIcon(refActivity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));
			modal.setContent(layout);
			modal.setChoiceRows(1);
			modal.setChoiceColumns(1);

			// The unhappy dialog has only the contact action besides Cancel.
			modal.addChoice(LABEL_BUTTON_CANCEL, new FeedbackClickListener(modal, refActivity, versionCode));

			LyraTextView titleText = (LyraTextView) layout.findViewById(R.id.feedback_modal_title);
			titleText.setTextColor(ThemeHelper.getColor(Color.BLACK, activity));

			LyraFeedbackButton contactUs = (LyraFeedbackButton) layout.findViewById(R.id.feedback_unhappy_contact);
			contactUs.setCompoundDrawablesWithIntrinsicBounds(ThemeHelper.getThemedId(R.drawable.icon_feedback_contact), 0, 0, 0);

			setFeedbackClick(contactUs, modal, refActivity, versionCode);

			return modal;
		}
	}

	public static void hideKeyboardNow(final EditText userInput) {
		// Hiding uses the field's window token, so nothing is hidden if the field is not attached
		// to a window. Flag 0 passes no extra hide options.
		InputMethodManager imm = (InputMethodManager) userInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
	}

	public static void resumeSettingsActivity(Activity activity) {
		// Any other activity type is ignored without error.
		if (activity instanceof SettingsActivity) {
			final SettingsActivity sa = (SettingsActivity) activity;

			sa.onResumeTasks();
		}
	}

	public static void setFeedbackClick(LyraFeedbackButton button, GenericModal modal, Activity refActivity, String versionCode) {

		// Each call replaces any click listener the button already had.
		button.setOnClickListener(new SupportEmailClickListener(modal, versionCode, refActivity));
	}

	// Only one modal can be built at a time; further requests fail until unlock() is called.
	public static boolean lock() {
		// Test-and-set of the shared flag: the first caller gets true and holds the lock, and
		// later callers get false until unlock() runs.
		if (locked) {
			return false;
		} else {
			locked = true;
			return true;
		}
	}

	public static final Pattern PROTOCOL_PATTERN = Pattern.compile("^(.+?:[/]{1,3})(.+)$");

	// Splits a URL into its protocol prefix and the remainder.
	public static String[] splitPortalUrl(String portalEndPoint) {
		// Null input gives two empty strings, so callers can index both parts without a null
		// check.
		if (portalEndPoint == null) {
			return new String[] { "", "" };
		} else {
			if (portalEndPoint.startsWith("https://")) {
				return new String[] { "https://", portalEndPoint.substring(8) };
			} else if (portalEndPoint.startsWith("http://")) {
				return new String[] { "http://", portalEndPoint.substring(7) };
			} else {
				// Other schemes go through PROTOCOL_PATTERN. Input with no colon-and-slash prefix,
				// such as "portal.host", matches nothing and returns two empty strings, so the
				// host part is dropped too.
				Matcher m = PROTOCOL_PATTERN.matcher(portalEndPoint);
				if (m.find()) {
					return new String[] { m.group(1), m.group(2) };
				} else {
					return new String[] { "", "" };
				}
			}
		}
	}

	public static void showKeyboardField(final EditText userInput) {
		// The hint is cleared first so it does not show behind the text the user is about to type.
		userInput.setHint("");
		InputMethodManager imm = (InputMethodManager) userInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the keyboard between shown and hidden. If the keyboard is
		// already up, this call can hide it.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void unlock() {
		// Clears the flag no matter who took it, so the next builder call succeeds.
		locked = false;
	}

	public static GenericModal getUserFeedbackModal(Activity activity, final String versionCode) {
		if (!lock()) {
			return null;
		} else {
			final Activity refActivity = activity;
			LayoutInflater inflater = (LayoutInflater) refActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.feedback_modal, null);
			GenericModal modal = GenericModal.newInstance();

			modal.setTitle("Feedback");
			modal.setIcon(refActivity, ThemeHelper.getThemedId(R.drawable.icon_lyra_purple));
			modal.setContent(layout);
			modal.setChoiceRows(1);
			modal.setChoiceColumns(1);

			// Cancel here uses GenericModalDismissListener with only the modal, unlike the
			// sub-dialogs that also pass the version code.
			modal.addChoice(LABEL_BUTTON_CANCEL, new GenericModalDismissListener(modal));

			LyraTextView titleText = (LyraTextView) layout.findViewById(R.id.feedback_modal_title);
			titleText.setTextColor(ThemeHelper.getColor(Color.BLACK, activity));

			// Each of the three mood buttons gets its own listener built from the same modal,
			// activity and version code. Any modal those listeners open through this class needs
			// the lock released first, or its builder returns null.
			final LyraFeedbackButton happy =
					(LyraFeedbackButton) layout.findViewById(R.id.feedback_happy);
			happy.setCompoundDrawablesWithIntrinsicBounds(ThemeHelper.getThemedId(R.drawable.icon_feedback_happy), 0, 0, 0);
			happy.setOnClickListener(new HappyFeedbackClickListener(modal, refActivity, versionCode));

			final LyraFeedbackButton confused =
					(LyraFeedbackButton) layout
							.findViewById(R.id.feedback_confused);
			confused.setCompoundDrawablesWithIntrinsicBounds(ThemeHelper.getThemedId(R.drawable.icon_feedback_confused), 0, 0, 0);

			confused.setOnClickListener(new ConfusedFeedbackClickListener(modal, refActivity, versionCode));

			final LyraFeedbackButton unhappy =
					(LyraFeedbackButton) layout
							.findViewById(R.id.feedback_unhappy);
			unhappy.setCompoundDrawablesWithIntrinsicBounds(ThemeHelper.getThemedId(R.drawable.icon_feedback_unhappy), 0, 0, 0);

			unhappy.setOnClickListener(new UnhappyFeedbackClickListener(modal, refActivity, versionCode));

			return modal;
		}
	}
}
