/*
 * Robolectric tests that type requests into the Lyra activity, wait for the answer card holding
 * given words, and check the card's shown texts and what its taps start or make the assistant
 * reply. The lyra field is created by ask on a test's first request and is then used by card,
 * acceptViewIntents and nextViewIntent, so those helpers need ask to have run first. card walks up
 * from the last matching view to its enclosing RoundedCornerMessageView and hands that card to
 * TestSupport.shownTexts or lastShown. assertMonthGrid rebuilds the expected Monday-first month
 * layout from a Calendar and compares it cell by cell with a TableLayout, both for cards the app
 * built and for a grid filled directly through CalendarViewFactory.
 */
package com.garvolin.teneo.va;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garvolin.teneo.va.actionmanager.CalendarData;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.PlainMessageView;
import com.garvolin.teneo.va.ui.RoundedCornerMessageView;
import com.garvolin.teneo.va.ui.factory.CalendarViewFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.device.DeviceStandIns;

import static com.garvolin.teneo.va.TestSupport.lastShown;
import static com.garvolin.teneo.va.TestSupport.tapLast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The answer cards, each built from what the assistant stand-in answers to a typed request. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * Null until the first ask of a test; every other helper reads it, so they must follow an ask.
     */
    private Lyra lyra;

    @Test
    public void weatherCardShowsTodayThenTheForecast() throws Exception {
        ask("what is the weather like");
        // The current-weather card lists city, condition, day label and a single temperature.
        assertEquals(Arrays.asList("Riverton", "Partly cloudy", "Today", "18°"), TestSupport.shownTexts(card("Today")));

        ask("show me the forecast");
        // Each later forecast day yields three texts, the day name, the high with its " / "
        // separator and then the low, so five days give 3 + 4×3 = 15 texts after the city and
        // condition.
        assertEquals(Arrays.asList("Riverton", "Partly cloudy", "Today", "21°", "11°", "Tomorrow", "16° / ", "10°",
                "Wed", "15° / ", "9°", "Thu", "23° / ", "12°", "Fri", "24° / ", "13°"),
                TestSupport.shownTexts(card("Tomorrow")));

        // a forecast of fewer than five days shows the card without the forecast row
        ask("show me the forecast for bayview");
        // The low "14°" is unique to this answer, so card finds the Bayview card and not an
        // earlier one.
        assertEquals(Arrays.asList("Bayview", "Sunny", "Today", "25°", "14°"), TestSupport.shownTexts(card("14°")));
    }

    @Test
    public void movieListRowOpensTheDetailsWhoseTrailerGoesToTheDevice() throws Exception {
        ask("what movies are playing");
        // Kept so that the row tapped below is searched only inside this list card.
        final View list = card("Now playing");
        assertEquals(Arrays.asList("Now playing", "The Quiet Harbour", "Kites Over Riverton", "Signal Lost"),
                TestSupport.shownTexts(list));

        // Clicking the title row asks for that movie, and the details come back as a new card
        // found by its plot words.
        lastShown(list, "The Quiet Harbour").performClick();
        final View details = card("lighthouse keeper");
        assertEquals(Arrays.asList("The Quiet Harbour", "2023", "Drama", "1 hr 52 min", "Cast", "Mara Ellison, Tobias Wren",
                "A lighthouse keeper and a stranded sailor wait out a long winter storm."), TestSupport.shownTexts(details));

        // Without a registered https view handler the thumbnail's view intent has no activity to
        // resolve to, as the video test below shows.
        acceptViewIntents();
        details.findViewById(R.id.movie_details_trailer_thumbnail).performClick();
        final Intent trailer = nextViewIntent();
        // endsWith checks only the trailer id at the end of the link; the message argument prints
        // the actual link when it fails.
        assertTrue(trailer.getDataString(), trailer.getDataString().endsWith("trailer-qh-01"));
    }

    @Test
    public void personListRowOpensThePersonDetails() throws Exception {
        ask("who stars in the quiet harbour");
        // The cast list card is found by its heading, and the tapped row opens that person's
        // details card.
        lastShown(card("Starring in The Quiet Harbour"), "Tobias Wren").performClick();
        // Order is name, nickname, birth date, birthplace, the "Movies" label, the titles joined
        // by ", ", then the biography.
        assertEquals(Arrays.asList("Tobias Wren", "Toby", "1979-11-02", "Port Alder", "Movies",
                "The Quiet Harbour, Kites Over Riverton", "Character actor known for comedies."),
                TestSupport.shownTexts(card("Character actor")));
    }

    @Test
    public void newsCardShowsTheHeadlineAndOpensTheArticle() throws Exception {
        ask("show me the news");
        final View news = card("riverside park");
        assertEquals(Arrays.asList("Riverton opens its new riverside park",
                "The park adds two kilometres of paths and a playground along the river."), TestSupport.shownTexts(news));
        // a colour resource, resolved, not its id taken as a colour
        assertEquals(lyra.getResources().getColor(R.color.lyra_dark_gray),
                ((TextView) news.findViewById(R.id.news_headline_teaser)).getCurrentTextColor());

        // tapLast clicks the last shown view with these words, and opening the article starts one
        // ACTION_VIEW with the story's full link.
        tapLast(news, "riverside park");
        assertEquals("https://news.example/riverton-park", nextViewIntent().getDataString());
    }

    @Test
    public void videoThumbnailSaysWhenNoAppPlaysItThenHandsItToThePlayer() throws Exception {
        ask("watch a video about kites");
        final View video = card("How to fly a kite");
        assertEquals(Arrays.asList("How to fly a kite", "A two-minute guide for beginners."), TestSupport.shownTexts(video));

        // With no app for https views yet, the tap shows a dialog and starts no view intent, so
        // nextViewIntent drains the queue and returns null.
        video.findViewById(R.id.video_player_thumbnail).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextViewIntent());

        // After the handler is registered the same thumbnail starts the view intent.
        acceptViewIntents();
        video.findViewById(R.id.video_player_thumbnail).performClick();
        final Intent play = nextViewIntent();
        assertTrue(play.getDataString(), play.getDataString().endsWith("video-kites-01"));
    }

    @Test
    public void placeCardTellsWhereAndSendsTheChosenPlace() throws Exception {
        ask("restaurants near me");
        final View place = card("The Copper Pot");
        final List<String> texts = TestSupport.shownTexts(place);
        // containsAll is used because the card shows further texts whose order and values are not
        // checked here.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("The Copper Pot", "12 Mill Street, Riverton", "128 reviews")));

        // Tapping the name sends it back as the chosen place; the reply then names its address.
        tapLast(place, "The Copper Pot");
        TestSupport.waitForText(lyra, "The Copper Pot is at 12 Mill Street, Riverton.");
    }

    @Test
    public void meetingCardShowsTheMonthWithTheDayMarkedAndSaves() throws Exception {
        ask("schedule team lunch tomorrow at 12:30");
        final View meeting = card("team lunch");
        // Tomorrow is computed at run time, so the expected day number, weekday and month name
        // follow the date the test runs on.
        final Calendar tomorrow = Calendar.getInstance(Locale.UK);
        tomorrow.add(Calendar.DATE, 1);
        final List<String> texts = TestSupport.shownTexts(meeting);
        // The first five texts are the title, the one-hour span 12:30 pm to 1:30 pm, day of month,
        // full weekday and full month name; the grid cells after them are checked by
        // assertMonthGrid.
        assertEquals(Arrays.asList("team lunch", "12:30 pm-1:30 pm", String.valueOf(tomorrow.get(Calendar.DATE)),
                new SimpleDateFormat("EEEE", Locale.UK).format(tomorrow.getTime()),
                new SimpleDateFormat("MMMM", Locale.UK).format(tomorrow.getTime())), texts.subList(0, 5));
        // Tomorrow is both the month to draw and the only day that must be marked.
        assertMonthGrid((TableLayout) meeting.findViewById(R.id.calendar_grid_table), tomorrow, tomorrow);

        final View save = lastShown(meeting, "Save");
        save.performClick();
        // The button is no longer shown once it has been clicked.
        assertFalse(save.isShown());
        TestSupport.waitForText(lyra, "Done.");
    }

    @Test
    public void reminderCardShowsTheTimeAndCancels() throws Exception {
        ask("remind me to water the plants at 6 pm");
        final View reminder = card("water the plants");
        assertEquals(Arrays.asList("water the plants", "6:00 pm"), TestSupport.shownTexts(reminder).subList(0, 2));

        final View cancel = lastShown(reminder, "Cancel");
        cancel.performClick();
        assertFalse(cancel.isShown());
        TestSupport.waitForText(lyra, "OK, I cancelled it.");
    }

    @Test
    public void calendarListMarksTheEventDaysAndARowAnswersForItsEvent() throws Exception {
        // The device providers are installed and calendar reading granted before the request, so
        // the query finds the seeded events.
        DeviceStandIns.install();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        ask("whats on my calendar");
        TestSupport.waitForText(lyra, "You have 3 entries");
        // findViewById returns the first calendar grid in the activity's view tree.
        final TableLayout grid = lyra.findViewById(R.id.calendar_grid_table);
        View list = grid;
        // the calendar card, then one card per event, in a plain view
        while (!(list instanceof PlainMessageView) || list instanceof RoundedCornerMessageView) {
            list = (View) list.getParent();
        }
        final List<String> texts = TestSupport.shownTexts(list);
        // Each event row ends in its title and one more text, so the three titles sit at size-6,
        // size-4 and size-2; with 20 texts that is indexes 14, 16 and 18.
        assertEquals(Arrays.asList("Team meeting", "Dentist", "Lunch with Ann"),
                Arrays.asList(texts.get(texts.size() - 6), texts.get(texts.size() - 4), texts.get(texts.size() - 2)));
        // the seed's events: two tomorrow, one the day after; the grid shows the first one's month
        final Calendar tomorrow = Calendar.getInstance(Locale.UK);
        tomorrow.add(Calendar.DATE, 1);
        final Calendar dayAfter = (Calendar) tomorrow.clone();
        dayAfter.add(Calendar.DATE, 1);
        // When tomorrow is its month's last day, say 31 January, the day after is 1 February and
        // not on the grid, so only tomorrow is marked.
        if (dayAfter.get(Calendar.MONTH) == tomorrow.get(Calendar.MONTH)) {
            assertMonthGrid(grid, tomorrow, tomorrow, dayAfter);
        } else {
            assertMonthGrid(grid, tomorrow, tomorrow);
        }

        // Tapping an event row asks about that one event, and the reply counts a single entry.
        tapLast(list, "Dentist");
        TestSupport.waitForText(lyra, "You have 1 entry: Dentist.");
    }

    /** The grid's rule for any month: headings, then each day once, the 1st under its weekday, the event's day marked. */
    @Test
    public void monthGridPutsEachDayOnceUnderItsWeekday() {
        // The application context is enough to inflate the layout and fill the grid without an
        // activity.
        final Context context = RuntimeEnvironment.getApplication();
        // Feb 2021 begins on a Monday and fills four rows; Mar 2025 begins on a Saturday and needs six; Dec 2025
        // runs into January.
        for (int[] month : new int[][]{{2021, Calendar.FEBRUARY}, {2025, Calendar.MARCH}, {2025, Calendar.DECEMBER}}) {
            final Calendar start = Calendar.getInstance(Locale.UK);
            // clear() drops the current time's fields, so the start is exactly the 15th at 10:00,
            // mid-month in each case.
            start.clear();
            start.set(month[0], month[1], 15, 10, 0);
            final ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.calendar, null);
            // A single one-hour event (3600000 ms) at start; the three strings are left empty.
            CalendarViewFactory.fillCalendarGrid(context, root, Collections.singletonList(
                    new CalendarData("walk", "", "", start.getTimeInMillis(), start.getTimeInMillis() + 3600000L)));
            assertMonthGrid((TableLayout) root.findViewById(R.id.calendar_grid_table), start, start);
        }
    }

    /** Blank cells up to the 1st's weekday (Monday first), then 1 to the month's last day; only the given days marked. */
    private static void assertMonthGrid(TableLayout grid, Calendar day, Calendar... markedDays) {
        final List<String> expected = new ArrayList<>();
        final Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7 with MONDAY=2, so this gives Monday 0 blanks,
        // Saturday (7-2+7)%7=5 and Sunday (1-2+7)%7=6; the +7 keeps Sunday non-negative.
        for (int blank = (first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7; blank > 0; blank--) {
            expected.add("");
        }
        // getActualMaximum gives 28 for February 2021 and 31 for March or December.
        for (int date = 1; date <= day.getActualMaximum(Calendar.DAY_OF_MONTH); date++) {
            expected.add(String.valueOf(date));
        }
        final List<String> cells = new ArrayList<>();
        final List<String> marked = new ArrayList<>();
        // Row 0 holds the weekday headings, so cells start at row 1; since expected ends at the
        // last day, any filler cell after it fails the check.
        for (int r = 1; r < grid.getChildCount(); r++) {
            final TableRow row = (TableRow) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                final TextView cell = (TextView) row.getChildAt(c);
                cells.add(cell.getText().toString());
                // A cell counts as marked when it has any background drawable.
                if (cell.getBackground() != null) {
                    marked.add(cell.getText().toString());
                }
            }
        }
        assertEquals(Arrays.asList("M", "T", "W", "T", "F", "S", "S"), TestSupport.shownTexts(grid.getChildAt(0)));
        assertEquals(expected, cells);
        final List<String> expectedMarks = new ArrayList<>();
        for (Calendar markedDay : markedDays) {
            expectedMarks.add(String.valueOf(markedDay.get(Calendar.DATE)));
        }
        // Marks are compared in grid order, so markedDays must be given in ascending date order
        // and each marked cell appears once.
        assertEquals(expectedMarks, marked);
    }

    /** Starts the app (once per test) and types the request. */
    private void ask(String request) throws Exception {
        // JUnit makes a new instance per test, so each test starts the app once on its first
        // request.
        if (lyra == null) {
            lyra = TestSupport.startLyra();
        }
        TestSupport.type(lyra, request);
    }

    /** A player app on the phone takes https links. */
    private void acceptViewIntents() {
        // The component is registered first; the filter is then attached to it.
        final ComponentName player = new ComponentName("org.example.player", "org.example.player.Play");
        Shadows.shadowOf(lyra.getPackageManager()).addActivityIfNotPresent(player);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit activity starts carry CATEGORY_DEFAULT, so a filter without it would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        Shadows.shadowOf(lyra.getPackageManager()).addIntentFilterForActivity(player, filter);
    }

    /** The next view intent the app has started (others, such as the speech engine's check, are passed over), or null. */
    private Intent nextViewIntent() {
        Intent intent;
        do {
            // getNextStartedActivity removes each intent it returns, so skipped intents are
            // consumed and a later call sees only newer starts.
            intent = Shadows.shadowOf(lyra).getNextStartedActivity();
        } while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction()));
        return intent;
    }

    /** Waits for a card showing the words and returns it. */
    private View card(String words) {
        // A one-element array lets the lambda hand back the card, since captured locals must be
        // effectively final.
        final View[] card = new View[1];
        TestSupport.waitFor(() -> {
            View view = lastShown(lyra.getWindow().getDecorView(), words);
            // Climbs parent by parent; reaching the root leaves view null, so the condition is
            // false and waitFor tries again.
            while (view != null && !(view instanceof RoundedCornerMessageView)) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            return (card[0] = view) != null;
        });
        return card[0];
    }
}
