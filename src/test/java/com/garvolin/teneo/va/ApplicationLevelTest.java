/*
 * Robolectric tests of two foundations: that the favourites and reminders stores persist their
 * data to the app's files, and that the environment passed to DefaultConfig sets both endpoints
 * and the environment flags.
 */
package com.garvolin.teneo.va;

import android.content.Context;

import com.garvolin.teneo.va.actionmanager.CalendarData;
import com.garvolin.teneo.va.model.FavouritesStore;
import com.garvolin.teneo.va.model.RemindersStore;
import com.garvolin.teneo.va.network.DefaultConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the rest of the app stands on. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationLevelTest {

    @Test
    public void favouritesAndRemindersSurviveARestartOfTheirStores() {
        final Context context = RuntimeEnvironment.getApplication();
        // Clearing the singleton first makes init build a new store instead of reusing one left by
        // another test.
        FavouritesStore.instance = null;
        FavouritesStore.init(context).addMessage(context, "read my messages");
        final CalendarData reminder = new CalendarData("Dentist", "", "", 1767254400000L, 1767258000000L);
        // The id set here is the key that getReminderWithID looks up after the restart.
        reminder.setEventID(42L);
        RemindersStore.instance = null;
        RemindersStore.init(context).addReminder(context, reminder);

        // a new process starts with empty stores, read back from the app's files
        FavouritesStore.instance = null;
        RemindersStore.instance = null;
        // These assertions are answered only by the newly built instances, so the data must have
        // been written to the files.
        assertTrue(FavouritesStore.init(context).getMessages().contains("read my messages"));
        assertEquals("Dentist", RemindersStore.init(context).getReminderWithID(42L).getTitle());
    }

    @Test
    public void defaultConfigPicksTheEndpointsOfTheChosenEnvironment() throws Exception {
        // Each endpoint is expected to be the stub server's base URL followed by the environment's
        // path.
        final String server = StubServer.shared().baseUrl();
        try {
            new DefaultConfig("QA");
            assertEquals(server + "qa/portal/", DefaultConfig.getDefaultPortalEndPoint());
            assertEquals(server + "qa/kb/", DefaultConfig.getDefaultKBEndPoint());
            assertTrue(DefaultConfig.isQA() && DefaultConfig.isINTERNAL() && !DefaultConfig.isDEV());
        } finally {
            // Restores the production config so that later tests do not run against QA.
            new DefaultConfig("Production");
        }
    }
}
