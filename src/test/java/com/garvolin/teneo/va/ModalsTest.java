/*
 * Checks what modal dialogs do when their buttons are pressed, in the settings screen and in the
 * feedback flow of the main activity. The calendar test signs in, installs DeviceStandIns and
 * grants the calendar permission, then builds the settings activity. It picks a calendar and
 * checks both the stored id and the shown subtitle. The feedback test walks each mood answer
 * through its chain of dialogs, found by title, to the intent or conversation answer that ends it.
 */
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
    public void theCalendarChoiceIsStoredAndShown() throws Exception {
        TestSupport.signIn();
        DeviceStandIns.install();
        // The permission is granted on the application before the activity is set up, so it is
        // already in place when the screen first runs.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        final TextView calendarSubtitle = settings.findViewById(R.id.calendars_option_subtitle);
        // Before any choice, the subtitle shows the text for no selection.
        assertEquals("No calendar selected.", calendarSubtitle.getText().toString());
        settings.findViewById(R.id.calendars_option).performClick();
        final Dialog calendars = shownDialog("Select Calendar");
        // a scrollable modal: the choices sit in its scroll container
        assertNotNull(calendars.findViewById(R.id.genericModalContent).findViewById(R.id.radioOptionsGroup));
        ((RadioButton) find(calendars, "Personal")).setChecked(true);
        // OK must close the dialog, store the calendar's id and update the subtitle to the
        // calendar's name.
        click(calendars, "OK");
        assertFalse(calendars.isShowing());
        assertEquals(1, SettingsManager.getReaderInstance().getDefaultCalendarId());
        assertEquals("Personal", calendarSubtitle.getText().toString());
    }

    @Test
    public void feedbackMoodsLeadToAReviewAQuestionOrAMail() throws Exception {
        final Lyra lyra = TestSupport.startLyra();
        // Read before the flow, so the mail body can later be matched to the stored account name.
        final String email = SettingsManager.getReaderInstance().getPortalUserName();

        // Menu item 2 is feedback, and each round starts again from the mood question.
        Shadows.shadowOf(lyra).clickMenuItem(2);
        click(shownDialog("How do you feel about Lyra?"), "I am happy");
        click(shownDialog("We are glad you like Lyra!"), "Write a review");
        // A happy user who picks the review button is sent to the store page built from this app's
        // package name.
        assertEquals("market://details?id=" + lyra.getPackageName(), nextStarted(lyra, Intent.ACTION_VIEW).getDataString());

        Shadows.shadowOf(lyra).clickMenuItem(2);
        click(shownDialog("How do you feel about Lyra?"), "I am unhappy");
        // Cancel on the unhappy follow-up returns to the mood question instead of closing the
        // flow, so the next click finds that dialog open again.
        click(shownDialog("We are sorry to hear that."), "Cancel");
        click(shownDialog("How do you feel about Lyra?"), "I am confused");
        // The confused path sends the "what can you do" request, and its answer shows in the
        // conversation.
        click(shownDialog("Not sure what Lyra can do?"), "What can I do?");
        TestSupport.waitForText(lyra, "Here are some of the things I can do.");

        Shadows.shadowOf(lyra).clickMenuItem(2);
        click(shownDialog("How do you feel about Lyra?"), "I am unhappy");
        click(shownDialog("We are sorry to hear that."), "Contact us");
        // Contact us starts a send intent. Its body carries the signed-in portal user name on its
        // own line, ended by a newline.
        final Intent mail = nextStarted(lyra, Intent.ACTION_SEND);
        assertArrayEquals(new String[]{"support@nova.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("User: " + email + "\n"));
    }
}
