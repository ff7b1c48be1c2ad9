/*
 * Robolectric tests of how the app is entered. As the first activity of its task, SplashActivity
 * stores an open-microphone flag and a show-media-page flag in the settings according to its
 * intent, then starts Lyra and finishes. Into a running task it only finishes for the listed
 * intents and still hands over for a controlled restart or an unlisted start. Each widget button
 * starts SplashActivity with its one extra. launch builds the activity with the task-root flag,
 * runs onCreate and advances the main looper, and assertFlags reads both flags back through
 * SettingsManager.
 */
package com.garvolin.teneo.va;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsReader;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.widget.IndigoWidget1x1Provider;
import com.garvolin.teneo.va.widget.IndigoWidget2x1Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** How the app is entered: SplashActivity's launch paths and the home-screen widgets. */
@RunWith(RobolectricTestRunner.class)
public class LyraLaunchTest {

    /**
     * Its queue of started activities is shared by all launches of a test; each check takes one
     * intent off it.
     */
    private final ShadowApplication application = Shadows.shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void splashStoresLaunchFlagsAndHandsOverToLyra() throws Exception {
        // The final block of this test shows that an empty portal token keeps the microphone
        // closed.
        TestSupport.signIn();
        final SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), true);
        assertFlags(false, false);
        final Intent next = application.getNextStartedActivity();
        assertEquals(Lyra.class.getName(), next.getComponent().getClassName());
        // The flags are compared exactly: NEW_TASK, CLEAR_TASK and NO_ANIMATION and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION,
                next.getFlags());
        assertTrue(splash.isFinishing());

        // ACCESS and the mic-open extra open the microphone, the widget extra sets neither flag,
        // and the media notification extra sets only the media page.
        launch(new Intent(Intent.ACTION_ASSIST), true);
        assertFlags(true, false);
        launch(new Intent().putExtra(SplashActivity.LAUNCH_WITH_MIC_OPEN, true), true);
        assertFlags(true, false);
        launch(new Intent().putExtra(SplashActivity.LAUNCH_FROM_WIDGET, true), true);
        assertFlags(false, false);
        launch(new Intent().putExtra(SplashActivity.LAUNCH_FROM_MEDIA_NOTIFICAITON, true), true);
        assertFlags(false, true);
        // the next launch clears the flags of the one before
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), true);
        assertFlags(false, false);

        // without a portal token the microphone stays closed
        final SettingsWriter writer = SettingsManager.getWriterInstance();
        // commit is needed for the empty token to be read at the next launch.
        writer.setPortalToken("");
        writer.commit();
        launch(new Intent(Intent.ACTION_ASSIST), true);
        assertFlags(false, false);
    }

    @Test
    public void splashIntoRunningTaskOnlyFinishes() throws Exception {
        TestSupport.signIn();
        final Intent[] listed = {new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                new Intent(Intent.ACTION_ASSIST), new Intent().putExtra(SplashActivity.LAUNCH_WITH_MIC_OPEN, true),
                new Intent().putExtra(SplashActivity.LAUNCH_FROM_WIDGET, true),
                new Intent().putExtra(SplashActivity.LAUNCH_FROM_MEDIA_NOTIFICAITON, true)};
        for (Intent intent : listed) {
            // Each listed intent into a running task finishes the splash and starts nothing.
            assertTrue(launch(intent, false).isFinishing());
            assertNull(application.getNextStartedActivity());
        }
        // a controlled restart (theme change) and an unlisted start still hand over
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra(SplashActivity.CONTROLLED_RESTART, true), false);
        assertEquals(Lyra.class.getName(), application.getNextStartedActivity().getComponent().getClassName());
        // An intent with no action and no extras counts as unlisted.
        launch(new Intent(), false);
        assertEquals(Lyra.class.getName(), application.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetButtonsStartSplashWithTheirExtras() throws Exception {
        TestSupport.signIn();
        final ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        final int small = widgets.createWidget(IndigoWidget1x1Provider.class, R.layout.indigo_widget_1x1);
        final int wide = widgets.createWidget(IndigoWidget2x1Provider.class, R.layout.indigo_widget_2x1);

        // quick_launch on both widget sizes carries LAUNCH_WITH_MIC_OPEN; normal_launch on the
        // wide one carries LAUNCH_FROM_WIDGET.
        widgets.getViewFor(small).findViewById(R.id.quick_launch).performClick();
        assertEquals(Boolean.TRUE, startedSplash(SplashActivity.LAUNCH_WITH_MIC_OPEN));
        assertFlags(true, false);
        widgets.getViewFor(wide).findViewById(R.id.quick_launch).performClick();
        assertEquals(Boolean.TRUE, startedSplash(SplashActivity.LAUNCH_WITH_MIC_OPEN));
        assertFlags(true, false);
        widgets.getViewFor(wide).findViewById(R.id.normal_launch).performClick();
        assertEquals(Boolean.TRUE, startedSplash(SplashActivity.LAUNCH_FROM_WIDGET));
        assertFlags(false, false);
    }

    /** Starts SplashActivity with the intent, as the first activity of its task or into a running one. */
    private static SplashActivity launch(Intent intent, boolean taskRoot) {
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        final ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent);
        // Set before create, so onCreate sees the task-root state it is given.
        Shadows.shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        controller.create();
        // Advances the main looper's clock by 600 ms, running work posted with delays up to that.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    /** The started activity must be SplashActivity with the one extra; it is then run as the system would. */
    private Boolean startedSplash(String extra) {
        final Intent intent = application.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // Exactly one extra, so the button sets nothing beyond its own flag.
        assertEquals(1, intent.getExtras().size());
        // getBoolean gives false for a missing key, so comparing with TRUE shows the extra was set
        // to true.
        final Boolean value = intent.getExtras().getBoolean(extra);
        launch(intent, true);
        // Drops the Lyra start that this launch made, so the next check reads the next widget's
        // intent.
        application.getNextStartedActivity();
        return value;
    }

    private static void assertFlags(boolean openAsr, boolean showMediaPage) {
        final SettingsReader reader = SettingsManager.getReaderInstance();
        assertEquals(openAsr, reader.getOpenASR());
        assertEquals(showMediaPage, reader.getShowMediaFragment());
    }
}
