/*
 * Drives the main activity under Robolectric through its start, typed input, topic moves, options
 * menu and Back, and checks what the view tree shows afterwards. Each test starts the activity
 * through TestSupport and acts on it with clicks, editor actions or direct ActionManager calls. It
 * then idles the main looper or waits for an expected answer text before it checks any views.
 * ActionManager is a process-wide singleton, so the teardown switches its debugging off to keep
 * state from leaking into the next test. userBubbles walks the view tree recursively and collects
 * only subtrees tagged as user input, which lets tests tell questions from answers.
 */
package com.garvolin.teneo.va;

import android.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.fragments.ConversationFragment;
import com.garvolin.teneo.va.fragments.FavouritesFragment;
import com.garvolin.teneo.va.fragments.MediaPlayerFragment;
import com.garvolin.teneo.va.fragments.NotesFragment;
import com.garvolin.teneo.va.fragments.RemindersFragment;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.ScreenSlidePagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.viewpager.widget.ViewPager;

import static com.garvolin.teneo.va.TestSupport.click;
import static com.garvolin.teneo.va.TestSupport.setDebug;
import static com.garvolin.teneo.va.TestSupport.shownModal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The main screen: its start, typed input, its menu and Back. */
@RunWith(RobolectricTestRunner.class)
public class LyraScreenTest {

    /** ActionManager is a singleton: the next test must not start with debugging on. */
    @After
    public void debugOff() {
        // Both the support flag and the singleton's own flag are reset, because either one would
        // otherwise carry into the next test's startup.
        setDebug(false);
        ActionManager.getInstance().disableDebugging();
    }

    @Test
    public void startsWithFivePagesAndGreets() throws Exception {
        final Lyra lyra = TestSupport.startLyra();

        final ViewPager pager = lyra.findViewById(R.id.sectionPager);
        // Position 1 is the conversation, so the pager opens on it rather than on the favourites
        // page at position 0.
        assertEquals(1, pager.getCurrentItem());
        final Class<?>[] pages = {FavouritesFragment.class, ConversationFragment.class, MediaPlayerFragment.class,
                RemindersFragment.class, NotesFragment.class};
        assertEquals(pages.length, pager.getAdapter().getCount());
        // Each page is looked up by the tag the adapter builds from the pager id and position, so
        // the array order must match the adapter's page order. A page that exists but is not added
        // also fails.
        for (int i = 0; i < pages.length; i++) {
            final Fragment page = lyra.getFragmentManager().findFragmentByTag(
                    ScreenSlidePagerAdapter.makeFragmentTag(R.id.sectionPager, i));
            assertTrue(pages[i].isInstance(page) && page.isAdded());
        }
        // the greeting is the stand-in's answer to the startup getInfo
        assertTrue(TestSupport.shownTexts(lyra.getConversationFragment().getView()).contains("Hello! How can I help you?"));
    }

    @Test
    public void typedInputWithGoOrActionKeyShowsBubbleAndAnswer() throws Exception {
        final Lyra lyra = TestSupport.startLyra();
        final EditText input = lyra.findViewById(R.id.text_DictationResult);
        final View go = lyra.findViewById(R.id.buttonGo);
        final View mic = lyra.findViewById(R.id.btn_startDictation);

        // Non-empty text swaps the microphone button for the Go button. Sending clears the field
        // and swaps them back.
        input.setText("hello");
        assertTrue(go.getVisibility() == View.VISIBLE && mic.getVisibility() == View.GONE);
        go.performClick();
        assertEquals("", input.getText().toString());
        assertTrue(go.getVisibility() == View.GONE && mic.getVisibility() == View.VISIBLE);
        // The answer arrives asynchronously, so the test waits for its text instead of checking at
        // once.
        TestSupport.waitForText(lyra, "What can I do for you?");

        input.setText("what time is it");
        // The IME Go action sends the text the same way as the button, and the field is emptied
        // before the answer is awaited.
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("", input.getText().toString());
        TestSupport.waitForText(lyra, "It is ");

        // Only the user's bubbles, in send order. Typed "hello" shows as "Hello", so the first
        // letter of each input is capitalised.
        assertEquals(Arrays.asList("Hello", "What time is it"), userBubbles(lyra.getConversationFragment().getView()));
        // each answer follows its question
        final List<String> texts = TestSupport.shownTexts(lyra.getConversationFragment().getView());
        // shownTexts lists texts in view order, so comparing their indexes checks that each answer
        // sits below its own question.
        assertTrue(texts.indexOf("Hello") < texts.indexOf("Hello! What can I do for you?"));
        assertTrue(texts.indexOf("Hello! What can I do for you?") < texts.indexOf("What time is it"));
        // The time answer must be the last text shown, after both earlier exchanges.
        assertTrue(texts.get(texts.size() - 1).startsWith("It is "));
    }

    @Test
    public void resumingThePreviousTopicMovesItsFirstRowToANewTopic() throws Exception {
        final Lyra lyra = TestSupport.startLyra();
        TestSupport.type(lyra, "hello");
        TestSupport.waitForText(lyra, "What can I do for you?");
        // what an answer with newPage, then one with newPage and isResume, asks for
        ActionManager.getInstance().moveLastMessageToNewTopic();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ActionManager.getInstance().resumePreviousTopic();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // The current list's parent holds one list per topic.
        final ViewGroup topics = (ViewGroup) lyra.getConversationFragment().getCurrentListView().getParent();
        // After the two calls there are three topic lists, and the newest holds exactly one row.
        assertEquals(3, topics.getChildCount());
        assertEquals(1, ((ViewGroup) topics.getChildAt(2)).getChildCount());
        // each row is a child of its own topic's list alone
        for (int i = 0; i < topics.getChildCount(); i++) {
            final ViewGroup list = (ViewGroup) topics.getChildAt(i);
            for (int j = 0; j < list.getChildCount(); j++) {
                assertSame(list, list.getChildAt(j).getParent());
            }
        }
    }

    @Test
    public void menuAndBack() throws Exception {
        final Lyra lyra = TestSupport.startLyra();
        final ShadowActivity shadow = Shadows.shadowOf(lyra);
        // RoboMenu is an in-memory Menu, so the activity can fill it directly without an action
        // bar.
        final Menu menu = new RoboMenu(lyra);
        lyra.onCreateOptionsMenu(menu);
        assertEquals(Arrays.asList("Settings", "Features", "Feedback"), titles(menu));

        // Item ids 0, 1 and 2 follow the three titles in order. Id 0 starts settings for a result
        // with request code 2000.
        lyra.onOptionsItemSelected(menu.findItem(0));
        final ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(2000, settings.requestCode);

        // "what can you do" goes out without a user bubble
        lyra.onOptionsItemSelected(menu.findItem(1));
        TestSupport.waitForText(lyra, "Here are some of the things I can do.");
        assertTrue(userBubbles(lyra.getConversationFragment().getView()).isEmpty());

        // The feedback item opens a modal titled Feedback. Cancel dismisses it and leaves no modal
        // shown.
        lyra.onOptionsItemSelected(menu.findItem(2));
        assertEquals("Feedback", shownModal(lyra).getTitle());
        click(shownModal(lyra).getDialog(), "Cancel");
        assertNull(shownModal(lyra));

        // Back never finishes the activity directly. It asks to quit: No keeps the activity
        // running, and only Yes finishes it.
        lyra.onBackPressed();
        assertEquals("Quit", shownModal(lyra).getTitle());
        click(shownModal(lyra).getDialog(), "No");
        assertFalse(lyra.isFinishing());
        lyra.onBackPressed();
        click(shownModal(lyra).getDialog(), "Yes");
        assertTrue(lyra.isFinishing());
    }

    /**
     * Collects the titles by position, which is the order the activity filled the menu in.
     */
    private static List<String> titles(Menu menu) {
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /** The texts of the user's bubbles under the view. */
    private static List<String> userBubbles(View view) {
        final List<String> texts = new ArrayList<>();
        // A view tagged TRUE under conversation_user_input is a user bubble. All texts in its
        // subtree count, and its children are not searched again. Any other group is searched
        // depth-first in child order, and a plain untagged view adds nothing.
        if (Boolean.TRUE.equals(view.getTag(R.id.conversation_user_input))) {
            texts.addAll(TestSupport.shownTexts(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(userBubbles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
