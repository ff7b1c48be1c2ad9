/*
 * Robolectric tests that typed requests reach the phone: the calendar, alarm, calls, messages,
 * contacts, apps, links and location, checked through started intents, content provider rows,
 * permission requests and spoken text. start installs DeviceStandIns, grants the given permissions
 * and starts Lyra; answerPermission plays the user granting a request and hands the result to the
 * activity. started drains the queue of started activities until one has the action, and count
 * counts provider rows matching a selection. All shadows and queries go through the one
 * Application held in app.
 */
package com.garvolin.teneo.va;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import com.garvolin.teneo.va.utils.ContactResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Calendar;

import stubs.device.DeviceStandIns;

import static com.garvolin.teneo.va.TestSupport.lastShown;
import static com.garvolin.teneo.va.TestSupport.tapLast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The jobs that reach the phone itself, typed into Lyra against the stand-in assistant, with the phone's
 * providers, apps and location played by stubs.device and its permissions granted or denied through Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * The same Application the activity runs in, so granted permissions and started activities are
     * seen on both sides.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void meetingsOfTomorrowAreListedAndANewOneIsWrittenOnceTheCalendarMayBeWritten() throws Exception {
        final Lyra lyra = start(Manifest.permission.READ_CALENDAR);
        TestSupport.type(lyra, "find my meetings tomorrow");
        // waitForText returns the whole reply, compared exactly here.
        assertEquals("You have 2 entries: Team meeting, Dentist.", TestSupport.waitForText(lyra, "You have"));

        TestSupport.type(lyra, "create a meeting Review at 4 pm tomorrow in Room 9");
        TestSupport.waitForText(lyra, "4:00 pm-5:00 pm");
        // Without WRITE_CALENDAR, Save asks for it with request code 1020.
        tapLast(lyra.getConversationFragment().getView(), "Save");
        // (the location request 1112 of the start may come first)
        TestSupport.waitFor(() -> Shadows.shadowOf(lyra).getLastRequestedPermission() != null
                && Shadows.shadowOf(lyra).getLastRequestedPermission().requestCode == 1020);
        final ShadowActivity.PermissionsRequest request = Shadows.shadowOf(lyra).getLastRequestedPermission();
        // Nothing is written while the permission is still ungranted.
        assertEquals(0, count("content://com.android.calendar/events", "title = ?", "Review"));

        answerPermission(lyra, request, Manifest.permission.WRITE_CALENDAR);
        // dtstart must match to the millisecond, so the expected start is tomorrow at exactly
        // 16:00:00.000 in the default time zone.
        final Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, 1);
        start.set(Calendar.HOUR_OF_DAY, 16);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(1, count("content://com.android.calendar/events", "title = ? AND eventLocation = ? AND calendar_id = ? AND dtstart = ?",
                "Review", "Room 9", "1", String.valueOf(start.getTimeInMillis())));
    }

    @Test
    public void anAlarmIsSetInTheClockApp() throws Exception {
        final Lyra lyra = start();
        TestSupport.type(lyra, "set an alarm for 7:30");
        final Intent alarm = started("android.intent.action.SET_ALARM");
        assertEquals(7, alarm.getIntExtra("android.intent.extra.alarm.HOUR", -1));
        assertEquals(30, alarm.getIntExtra("android.intent.extra.alarm.MINUTES", -1));
        // SKIP_UI true asks the clock app to set the alarm without showing its own screen.
        assertTrue(alarm.getBooleanExtra("android.intent.extra.alarm.SKIP_UI", false));
        // The reply shows the time zero-padded as 07:30.
        TestSupport.waitForText(lyra, "07:30");
    }

    @Test
    public void callingAContactDialsTheNumberPicked() throws Exception {
        final Lyra lyra = start(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        TestSupport.type(lyra, "call Bob");
        TestSupport.waitForText(lyra, "+1 555 0112");
        tapLast(lyra.getConversationFragment().getView(), "+1 555 0112");
        // The dial link drops the spaces: "+1 555 0112" becomes tel:+15550112.
        assertEquals(Uri.parse("tel:+15550112"), started(Intent.ACTION_DIAL).getData());
    }

    @Test
    public void messagesAreReadAloudNewestUnreadFirstMarkedReadAndNextMovesOn() throws Exception {
        final Lyra lyra = start();
        TestSupport.type(lyra, "read my messages");
        TestSupport.waitForText(lyra, "Are we still on for lunch?");
        // endsWith allows other words spoken before the message in the same utterance.
        TestSupport.waitFor(() -> spoken().endsWith("Message from Ann Lee: Are we still on for lunch?"));
        // The message read aloud is marked read in the inbox.
        assertEquals(1, count("content://sms/inbox", "read = ? AND body = ?", "1", "Are we still on for lunch?"));

        tapLast(lyra.getConversationFragment().getView(), "Next");
        TestSupport.waitForText(lyra, "Running ten minutes late.");
        assertTrue(spoken().endsWith("Message from Bob Stone: Running ten minutes late."));
        // After Next no unread message is left.
        assertEquals(0, count("content://sms/inbox", "read = ?", "0"));
        // the last unread message leaves Next without a listener
        assertFalse(lastShown(lyra.getConversationFragment().getView(), "Next").hasOnClickListeners());
    }

    @Test
    public void aTextGoesToTheComposerWithTheNumberPickedOnSend() throws Exception {
        final Lyra lyra = start(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        TestSupport.type(lyra, "text Ann see you at noon");
        TestSupport.waitForText(lyra, "+1 555 0101");
        tapLast(lyra.getConversationFragment().getView(), "+1 555 0101");
        TestSupport.waitForText(lyra, "Shall I send it?");
        tapLast(lyra.getConversationFragment().getView(), "Send");
        final Intent composer = started(Intent.ACTION_SENDTO);
        // Unlike the dial link above, the smsto link keeps the number's spaces.
        assertEquals(Uri.parse("smsto:+1 555 0101"), composer.getData());
        // The body is the request's text after the contact's name.
        assertEquals("see you at noon", composer.getStringExtra("sms_body"));
    }

    @Test
    public void aContactIsShownOnceContactsMayBeUsedAndTheNumberPickedGoesBack() throws Exception {
        final Lyra lyra = start();
        TestSupport.type(lyra, "find contact Carla");
        // Without contacts permission the search fails and asks for permission with code 1210.
        TestSupport.waitForText(lyra, "Sorry, that did not work.");
        final ShadowActivity.PermissionsRequest request = Shadows.shadowOf(lyra).getLastRequestedPermission();
        assertEquals(1210, request.requestCode);
        // Its first requested permission must be WRITE_CONTACTS; all requested permissions are
        // then granted.
        answerPermission(lyra, request, Manifest.permission.WRITE_CONTACTS);

        TestSupport.type(lyra, "find contact Carla");
        TestSupport.waitForText(lyra, "7 Harbour Road, Bayview");
        tapLast(lyra.getConversationFragment().getView(), "+1 555 0103");
        TestSupport.waitForText(lyra, "You picked Carla Diaz.");
        // no contact found for an address is no contact's name
        assertEquals(ContactResolver.DEFAULT_CONTACT_NAME, ContactResolver.resolveContactNameByID(lyra, null));
    }

    @Test
    public void anAppIsLaunchedByNameOrFromTheListFound() throws Exception {
        final Lyra lyra = start();
        TestSupport.type(lyra, "launch calculator");
        final Intent calculator = started(Intent.ACTION_MAIN);
        // Launching by name starts the app's MAIN launcher activity by component.
        assertEquals("com.android.calculator2", calculator.getComponent().getPackageName());
        assertTrue(calculator.hasCategory(Intent.CATEGORY_LAUNCHER));

        TestSupport.type(lyra, "find app camera");
        TestSupport.waitForText(lyra, "Here are the apps I found.");
        tapLast(lyra.getConversationFragment().getView(), "Camera");
        assertEquals("com.android.camera2", started(Intent.ACTION_MAIN).getComponent().getPackageName());
    }

    @Test
    public void linksOpenTheBrowserTheMailAppMapsOrTheWebView() throws Exception {
        final Lyra lyra = start();
        TestSupport.type(lyra, "search the web for cats");
        // Each request starts one ACTION_VIEW; started consumes the queue up to its match, so the
        // next call sees only later starts.
        assertEquals(Uri.parse("https://search.example/?q=cats"), started(Intent.ACTION_VIEW).getData());
        TestSupport.type(lyra, "email ann@example.com");
        assertEquals(Uri.parse("mailto:ann@example.com"), started(Intent.ACTION_VIEW).getData());
        TestSupport.type(lyra, "where is Paris");
        assertEquals(Uri.parse("https://maps.example/?q=Paris"), started(Intent.ACTION_VIEW).getData());
        TestSupport.type(lyra, "open website example.com");
        // A website opens inside the app through a start for result with request code 8000 aimed
        // at WebViewActivity.
        TestSupport.waitFor(() -> {
            final ShadowActivity.IntentForResult page = Shadows.shadowOf(lyra).getNextStartedActivityForResult();
            return page != null && page.requestCode == 8000
                    && WebViewActivity.class.getName().equals(page.intent.getComponent().getClassName());
        });
    }

    @Test
    public void getInfoCarriesTheLastKnownLocationOnceLocationMayBeUsed() throws Exception {
        // Clears the static instance so this test's stored user data is created anew.
        UserDataStorage.instance = null;
        Lyra lyra = start();
        TestSupport.type(lyra, "where am i");
        TestSupport.waitForText(lyra, "I don't know where you are.");
        final ShadowActivity.PermissionsRequest request = Shadows.shadowOf(lyra).getLastRequestedPermission();
        // Code 1112 is the location request; the first reply cannot say where the user is.
        assertEquals(1112, request.requestCode);
        answerPermission(lyra, request, Manifest.permission.ACCESS_COARSE_LOCATION);

        // the next start sends the location with its getInfo
        lyra = TestSupport.startLyra();
        TestSupport.type(lyra, "where am i");
        // The expected text is built from the device's fixed latitude and longitude.
        TestSupport.waitForText(lyra, "You are at " + DeviceStandIns.LATITUDE + ", " + DeviceStandIns.LONGITUDE + ".");
    }

    /** The phone's stand-ins and the permissions given, then Lyra as the launcher starts it. */
    private Lyra start(String... permissions) throws Exception {
        DeviceStandIns.install();
        Shadows.shadowOf(app).grantPermissions(permissions);
        return TestSupport.startLyra();
    }

    /** The user allows the permissions asked for; the system hands the answer to the activity. */
    private void answerPermission(Lyra lyra, ShadowActivity.PermissionsRequest request, String permission) {
        // Asserts the first requested permission is the expected one before granting them all.
        assertEquals(permission, request.requestedPermissions[0]);
        // Grants are recorded on the application before the callback, so permission checks made
        // while handling the result see them granted.
        Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
        final int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        lyra.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        TestSupport.waitFor(() -> true);
    }

    /** Waits for the app to start an activity with the action, skipping the others it started before. */
    private Intent started(String action) {
        final Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            Intent next;
            // Each call removes one intent, so intents of other actions are dropped and a later
            // started call will not see them.
            while ((next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
                if (action.equals(next.getAction())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String spoken() {
        final TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Returns "" when no TextToSpeech was created; String.valueOf turns a null last text into
        // "null".
        return tts == null ? "" : String.valueOf(Shadows.shadowOf(tts).getLastSpokenText());
    }

    private int count(String uri, String where, String... values) {
        // try-with-resources closes the cursor after its rows are counted.
        try (Cursor cursor = app.getContentResolver().query(Uri.parse(uri), null, where, values, null)) {
            return cursor.getCount();
        }
    }
}
