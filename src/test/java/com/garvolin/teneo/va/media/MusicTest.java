package com.garvolin.teneo.va.media;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.SplashActivity;
import com.garvolin.teneo.va.TestSupport;
import com.garvolin.teneo.va.actionmanager.data.MediaFileData;
import com.garvolin.teneo.va.prod.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.device.MediaStoreProvider;
import stubs.device.StartedServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's music: "play ..." through the assistant stand-in, the media store stand-in, the player service and the
 * Media page. Robolectric's MediaPlayer plays every file for three seconds of looper time.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final StartedServices services = new StartedServices();
    private Lyra lyra;

    @Before
    public void startWithMusic() throws Exception {
        // the player's state is static and outlives a test
        MediaPlaylist.clear();
        MediaPlaylist.shuffled = false;
        MediaPlaylist.repeat = false;
        LyraMediaPlayerService.mediaPlayer = null;
        LyraMediaPlayerService.completionListener = null;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        lyra = TestSupport.startLyra();
    }

    @Test
    public void playFillsTheQueueInOrderAndTheMediaPageListsIt() {
        // by artist: album by album, each in track order; the artist's ringtone is not music
        play("play songs by the lanterns", "Morning Tide", "Salt and Rope", "Lighthouse Keeper", "Night Ferry",
                "Paper Boats");
        final List<String> rows = TestSupport.shownTexts(lyra.findViewById(R.id.playingQueue));
        assertEquals(Arrays.asList("Morning Tide", "Harbour Lights", "0:02"), rows.subList(0, 3));
        assertEquals(Arrays.asList("Morning Tide", "The Lanterns", "Harbour Lights"),
                Arrays.asList(text(R.id.media_player_track), text(R.id.media_player_artist), text(R.id.media_player_album)));

        play("play the album night ferry", "Night Ferry", "Paper Boats");
        play("play the song yellow kites", "Yellow Kites");
    }

    @Test
    public void controlsMoveThroughTheQueueByTheirRules() {
        play("play the album harbour lights", "Morning Tide", "Salt and Rope", "Lighthouse Keeper");
        tap(R.id.media_player_next, "Salt and Rope");
        // more than two seconds into a song, previous starts it again
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        tap(R.id.media_player_previous, "Salt and Rope");
        assertTrue(LyraMediaPlayer.getTrackPosition() < 2000);
        tap(R.id.media_player_previous, "Morning Tide");
        // at the head previous stays there, unless repeat wraps around; so does next at the end
        tap(R.id.media_player_previous, "Morning Tide");
        lyra.findViewById(R.id.media_player_repeat).performClick();
        tap(R.id.media_player_previous, "Lighthouse Keeper");
        tap(R.id.media_player_next, "Morning Tide");

        // shuffle keeps the song playing first and plays the rest in the shuffled order
        lyra.findViewById(R.id.media_player_shuffle).performClick();
        assertEquals("Morning Tide", MediaPlaylist.queue.get(0).getData().getTrack());
        assertEquals(3, MediaPlaylist.getLength());
        final String second = MediaPlaylist.queue.get(1).getData().getTrack();
        tap(R.id.media_player_next, second);
        // and off again, the queue is back in order from that song on
        lyra.findViewById(R.id.media_player_shuffle).performClick();
        final int position = LyraMediaPlayer.getQueuePosition();
        assertEquals(second, listed().get(position));
        tap(R.id.media_player_next, listed().get((position + 1) % 3));

        // said to the assistant: "pause" holds the song, "play" goes on with it
        final String playing = text(R.id.media_player_track);
        TestSupport.type(lyra, "pause");
        TestSupport.waitFor(() -> {
            services.run();
            return LyraMediaPlayer.isPaused();
        });
        TestSupport.type(lyra, "play");
        waitPlaying(playing);
    }

    @Test
    public void theEndOfASongStartsTheNextAndTheEndOfTheQueueStops() {
        play("play the album night ferry", "Night Ferry", "Paper Boats");
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        waitPlaying("Paper Boats");
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        TestSupport.waitFor(() -> {
            services.run();
            return !LyraMediaPlayer.isPlaying();
        });
        assertEquals("stopped", LyraMediaPlayer.getState());
        assertEquals(0, LyraMediaPlayer.getQueuePosition());
    }

    @Test
    public void theMediaNotificationOpensTheMediaPage() {
        play("play songs by mira sol", "Yellow Kites", "Slow River");
        // leaving the app while music plays shows the notification
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(lyra);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(lyra);
        services.run();
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        final View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Yellow Kites", ((TextView) shown.findViewById(R.id.media_player_notification_title)).getText());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.media_player_notification_pause).getVisibility());

        shadowOf(app).clearNextStartedActivities();
        shown.performClick();
        // the app's task is there: the splash screen closes and the phone brings Lyra back
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(app).getNextStartedActivity());
        shadowOf(splash.get()).setIsTaskRoot(false);
        assertTrue(splash.setup().get().isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(lyra);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(lyra);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(lyra);
        // on the Media page, with what plays
        assertEquals(2, ((ViewPager) lyra.findViewById(R.id.sectionPager)).getCurrentItem());
        assertEquals(View.VISIBLE, lyra.findViewById(R.id.media_player_active_content).getVisibility());
        assertEquals("Yellow Kites", text(R.id.media_player_track));
    }

    /** Asks for music and waits until the Media page lists the titles and the first one plays. */
    private void play(String request, String... titles) {
        TestSupport.type(lyra, request);
        TestSupport.waitFor(() -> {
            services.run();
            return listed().equals(Arrays.asList(titles)) && titles[0].equals(text(R.id.media_player_track))
                    && LyraMediaPlayer.isPlaying();
        });
    }

    /** Taps a control of the Media page and waits until the song plays. */
    private void tap(int button, String title) {
        lyra.findViewById(button).performClick();
        waitPlaying(title);
    }

    private void waitPlaying(String title) {
        TestSupport.waitFor(() -> {
            services.run();
            return title.equals(text(R.id.media_player_track)) && LyraMediaPlayer.isPlaying();
        });
    }

    /** The titles in the Media page's queue. */
    private List<String> listed() {
        final Adapter adapter = ((ListView) lyra.findViewById(R.id.playingQueue)).getAdapter();
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((MediaFileData) adapter.getItem(i)).getTrack());
        }
        return titles;
    }

    private String text(int id) {
        return ((TextView) lyra.findViewById(id)).getText().toString();
    }
}
