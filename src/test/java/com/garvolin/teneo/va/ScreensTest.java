/*
 * Follows each job from a request typed into the conversation to the page or screen that shows its
 * result. The jobs are favourites, reminders with their alarm and detail screens, notes with their
 * editor, settings, logging out, and opened web pages. Child screens are built from the intents
 * the activity records, and results are handed back with receiveResult. showPage moves the pager
 * so that a page is shown afresh before its texts are read, and page finds a page's view by the
 * adapter's fragment tag. The theme, the debug switch and ActionManager are static, so the
 * teardown resets all three.
 */
package com.garvolin.teneo.va;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.model.RemindersStore;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.ScreenSlidePagerAdapter;
import com.garvolin.teneo.va.ui.ThemeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.device.DeviceStandIns;

import java.util.Collections;
import java.util.List;

import static com.garvolin.teneo.va.TestSupport.click;
import static com.garvolin.teneo.va.TestSupport.lastShown;
import static com.garvolin.teneo.va.TestSupport.shownModal;
import static com.garvolin.teneo.va.TestSupport.tapLast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The pages (favourites, conversation, reminders, notes) and the screens they open, each job from the
 * conversation with the assistant stand-in to the page or screen that shows its result.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** The theme, the debug switch and ActionManager are static: the next test starts light and without debugging. */
    @After
    public void lightThemeAndDebugOff() {
        // Light theme first: a dark theme set by the settings test would otherwise be read by the
        // next test's start.
        ThemeHelper.setTheme(true);
        DebugHelper.setDebugEnabled(false);
        ActionManager.getInstance().disableDebugging();
    }

    @Test
    public void favouriteStarredInTheConversationShowsOnTheFavouritesPageAndSendsItselfWhenTapped() throws Exception {
        final Lyra lyra = TestSupport.startLyra();
        TestSupport.type(lyra, "hello");
        TestSupport.waitForText(lyra, "What can I do for you?");

        // The match is a text view inside the bubble's row. The loop climbs parents until it
        // reaches a view that holds the star toggle, which is the row itself.
        View row = lastShown(page(lyra, 1), "Hello"::equals);
        while (row.findViewById(R.id.favouriteToggle) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.favouriteToggle).performClick();
        showPage(lyra, 0);
        // The favourites page shows the initial letter and then the full text for the starred
        // entry.
        assertEquals(List.of("H", "Hello"), TestSupport.shownTexts(page(lyra, 0)));

        // Tapping a favourite sends it again. The answer then appears a second time in the
        // conversation, and the pager is back on the conversation.
        tapLast(page(lyra, 0), "Hello");
        TestSupport.waitFor(() -> count(page(lyra, 1), "Hello! What can I do for you?") == 2);
        assertEquals(1, ((ViewPager) lyra.findViewById(R.id.sectionPager)).getCurrentItem());
    }

    @Test
    public void reminderSetByTheAssistantShowsOnTheRemindersPageRingsAndIsDeletedFromTheAlarm() throws Exception {
        // startAndConfirm waits for the time, says yes and waits for Done, so the reminder is
        // saved before its page is read.
        final Lyra lyra = startAndConfirm("remind me to call Ann at 5 pm", "5:00 pm");
        showPage(lyra, 3);
        assertEquals("call Ann", TestSupport.shownTexts(page(lyra, 3)).get(0));

        final ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) lyra.getSystemService(Context.ALARM_SERVICE));
        // Firing the scheduled alarm records a start of the alarm screen on the application.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // the phone's alarm sound, at a volume above 0
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ((AudioManager) lyra.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // The media info set above gives any source a 3000 ms track with no preparation delay, and
        // the alarm stream volume is 5. The screen is built from the intent the fired alarm
        // started.
        final ReminderAlarmActivity alarm = Robolectric.buildActivity(ReminderAlarmActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(List.of("call Ann", "5:00 pm", "Stop", "Delete"),
                TestSupport.shownTexts(alarm.findViewById(R.id.reminder_alarm_container)));
        // The alarm sound is already playing once the screen is set up.
        assertTrue(alarm.mediaPlayer.isPlaying());

        // Delete is pressed with a raw ACTION_DOWN event at (1, 1), the way a finger touching it
        // would.
        alarm.findViewById(R.id.deleteAlarm).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Deleting finishes the screen, stops the sound, cancels the scheduled alarm and removes
        // the reminder from the store.
        assertTrue(alarm.isFinishing());
        assertFalse(alarm.mediaPlayer.isPlaying());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(RemindersStore.init(lyra).getReminders().isEmpty());
    }

    @Test
    public void reminderIsDeletedFromItsDetailScreen() throws Exception {
        final Lyra lyra = startAndConfirm("remind me to water the plants at 6 pm", "6:00 pm");

        showPage(lyra, 3);
        final ListView list = (ListView) page(lyra, 3).findViewById(R.id.remindersList);
        // Clicking the first row records a start of the detail screen on the main activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        final ReminderDetailActivity detail = Robolectric.buildActivity(ReminderDetailActivity.class,
                Shadows.shadowOf(lyra).getNextStartedActivity()).setup().get();
        // Delete on the detail screen finishes it and leaves no alarm scheduled.
        tapLast(detail.getWindow().getDecorView(), "Delete");
        assertTrue(detail.isFinishing());
        final ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) lyra.getSystemService(Context.ALARM_SERVICE));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // showPage shows page 3 again even though it is current, so the list reflects the
        // deletion.
        showPage(lyra, 3);
        assertEquals(Collections.singletonList("Ask me to remind you of something and it will show here."),
                TestSupport.shownTexts(page(lyra, 3)));
    }

    @Test
    public void noteTakenByTheAssistantShowsOnTheNotesPageAndIsEditedThenDeleted() throws Exception {
        // The note flow is confirmed after the save question, since no time is involved.
        final Lyra lyra = startAndConfirm("take a note buy milk", "Shall I save this note?");

        showPage(lyra, 4);
        NotesDetailsActivity detail = openNote(lyra, "buy milk");
        ((TextView) detail.findViewById(R.id.noteDescription)).setText("buy oat milk");
        // Saving the edited text finishes the editor. Reopening the note by its new text shows
        // that the edit was stored.
        detail.findViewById(R.id.notes_detail_save_button).performClick();
        assertTrue(detail.isFinishing());

        showPage(lyra, 4);
        detail = openNote(lyra, "buy oat milk");
        // Deleting leaves the notes page with only its empty-list hint.
        detail.findViewById(R.id.notes_detail_delete_button).performClick();
        showPage(lyra, 4);
        assertEquals(Collections.singletonList("Ask me to take a note and it will show here."),
                TestSupport.shownTexts(page(lyra, 4)));
    }

    @Test
    public void settingsStoreEachChoiceAndTheAppReadsItBack() throws Exception {
        Lyra lyra = TestSupport.startLyra();
        SettingsActivity settings = openSettings(lyra);
        settings.findViewById(R.id.accent_option).performClick();
        // Each choice modal needs a selection and then OK to store it.
        click(shownModal(settings).getDialog(), "UK");
        click(shownModal(settings).getDialog(), "OK");
        settings.findViewById(R.id.ispeak_option).performClick();
        click(shownModal(settings).getDialog(), "India");
        click(shownModal(settings).getDialog(), "OK");
        // the developer options show after seven taps on the version
        for (int i = 0; i < 7; i++) {
            settings.findViewById(R.id.app_version_option).performClick();
        }
        // Latitude and longitude go into two fields and are shown back as "52.37, 4.89".
        settings.findViewById(R.id.hardcoded_location_option).performClick();
        ((TextView) shownModal(settings).getDialog().findViewById(R.id.text_field1)).setText("52.37");
        ((TextView) shownModal(settings).getDialog().findViewById(R.id.text_field2)).setText("4.89");
        click(shownModal(settings).getDialog(), "OK");
        settings.findViewById(R.id.predefined_gps_option).performClick();
        settings.findViewById(R.id.debug_option).performClick();
        // The dark-theme switch makes the app start itself again, with an extra marking the
        // restart as its own.
        settings.findViewById(R.id.dark_theme_option).performClick();
        final Intent restart = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("lyra_controlled_restart", false));

        // the app as the restart starts it
        lyra = TestSupport.startLyra();
        assertTrue(ThemeHelper.isThemeDark());
        // The accents chosen above are read back into the activity's ttsAccent and asrAccent
        // fields.
        assertEquals(0, lyra.ttsAccent);
        assertEquals(3, lyra.asrAccent);
        final RoboMenu menu = new RoboMenu(lyra);
        lyra.onCreateOptionsMenu(menu);
        // With debugging on, the menu gains a Logs item with id 10.
        assertEquals("Logs", menu.findItem(10).getTitle());
        // the portal account is not the user's name the assistant greets
        assertEquals("Hello! How can I help you?", TestSupport.waitForText(lyra, "How can I help you?"));

        settings = openSettings(lyra);
        // Each option row shows its label first and then its current value.
        assertEquals(List.of("I speak", "India"), TestSupport.shownTexts(settings.findViewById(R.id.ispeak_option)));
        assertEquals(List.of("Lyra speaks", "UK"), TestSupport.shownTexts(settings.findViewById(R.id.accent_option)));
        assertEquals("52.37, 4.89", TestSupport.shownTexts(settings.findViewById(R.id.hardcoded_location_option)).get(1));
        for (int box : new int[] {R.id.darkThemeCheckbox, R.id.predefined_gps_checkbox, R.id.debugCheckbox}) {
            assertTrue(((CheckBox) settings.findViewById(box)).isChecked());
        }
    }

    @Test
    public void logOutInSettingsHoldsThroughAChangeAndTheOwnersNameBecomesTheUsersName() throws Exception {
        Lyra lyra = TestSupport.startLyra();
        DeviceStandIns.install();
        // The installed device data and the contacts permission give the app an owner name to
        // greet with.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final SettingsActivity settings = openSettings(lyra);
        settings.findViewById(R.id.portal_option).performClick();
        click(shownModal(settings).getDialog(), "Log out");
        // any change saves all the settings Settings holds
        settings.findViewById(R.id.conversation_option).performClick();
        // Reopened settings still show the account as logged out, so the logout survived the later
        // save.
        assertEquals(List.of("Account", "Log in"), TestSupport.shownTexts(openSettings(lyra).findViewById(R.id.portal_option)));

        lyra = TestSupport.startLyra();
        // With no portal account, the greeting uses the owner's name taken from the device.
        assertEquals("Hello Sam Taylor! How can I help you?", TestSupport.waitForText(lyra, "How can I help you?"));
    }

    @Test
    public void openUrlAnswerOpensTheWebViewAndItsResultGoesBackToTheAssistant() throws Exception {
        final Lyra lyra = TestSupport.startLyra();
        TestSupport.type(lyra, "open web page example.com");
        // The open-url answer starts the web view for result 8000, with the full https address to
        // load.
        TestSupport.waitForText(lyra, "Opening https://example.com.");
        final IntentForResult opened = Shadows.shadowOf(lyra).getNextStartedActivityForResult();
        assertEquals(8000, opened.requestCode);
        final WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened.intent).setup().get();
        assertEquals("https://example.com",
                Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // back in the conversation; the app's crash record keeps the action result it sent last
        web.finish();
        // The web screen's result goes back to the main activity, which sends an action result to
        // the assistant.
        Shadows.shadowOf(lyra).receiveResult(opened.intent, Shadows.shadowOf(web).getResultCode(),
                Shadows.shadowOf(web).getResultIntent());
        final String sent = com.bugsense.trace.BugSenseHandler.getCrashExtraData().get("indigo_last_action_result");
        // The recorded action result is JSON in which the slashes of the URL are escaped.
        assertTrue(sent, sent.startsWith("{\"action\":\"openUrl\",\"result\":\"success\",\"value\":{\"url\":\"https:\\/\\/example.com\""));
    }

    // ----- helpers

    /** Starts the app, asks for something the assistant shows and then saves on "yes". */
    private static Lyra startAndConfirm(String request, String shown) throws Exception {
        final Lyra lyra = TestSupport.startLyra();
        TestSupport.type(lyra, request);
        TestSupport.waitForText(lyra, shown);
        // "yes" confirms the pending item, and Done marks it as saved.
        TestSupport.type(lyra, "yes");
        TestSupport.waitForText(lyra, "Done.");
        return lyra;
    }

    private static SettingsActivity openSettings(Lyra lyra) {
        // Menu item 0 is settings, started for result 2000.
        Shadows.shadowOf(lyra).clickMenuItem(0);
        final IntentForResult opened = Shadows.shadowOf(lyra).getNextStartedActivityForResult();
        assertEquals(2000, opened.requestCode);
        return Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();
    }

    private static NotesDetailsActivity openNote(Lyra lyra, String text) {
        // Tapping the note opens its editor, which is checked to show the same text.
        tapLast(page(lyra, 4), text);
        final NotesDetailsActivity detail = Robolectric.buildActivity(NotesDetailsActivity.class,
                Shadows.shadowOf(lyra).getNextStartedActivity()).setup().get();
        assertEquals(text, ((TextView) detail.findViewById(R.id.noteDescription)).getText().toString());
        return detail;
    }

    /** Swipes to the page; from the page itself, by way of the conversation, so that the page shows what changed. */
    private static void showPage(Lyra lyra, int position) {
        final ViewPager pager = (ViewPager) lyra.findViewById(R.id.sectionPager);
        // Moving to the current page does nothing, so the pager first steps to the conversation
        // and then back, making the page show afresh.
        if (pager.getCurrentItem() == position) {
            pager.setCurrentItem(1, false);
        }
        pager.setCurrentItem(position, false);
        TestSupport.waitFor(() -> true);
    }

    private static View page(Lyra lyra, int position) {
        // Finds the page's fragment by the adapter's tag for the pager id and position, and
        // returns the fragment's view.
        return lyra.getFragmentManager().findFragmentByTag(
                ScreenSlidePagerAdapter.makeFragmentTag(R.id.sectionPager, position)).getView();
    }

    private static int count(View view, String text) {
        // Counts exact matches only. An answer shown twice counts as 2, which is what the
        // favourites test waits for.
        return Collections.frequency(TestSupport.shownTexts(view), text);
    }
}
