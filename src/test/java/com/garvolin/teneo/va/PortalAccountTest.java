/*
 * Exercises the portal account screens (landing, register and login) and the settings and
 * main-activity paths into them, against the portal from StubServer. Robolectric does not start
 * the activities a test's activity asks for. So next builds each started screen from its recorded
 * intent, and returnResult hands a finished child's result code and intent back to its parent,
 * letting a flow run screen by screen. Assertions check the UI (field errors, toasts and modals)
 * and the state the flow leaves: the stored token and user name, and the accounts and tokens the
 * portal knows. The static counter gives each registration a fresh e-mail address.
 */
package com.garvolin.teneo.va;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubs.server.PortalStub;
import stubs.server.StubServer;

import static com.garvolin.teneo.va.TestSupport.click;
import static com.garvolin.teneo.va.TestSupport.shownModal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user account, through its screens, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
public class PortalAccountTest {

    /**
     * Static, so the count keeps growing across every test in the class. Each registration
     * therefore uses an address not used before in the run.
     */
    private static int accounts;
    private PortalStub portal;

    @Before
    public void setUp() throws Exception {
        // Every test in the class takes the portal from StubServer.shared(), and the counter above
        // keeps addresses unique within it.
        portal = StubServer.shared().portal();
        // the modal lock is static; a test that failed with a modal open must not block the next
        GenericModalFactory.unlock();
    }

    @Test
    public void registerFromTheLandingScreen() {
        final PortalLandingActivity landing = Robolectric.buildActivity(PortalLandingActivity.class).setup().get();
        landing.findViewById(R.id.portal_register).performClick();
        // The register button only records a started intent, and next builds the activity from it.
        final PortalRegisterActivity register = next(landing, PortalRegisterActivity.class);
        final String email = "new" + (++accounts) + "@example.com";
        fill(register, email, "secret12", "Ann", "Lee");
        pickDateOfBirth(register, 1990, Calendar.FEBRUARY, 1);
        // Calendar.FEBRUARY is month index 1. The field shows 1/2/1990, so the day comes first and
        // the month is counted from 1.
        assertEquals("1/2/1990", register.dateOfBirthField.getText().toString());
        // the app's buttons keep its font past their text appearance
        assertEquals(Typeface.createFromAsset(register.getAssets(), "Roboto-Light.ttf"),
                ((Button) register.findViewById(R.id.portal_register_submit)).getTypeface());

        register.findViewById(R.id.portal_register_submit).performClick();
        // Submitting valid input opens the terms modal, and accepting it completes the
        // registration.
        click(shownModal(register).getDialog(), "I accept");

        // The portal now holds the account, and the settings hold its name and a token the portal
        // accepts.
        assertTrue(portal.hasAccount(email));
        assertEquals(email, SettingsManager.getReaderInstance().getPortalUserName());
        assertTrue(portal.isValidToken(SettingsManager.getReaderInstance().getPortalToken()));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(register).getResultCode());
        // Register's OK result goes to the landing screen, which then finishes with OK as well.
        returnResult(register, landing);
        assertTrue(landing.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(landing).getResultCode());
    }

    @Test
    public void registrationRefusesBadInputAndNeedsTheTerms() {
        final PortalRegisterActivity register = Robolectric.buildActivity(PortalRegisterActivity.class).setup().get();
        // Every field gets a value the form refuses, so all five errors can be checked after a
        // single submit.
        fill(register, "ann.example.com", "1234567", "", "");
        final Calendar now = Calendar.getInstance();
        // One day after today's date, sixteen years back, is one day short of sixteen. A day past
        // the month's end is normalised by the lenient Calendar in pickDateOfBirth: 31 March plus
        // one becomes 1 April.
        pickDateOfBirth(register, now.get(Calendar.YEAR) - 16, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) + 1);
        register.findViewById(R.id.portal_register_submit).performClick();
        // Runs pending main-looper work, so a modal queued by the click would already be shown
        // before the null check.
        ShadowLooper.idleMainLooper();

        // No terms modal means validation stopped the submission before the terms step.
        assertNull("no terms shown", shownModal(register));
        assertEquals("Please provide a valid email address", register.usernameField.getError().toString());
        assertTrue(register.passwordField.getError().toString().contains("at least 7 characters"));
        assertEquals("Please provide your first name", register.firstNameField.getError().toString());
        assertEquals("Please provide your last name", register.lastNameField.getError().toString());
        assertTrue(register.dateOfBirthField.getError().toString().contains("16"));

        // sixteen today is old enough; refusing the terms sends nothing
        final String email = "young" + (++accounts) + "@example.com";
        fill(register, email, "secret12", "Ann", "Lee");
        // Exactly sixteen years ago today passes the age check, so the date error is cleared on
        // submit.
        pickDateOfBirth(register, now.get(Calendar.YEAR) - 16, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        register.findViewById(R.id.portal_register_submit).performClick();
        assertNull(register.dateOfBirthField.getError());
        // Refusing closes the terms without registering, and the screen stays open for another
        // try.
        click(shownModal(register).getDialog(), "I refuse");
        assertNull(shownModal(register));
        assertFalse(portal.hasAccount(email));
        assertFalse(register.isFinishing());
    }

    @Test
    public void logOutAndLogInAgainFromSettings() throws Exception {
        final String email = TestSupport.signIn();
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The portal option opens a modal offering Log out while a token is stored, and Login
        // after logging out.
        settings.findViewById(R.id.portal_option).performClick();
        click(shownModal(settings).getDialog(), "Log out");
        // Logging out clears the stored token.
        assertNull(SettingsManager.getReaderInstance().getPortalToken());

        settings.findViewById(R.id.portal_option).performClick();
        click(shownModal(settings).getDialog(), "Login");
        final PortalLoginActivity login = next(settings, PortalLoginActivity.class);
        // A wrong password puts its error on the username field, not the password field, and
        // stores no token.
        logIn(login, email, "wrong12");
        assertEquals("The password is not correct", login.usernameField.getError().toString());
        assertNull(SettingsManager.getReaderInstance().getPortalToken());

        // The same login screen takes a retry. Success stores a token the portal accepts and
        // finishes with OK.
        logIn(login, email, "secret12");
        assertTrue(portal.isValidToken(SettingsManager.getReaderInstance().getPortalToken()));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
    }

    @Test
    public void forgotPasswordTellsTheUserTheOutcome() throws Exception {
        final String email = TestSupport.signIn();
        final PortalLoginActivity login = Robolectric.buildActivity(PortalLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.portal_login_username)).setText(email);
        login.findViewById(R.id.portal_login_forgot_pwd).performClick();
        click(shownModal(login).getDialog(), "Submit");
        // The outcome is reported in a toast: a known address gets the e-mail notice, and an
        // unknown one gets the no-account message.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("sent you an e-mail"));

        ((EditText) login.findViewById(R.id.portal_login_username)).setText("nobody@example.com");
        login.findViewById(R.id.portal_login_forgot_pwd).performClick();
        click(shownModal(login).getDialog(), "Submit");
        assertEquals("There is no account for this e-mail address", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void landingCannotBeLeftWithoutAToken() {
        // The controller is kept so the screen can be paused and resumed. After a resume with a
        // stored token it finishes, as the second half shows.
        final ActivityController<PortalLandingActivity> controller = Robolectric.buildActivity(PortalLandingActivity.class).setup();
        final PortalLandingActivity landing = controller.get();
        // Back without a token leaves the screen open, which the finishing check after the resume
        // confirms.
        landing.onBackPressed();
        landing.findViewById(R.id.portal_login).performClick();
        final PortalLoginActivity login = next(landing, PortalLoginActivity.class);
        // Cancelling login finishes it, and its result goes back to a landing screen that still
        // has no token.
        login.findViewById(R.id.portal_login_cancel).performClick();
        returnResult(login, landing);
        controller.pause().resume();
        assertFalse(landing.isFinishing());

        final SettingsWriter writer = SettingsManager.getWriterInstance();
        // The landing screen finishes on resume even though the portal never issued this token
        // value.
        writer.setPortalToken("stored");
        writer.commit();
        controller.pause().resume();
        assertTrue(landing.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(landing).getResultCode());
    }

    @Test
    public void lyraAsksForTheAccountAndGoesOnOnceLoggedIn() throws Exception {
        final String email = TestSupport.signIn();
        final SettingsWriter writer = SettingsManager.getWriterInstance();
        // With the token cleared after sign-in, the main activity starts the landing screen for
        // result 1000 when it launches.
        writer.setPortalToken(null);
        writer.commit();
        final Lyra lyra = TestSupport.launchLyra();
        // The landing screen is requested asynchronously, so opened waits for the recorded start
        // before building it.
        final PortalLandingActivity landing = opened(lyra, PortalLandingActivity.class, 1000);
        landing.findViewById(R.id.portal_login).performClick();
        final PortalLoginActivity login = next(landing, PortalLoginActivity.class);
        logIn(login, email, "secret12");
        returnResult(login, landing);
        // The results go back in order, login to landing and then landing to the main activity,
        // which then goes on to greet.
        returnResult(landing, lyra);
        TestSupport.waitForText(lyra, "How can I help you?");

        // the assistant no longer knows the token: it is dropped and the login asks again
        writer.setPortalToken("expired");
        writer.commit();
        // A request sent with the token the portal no longer accepts brings the landing screen
        // back and clears the stored token.
        TestSupport.type(lyra, "what is the weather like");
        final PortalLandingActivity again = opened(lyra, PortalLandingActivity.class, 1000);
        assertNull(SettingsManager.getReaderInstance().getPortalToken());
        final PortalLoginActivity loginAgain = next(again, PortalLoginActivity.class);
        // The new login screen is prefilled with the stored user name, and its error explains why
        // it asks again.
        assertEquals(email, loginAgain.usernameField.getText().toString());
        assertTrue(loginAgain.usernameField.getError().toString().contains("session has expired"));
    }

    /** Waits until the activity starts the screen for the result code, and starts that screen. */
    private static <T extends Activity> T opened(Activity from, Class<T> type, int requestCode) {
        // peek leaves the recorded start in place, so next can still read it afterwards.
        TestSupport.waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivityForResult() != null);
        assertEquals(requestCode, Shadows.shadowOf(from).peekNextStartedActivityForResult().requestCode);
        return next(from, type);
    }

    /** Starts the activity the given one has just started, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Idles first, so a start queued by the preceding click has already been recorded.
        ShadowLooper.idleMainLooper();
        final Intent intent = Shadows.shadowOf(from).peekNextStartedActivity();
        // The intent must target the expected class. The activity is then built from that same
        // intent, so it receives its extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished child's result back to the activity that started it. */
    private static void returnResult(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // getNextStartedActivity consumes the parent's recorded start, so each call pairs with one
        // start. The child's result code and data are delivered to the parent as a returned
        // result.
        Shadows.shadowOf(parent).receiveResult(Shadows.shadowOf(parent).getNextStartedActivity(),
                Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
    }

    private static void logIn(PortalLoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.portal_login_username)).setText(email);
        ((EditText) login.findViewById(R.id.portal_login_password)).setText(password);
        login.findViewById(R.id.portal_login_submit).performClick();
    }

    private static void fill(PortalRegisterActivity register, String email, String password, String first, String last) {
        // Setting the fields runs no validation, which happens only on submit.
        register.usernameField.setText(email);
        register.passwordField.setText(password);
        register.firstNameField.setText(first);
        register.lastNameField.setText(last);
    }

    private static void pickDateOfBirth(PortalRegisterActivity register, int year, int month, int day) {
        // Clicking the field opens the date modal. The date passes through a lenient Calendar
        // first, so an out-of-range day rolls into the next month before it reaches the picker.
        register.dateOfBirthField.performClick();
        final Calendar date = Calendar.getInstance();
        date.set(year, month, day);
        ((DatePicker) shownModal(register).getDialog().findViewById(R.id.generic_date_picker))
                .updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // OK copies the picker's date into the field, as the 1/2/1990 check shows.
        click(shownModal(register).getDialog(), "OK");
    }
}
