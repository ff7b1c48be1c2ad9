package com.garvolin.teneo.va;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.device.DeviceStandIns;

import static com.garvolin.teneo.va.TestSupport.click;
import static com.garvolin.teneo.va.TestSupport.find;
import static com.garvolin.teneo.va.TestSupport.nextStarted;
import static com.garvolin.teneo.va.TestSupport.shownDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The modals: what their buttons do. */
@RunWith(RobolectricTestRunner.class)
public class ModalsTest {

    @Test
    public void settingsChoicesAreStoredAndShown() throws Exception {
        TestSupport.signIn();
        DeviceStandIns.install();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.accent_option).performClick();
        final Dialog tts = shownDialog("Select Text-to-Speech Accent");
        // a scrollable modal: the choices sit in its scroll container
        assertNotNull(tts.findViewById(R.id.genericModalContent).findViewById(R.id.radioOptionsGroup));
        // US is the default; UK is a change
        ((RadioButton) find(tts, "UK")).setChecked(true);
        click(tts, "OK");
        assertFalse(tts.isShowing());
        assertEquals(0, SettingsManager.getReaderInstance().getTTSAccent());
        assertEquals("UK", ((TextView) settings.findViewById(R.id.accent_option_subtitle)).getText().toString());

        settings.findViewById(R.id.ispeak_option).performClick();
        final Dialog asr = shownDialog("Select Speech Recognition Accent");
        ((RadioButton) find(asr, "India")).setChecked(true);
        click(asr, "OK");
        assertFalse(asr.isShowing());
        assertEquals(3, SettingsManager.getReaderInstance().getASRAccent());
        assertEquals("India", ((TextView) settings.findViewById(R.id.ispeak_option_subtitle)).getText().toString());

        final TextView calendarSubtitle = settings.findViewById(R.id.calendars_option_subtitle);
        assertEquals("No calendar selected.", calendarSubtitle.getText().toString());
        settings.findViewById(R.id.calendars_option).performClick();
        final Dialog calendars = shownDialog("Select Calendar");
        ((RadioButton) find(calendars, "Personal")).setChecked(true);
        click(calendars, "OK");
        assertFalse(calendars.isShowing());
        assertEquals(1, SettingsManager.getReaderInstance().getDefaultCalendarId());
        assertEquals("Personal", calendarSubtitle.getText().toString());
    }

    @Test
    public void backAsksFirstAndQuitsOnlyOnYes() throws Exception {
        final Lyra lyra = TestSupport.startLyra();
        lyra.onBackPressed();
        final Dialog first = shownDialog("Are you sure you want to quit Lyra?");
        click(first, "No");
        assertFalse(first.isShowing());
        assertFalse(lyra.isFinishing());

        // "No" let go of the modal lock, so the prompt comes again
        lyra.onBackPressed();
        click(shownDialog("Are you sure you want to quit Lyra?"), "Yes");
        assertTrue(lyra.isFinishing());
    }

    @Test
    public void feedbackMoodsLeadToAReviewAQuestionOrAMail() throws Exception {
        final Lyra lyra = TestSupport.startLyra();
        final String email = SettingsManager.getReaderInstance().getPortalUserName();

        Shadows.shadowOf(lyra).clickMenuItem(2);
        click(shownDialog("How do you feel about Lyra?"), "I am happy");
        click(shownDialog("We are glad you like Lyra!"), "Write a review");
        assertEquals("market://details?id=" + lyra.getPackageName(), nextStarted(lyra, Intent.ACTION_VIEW).getDataString());

        Shadows.shadowOf(lyra).clickMenuItem(2);
        click(shownDialog("How do you feel about Lyra?"), "I am unhappy");
        click(shownDialog("We are sorry to hear that."), "Cancel");
        click(shownDialog("How do you feel about Lyra?"), "I am confused");
        click(shownDialog("Not sure what Lyra can do?"), "What can I do?");
        TestSupport.waitForText(lyra, "Here are some of the things I can do.");

        Shadows.shadowOf(lyra).clickMenuItem(2);
        click(shownDialog("How do you feel about Lyra?"), "I am unhappy");
        click(shownDialog("We are sorry to hear that."), "Contact us");
        final Intent mail = nextStarted(lyra, Intent.ACTION_SEND);
        assertArrayEquals(new String[]{"support@nova.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("User: " + email + "\n"));
    }

}
