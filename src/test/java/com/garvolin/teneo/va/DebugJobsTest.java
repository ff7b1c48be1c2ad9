/*
 * Robolectric tests of Lyra's debug features: typed "debug ..." commands checked against their
 * reply text or side effects, the feedback menu item producing a mail intent with a screenshot,
 * the Logs screen listing stored messages, and the crash command reaching the uncaught-exception
 * handlers. The ActionManager singleton holds debugging and stored messages across tests, which is
 * why debugOff runs after each. The crash test swaps the JVM default handler and restores it in
 * finally.
 */
package com.garvolin.teneo.va;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.prod.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.device.DeviceStandIns;
import stubs.device.ProcessMemory;
import unnamed.CrashAppException;

import static com.garvolin.teneo.va.TestSupport.click;
import static com.garvolin.teneo.va.TestSupport.nextStarted;
import static com.garvolin.teneo.va.TestSupport.setDebug;
import static com.garvolin.teneo.va.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The assistant's debug commands, the internal feedback, the Logs screen and the crash command. */
@RunWith(RobolectricTestRunner.class)
public class DebugJobsTest {

    /** ActionManager is a singleton: the next test must not start with debugging on. */
    @After
    public void debugOff() {
        // Runs even when a test fails, so a failed test still leaves debugging off.
        ActionManager.getInstance().disableDebugging();
    }

    @Test
    @Config(shadows = ProcessMemory.class)
    public void debugCommandsShowTheirResults() throws Exception {
        final Lyra lyra = TestSupport.startLyra();
        DeviceStandIns.install();
        final Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Robolectric's camera list gets one back-facing camera at id 0 for the picture command.
        ShadowCamera.addCameraInfo(0, back);

        // Each pair is the command typed after "debug " and a text the reply must contain.
        final String[][] commandAndResult = {
                {"showApps", "Calculator"},
                {"showFonts", "Condensed 26"},
                {"memoryUse", "-- Lyra Memory Use --"},
                {"info", "Screen size category: "},
                {"displayMediaControls", ">>|"},
                {"t2", "Roboto 16, #531b93"},
        };
        // The commands run in order in one session, each waiting for its reply before the next is
        // typed.
        for (String[] step : commandAndResult) {
            TestSupport.type(lyra, "debug " + step[0]);
            TestSupport.waitForText(lyra, step[1]);
        }
        // the package list goes to the assistant, whose answer names the apps it got
        TestSupport.type(lyra, "debug packageManager");
        // waitForText returns the full text it found, which is then checked for two app names.
        final String apps = TestSupport.waitForText(lyra, "Apps you can launch: ");
        assertTrue(apps, apps.contains("Calculator") && apps.contains("Camera"));

        // the media store's artists and tracks are read, then the music service is told to play
        TestSupport.type(lyra, "debug playMedia");
        // Polls until a broadcast with the music service's play action has been sent.
        TestSupport.waitFor(() -> Shadows.shadowOf(lyra.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.android.music.musicservicecommand.play".equals(sent.getAction())));

        TestSupport.type(lyra, "debug takePicture");
        // Exactly one file named picture_... must appear in the app's files folder.
        TestSupport.waitFor(() -> lyra.getFilesDir().list((dir, name) -> name.startsWith("picture_")).length == 1);
    }

    @Test
    public void internalFeedbackMailsTheCommentWithTheScreenshot() throws Exception {
        // Debug mode is switched on before the activity starts.
        setDebug(true);
        final Lyra lyra = TestSupport.startLyra();

        // Menu item id 11 opens the comment dialog, found by its title text.
        Shadows.shadowOf(lyra).clickMenuItem(11);
        final Dialog comment = shownDialog("Your comment");
        ((EditText) comment.findViewById(R.id.textEditor)).setText("The weather card is cut off");
        ((CheckBox) comment.findViewById(R.id.checkBox2)).setChecked(true);
        click(comment, "OK");

        final Intent mail = nextStarted(lyra, Intent.ACTION_SEND_MULTIPLE);
        // The typed comment comes last in the body, after a newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nThe weather card is cut off"));
        final List<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, attached.size());
        // the FileProvider's "screenshots" path is the cache folder of that name (res/xml/report_paths.xml)
        assertEquals(lyra.getPackageName() + ".fileprovider", attached.get(0).getAuthority());
        // The attachment's path is resolved against the cache folder; its width must equal the
        // window's decor view width.
        final Bitmap screenshot = BitmapFactory.decodeFile(new File(lyra.getCacheDir(), attached.get(0).getPath()).getPath());
        assertEquals(lyra.getWindow().getDecorView().getWidth(), screenshot.getWidth());
    }

    @Test
    public void logsScreenShowsTheStoredExceptionsAndResponses() throws Exception {
        setDebug(true);
        final Lyra lyra = TestSupport.startLyra();
        // what the actions' catch blocks keep
        ActionManager.getInstance().addExceptionMessage("No value for extraData");

        Shadows.shadowOf(lyra).clickMenuItem(10);
        // Menu item 10 starts DebugOutputter; Robolectric does not run started activities, so it
        // is built from that intent and driven through setup.
        final DebugOutputter logs = Robolectric.buildActivity(DebugOutputter.class,
                Shadows.shadowOf(lyra).getNextStartedActivity()).setup().get();
        final String shown = ((TextView) logs.findViewById(R.id.debug_output)).getText().toString();
        assertTrue(shown, shown.contains("No value for extraData"));
        // the greeting, kept while debugging
        assertTrue(shown, shown.contains("How can I help you?"));
    }

    @Test
    public void crashCommandReachesTheCrashHandler() throws Exception {
        final List<Throwable> reachedTheSystem = new ArrayList<>();
        final Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        // Collects whatever reaches the JVM default handler; the original is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reachedTheSystem.add(e));
        try {
            final Lyra lyra = TestSupport.startLyra();
            TestSupport.type(lyra, "debug crashApp");
            // A condition that never holds keeps the main looper running, and the crash surfaces
            // from it as the CrashAppException that assertThrows catches.
            final CrashAppException crash = assertThrows(CrashAppException.class, () -> TestSupport.waitFor(() -> false));
            // as the main thread does with what its looper lets through
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            // The app's handler logs the throwable under this tag and then passes the same
            // instance on to the default handler replaced above.
            assertSame(crash, ShadowLog.getLogsForTag("BugSense").get(0).throwable);
            assertSame(crash, reachedTheSystem.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
    }
}
