package com.garvolin.teneo.va;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;
import stubs.server.TwitterStub;

import static com.garvolin.teneo.va.TestSupport.lastShown;
import static com.garvolin.teneo.va.TestSupport.tapLast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Twitter sign-in, reading and sending tweets and direct messages, the VIP list. */
@RunWith(RobolectricTestRunner.class)
public class TwitterJobsTest {

    @Test
    public void signInStoresTheAccessTokenAndARefusalStoresNothing() throws Exception {
        final HTMLTwitterActivity refused = openSignIn(null);
        // A callback carrying denied instead of a grant must finish the screen without storing any
        // token.
        webViewClientOf(refused).shouldOverrideUrlLoading(webViewOf(refused), "twittersdk://www.callback.example/?denied=x");
        assertTrue(refused.isFinishing());
        assertNull(SettingsManager.getReaderInstance().getTwitterToken());

        // This time the stub's real redirect is followed, so the stored token must be one the stub
        // accepts and the user id must be the owner's.
        final HTMLTwitterActivity approved = signInToTwitter(null);
        assertTrue(approved.isFinishing());
        assertTrue(twitter().isValidAccessToken(SettingsManager.getReaderInstance().getTwitterToken()));
        assertEquals(TwitterStub.OWNER_ID, (long) SettingsManager.getReaderInstance().getTwitterUserId());
    }

    /** Not signed in yet, the request opens the sign-in screen; then the VIP list is looked up and its tweets are read
     * one by one. */
    @Test
    public void readMyTweetsReadsTheVipListAloudWithReplyRetweetAndNext() throws Exception {
        // startLyra signs in to the portal only, so no Twitter token is stored yet.
        final Lyra lyra = TestSupport.startLyra();
        TestSupport.type(lyra, "read my tweets");
        // (the speech data check of the start has no component)
        TestSupport.waitFor(() -> Shadows.shadowOf(lyra).peekNextStartedActivity() != null
                && Shadows.shadowOf(lyra).peekNextStartedActivity().getComponent() != null);
        // This is the first started activity with a component, which the wait above made sure of.
        final Intent signIn = Shadows.shadowOf(lyra).getNextStartedActivity();
        assertEquals(HTMLTwitterActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in screen is opened with the intent Lyra sent, as the system would open it.
        signInToTwitter(signIn);
        // The same request again, now with a token stored, reaches the VIP list.
        TestSupport.type(lyra, "read my tweets");
        TestSupport.waitForText(lyra, "Anyone up for a run in the park tonight?");
        final List<String> card = TestSupport.shownTexts(lyra.getWindow().getDecorView());
        assertTrue(card.containsAll(Arrays.asList("Tom Baxter", "Reply", "Retweet", "Next")));
        assertEquals("Tom Baxter says: Anyone up for a run in the park tonight?", lastSpoken());

        // tapLast climbs from the label to the nearest parent with a click listener, because the
        // label's own text view may not carry one.
        tapLast(lyra.getWindow().getDecorView(), "Retweet");
        TestSupport.waitForText(lyra, "Shall I share this?");
        tapLast(lyra.getWindow().getDecorView(), "Send");
        // The stub records the retweet under the signed-in user's screen name, prefixed with "RT
        // @tombaxter: ".
        TestSupport.waitFor(() -> twitter().tweetTexts("samrivers").contains("RT @tombaxter: Anyone up for a run in the park tonight?"));

        tapLast(lyra.getWindow().getDecorView(), "Next");
        TestSupport.waitForText(lyra, "Just finished the first chapter of my new book.");
        assertEquals("Nora Quill says: Just finished the first chapter of my new book.", lastSpoken());
        // Nora Quill's tweet is the last on the list, so the newest card's Next is disabled;
        // lastShown picks that card, not the earlier one still on screen.
        assertFalse(lastShown(lyra.getWindow().getDecorView(), "Next").isEnabled());
    }

    @Test
    public void tweetShowsTheTweetToSendAndSendPostsIt() throws Exception {
        // Lyra is started first and Twitter sign-in comes after, both before any request.
        final Lyra lyra = startLyraSignedInToTwitter();
        TestSupport.type(lyra, "tweet Off to the beach");
        TestSupport.waitForText(lyra, "Sam Rivers");
        assertTrue(TestSupport.shownTexts(lyra.getWindow().getDecorView()).contains("Off to the beach"));
        // The tweet is only shown at this point; nothing reaches the stub until Send is tapped.
        assertFalse(twitter().tweetTexts("samrivers").contains("Off to the beach"));
        tapLast(lyra.getWindow().getDecorView(), "Send");
        TestSupport.waitFor(() -> twitter().tweetTexts("samrivers").contains("Off to the beach"));
    }

    @Test
    public void aDirectMessageIsReadAndAnswered() throws Exception {
        final Lyra lyra = startLyraSignedInToTwitter();
        TestSupport.type(lyra, "read my direct messages");
        TestSupport.waitForText(lyra, "Are we still on for lunch tomorrow?");
        assertEquals("Ines Moreau says: Thanks! Are we still on for lunch tomorrow?", lastSpoken());
        tapLast(lyra.getWindow().getDecorView(), "Reply");
        TestSupport.waitForText(lyra, "What should I say?");
        // The reply is typed as a full command naming the recipient.
        TestSupport.type(lyra, "send a direct message to inesmoreau saying Yes, see you at noon");
        TestSupport.waitForText(lyra, "Shall I send this?");
        tapLast(lyra.getWindow().getDecorView(), "Send");
        TestSupport.waitFor(() -> twitter().directMessageTexts("inesmoreau").contains("Yes, see you at noon"));
    }

    /** Settings' VIP contacts row opens the list screen: the people followed, ticked when on the list. */
    @Test
    public void vipListScreenAddsAndRemovesAMember() throws Exception {
        // Only the Twitter token is needed here; with it stored, the VIP contacts row is shown.
        signInToTwitter(null);
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.vip_contacts_option).getVisibility());
        settings.findViewById(R.id.vip_contacts_option).performClick();
        final Intent opened = Shadows.shadowOf(settings).getNextStartedActivity();
        final TwitterVIPListActivity vip = Robolectric.buildActivity(TwitterVIPListActivity.class, opened).setup().get();
        final ListView list = (ListView) vip.findViewById(R.id.tableResults);
        // Both the adapter count and the laid-out child count must be four, because row() searches
        // laid-out children only.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4 && list.getChildCount() == 4);

        final View ines = row(list, "Ines Moreau");
        assertFalse(((CheckBox) ines.findViewById(R.id.checkboxToggle)).isChecked());
        assertTrue(((CheckBox) row(list, "Nora Quill").findViewById(R.id.checkboxToggle)).isChecked());
        // The box is ticked at once by the tap, while the list change reaches the stub later, so
        // the stub is polled for it.
        ines.performClick();
        assertTrue(((CheckBox) ines.findViewById(R.id.checkboxToggle)).isChecked());
        TestSupport.waitFor(() -> twitter().listMemberScreenNames("Lyra List").contains("inesmoreau"));
        ines.performClick();
        TestSupport.waitFor(() -> !twitter().listMemberScreenNames("Lyra List").contains("inesmoreau"));
    }

    // ----- helpers

    private static TwitterStub twitter() {
        // shared() can throw IOException, which is wrapped as unchecked so twitter() can be called
        // inside waitFor's BooleanSupplier lambdas.
        try {
            return StubServer.shared().twitter();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HTMLTwitterActivity openSignIn(Intent intent) throws Exception {
        // A null intent builds the activity with Robolectric's default intent.
        return Robolectric.buildActivity(HTMLTwitterActivity.class, intent).setup().get();
    }

    private static WebView webViewOf(HTMLTwitterActivity activity) {
        // The activity's web view is the first child of the content frame.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static android.webkit.WebViewClient webViewClientOf(HTMLTwitterActivity activity) {
        return Shadows.shadowOf(webViewOf(activity)).getWebViewClient();
    }

    /** The sign-in screen as the browser drives it: the stand-in's authorisation page redirects to the callback URL. */
    private static HTMLTwitterActivity signInToTwitter(Intent opened) throws Exception {
        final HTMLTwitterActivity activity = openSignIn(opened);
        final WebView webView = webViewOf(activity);
        // The last URL the web view loaded is the stub's authorisation page, fetched here over a
        // plain connection.
        final HttpURLConnection page = (HttpURLConnection) new URL(Shadows.shadowOf(webView).getLastLoadedUrl()).openConnection();
        // The redirect is not followed, so its Location header, the callback URL, can be read.
        page.setInstanceFollowRedirects(false);
        final String callback = page.getHeaderField("Location");
        page.disconnect();
        // Acts as if the web view were about to load the callback, which is where the activity
        // picks up the grant.
        webViewClientOf(activity).shouldOverrideUrlLoading(webView, callback);
        return activity;
    }

    /** Lyra started and the user signed in to Twitter through the sign-in screen. */
    private static Lyra startLyraSignedInToTwitter() throws Exception {
        final Lyra lyra = TestSupport.startLyra();
        signInToTwitter(null);
        return lyra;
    }

    private static String lastSpoken() {
        // Spoken texts come in order from the last speech engine created, so the final entry is
        // the latest utterance; an empty list throws.
        final List<String> spoken = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        return spoken.get(spoken.size() - 1);
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.shownTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test with the missing name when no laid-out row shows it.
        throw new AssertionError("no row for " + name);
    }
}
