package com.garvolin.teneo.va;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.network.PortalManagerOAuth;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;

/**
 * What the tests share: the stand-in server, an account signed in through the app's own portal client, the start
 * of the app as the launcher does it, and waiting on the main looper while answers come back from the server.
 */
public final class TestSupport {

    private static int accounts;

    private TestSupport() {
    }

    /** Registers a new account on the stand-in portal, storing it as the register screen does. */
    public static String signIn() throws Exception {
        final String email = "user" + (++accounts) + "@example.com";
        final JSONObject answer = PortalManagerOAuth.register(RuntimeEnvironment.getApplication(), email, "secret12",
                "Ann", "Lee", "1-01-1990", "yes");
        final SettingsWriter writer = SettingsManager.getWriterInstance();
        writer.setPortalUsername(email);
        writer.setPortalToken(answer.getString("token"));
        writer.commit();
        return email;
    }

    /** Signs in, then starts the app as the launcher does; waits for the stand-in's greeting, the answer to the
     * startup getInfo. */
    public static Lyra startLyra() throws Exception {
        signIn();
        final Lyra lyra = launchLyra();
        waitForText(lyra, "How can I help you?");
        return lyra;
    }

    /** Stores the debug setting as the settings screen does. */
    public static void setDebug(boolean debug) {
        final SettingsWriter writer = SettingsManager.getWriterInstance();
        writer.setDebug(debug);
        writer.commit();
    }

    /** SplashActivity as the launcher starts it, then the Lyra it hands over to, with its speech engine set up. */
    public static Lyra launchLyra() {
        final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        final Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Laid out before onResume sends the startup getInfo, so that the pager's pages exist when the answer comes
        // back from the loopback server (on a phone the round trip outlasts the first layout).
        final ActivityController<Lyra> controller = Robolectric.buildActivity(Lyra.class, next).create().start()
                .postCreate(null).visible();
        ShadowLooper.idleMainLooper();
        final Lyra lyra = controller.resume().get();
        // the phone's part in the speech data check Lyra starts (request 5645): the voice data is there, and the
        // speech engine the app then creates reports itself ready
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(lyra).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();
        return lyra;
    }

    /** Types the text into the input field and taps Go. */
    public static void type(Lyra lyra, String text) {
        ((TextView) lyra.findViewById(R.id.text_DictationResult)).setText(text);
        lyra.findViewById(R.id.buttonGo).performClick();
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the conversation shows a text containing the given words, and returns that text. */
    public static String waitForText(Activity activity, String words) {
        final String[] found = new String[1];
        waitFor(() -> {
            for (String text : shownTexts(activity.getWindow().getDecorView())) {
                if (text.contains(words)) {
                    found[0] = text;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The texts of the visible text views under the view, in order. */
    public static List<String> shownTexts(View view) {
        final List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The dialog shown last, once the main looper has run; it shows the words. */
    public static Dialog shownDialog(String words) {
        ShadowLooper.idleMainLooper();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).toString(), find(dialog, words) != null);
        return dialog;
    }

    /** Taps the view of the dialog whose text contains the label. */
    public static void click(Dialog dialog, String label) {
        final View view = find(dialog, label);
        assertTrue("no " + label, view != null);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view of the dialog whose text contains the words, or null. */
    public static View find(Dialog dialog, String words) {
        return find(dialog.getWindow().getDecorView(), words);
    }

    /** The first view under the root whose text contains the words, or null. */
    public static View find(View root, String words) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(words)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                final View inner = find(((ViewGroup) root).getChildAt(i), words);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The last shown text view under the root whose text contains the words, or null. */
    public static TextView lastShown(View root, String words) {
        return lastShown(root, text -> text.contains(words));
    }

    /** The last shown text view under the root whose text passes the test, or null. */
    public static TextView lastShown(View root, Predicate<String> test) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        TextView found = root instanceof TextView && test.test(((TextView) root).getText().toString())
                ? (TextView) root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                final TextView inner = lastShown(((ViewGroup) root).getChildAt(i), test);
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    /** Taps the last shown view with the words, or the nearest view above it with a listener or a check box. */
    public static void tapLast(View root, String words) {
        View view = lastShown(root, words);
        while (!(view instanceof CompoundButton) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The modal the activity shows, once the main looper has run, or null. */
    public static GenericModal shownModal(Activity activity) {
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof GenericModal && ((GenericModal) fragment).getDialog() != null
                    && ((GenericModal) fragment).getDialog().isShowing()) {
                return (GenericModal) fragment;
            }
        }
        return null;
    }

    /** The next activity started with the action; others (such as the speech data check) are passed over. */
    public static Intent nextStarted(Activity activity, String action) {
        Intent intent;
        do {
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (!action.equals(intent.getAction()));
        return intent;
    }
}
