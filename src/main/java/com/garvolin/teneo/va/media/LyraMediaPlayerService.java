/*
 * Runs media playback as an Android service around one MediaPlayer held in static fields,
 * alongside a paused flag and the state of an ongoing notification. Commands arrive as intents
 * whose boolean extras name an action, and onStartCommand handles one per intent, stepping through
 * MediaPlaylist. A file is played by resetting the player and preparing it asynchronously, with
 * separate listener classes finishing the start and handling completion. Each change sends local
 * broadcasts so controls redraw, and the notification is refreshed if it is shown.
 */
package com.garvolin.teneo.va.media;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvolin.teneo.va.SplashActivity;
import com.garvolin.teneo.va.actionmanager.data.MediaFileData;
import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.voice.asr.AndroidSpeechASR;

import java.io.IOException;
import java.util.Timer;

import org.apache.log4j.Logger;

import unnamed.PlaybackPreparedListener;
import unnamed.SongCompletionListener;
import unnamed.VolumeFadeTask;

public class LyraMediaPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {

    private static final Logger LOGGER = Logger.getLogger(LyraMediaPlayerService.class);

    public static final String ACTION_UNPAUSE = "com.lyra.unpause";
    public static final String ACTION_PLAY_NEXT = "com.lyra.play_next";
    public static final String ACTION_PLAY_PREVIOUS = "com.lyra.play_previous";
    public static final String ACTION_PAUSE = "com.lyra.pause";
    public static final String ACTION_STOP = "com.lyra.stop";
    public static final String ACTION_SKIP_TO_TRACK = "com.lyra.skip_to_track";
    public static final String ACTION_SHOW_NOTIFICATION = "com.lyra.show_notification";
    public static final String ACTION_HIDE_NOTIFICATION = "com.lyra.hide_notification";

    /**
     * Created lazily by getOrCreatePlayer and shared by every static and instance method here; it
     * is reset between tracks, not replaced.
     */
    public static MediaPlayer mediaPlayer = null;
    public static SongCompletionListener completionListener;

    /**
     * A player that is not playing cannot tell a pause from a stop, so getState reads this flag to
     * choose between the two.
     */
    public static boolean paused = false;
    /**
     * True while a notification posted by showNotification has not been cancelled by
     * hideNotification. While it is true, notificationBuilder is non-null, which
     * refreshNotification depends on.
     */
    public static boolean notificationShowing = false;
    public static NotificationCompat.Builder notificationBuilder = null;
    public static final String SKIP_TO_TRACK_NUMBER = "com.lyra.skipt_to_track_number";

    public static MediaPlayer getMediaPlayer() {
        return getOrCreatePlayer();
    }

    /**
     * Starts a daemon timer that runs the fade task every millisecond, from level 0 for a positive
     * direction or from 100 otherwise.
     */
    public static void fadeVolume(int direction) {
        Timer volumeChangeTimer = new Timer(true);
        int y = direction > 0 ? 0 : 100;
        VolumeFadeTask task = new VolumeFadeTask(volumeChangeTimer, y, direction);
        volumeChangeTimer.schedule(task, 0, 1);
    }

    public static int setVolume(int volume) {
        return applyVolume(volume);
    }

    /**
     * Returns the value it was given, so a caller can set and test the flag in one expression.
     */
    public static boolean setPaused(boolean paused) {
        LyraMediaPlayerService.paused = paused;
        return paused;
    }

    /**
     * These static forwarders let code that holds a service reference reach its instance methods.
     */
    public static void refreshControls(LyraMediaPlayerService service) {
        service.sendControlsRefreshBroadcast();
    }

    public static void refreshQueue(LyraMediaPlayerService service) {
        service.sendQueueRefreshBroadcast();
    }

    public static void updateNotification(LyraMediaPlayerService service) {
        service.updateNotificationIfVisible();
    }

    public static void playDataSource(LyraMediaPlayerService service, String dataSource, boolean startImmediately) {
        service.startPlayback(dataSource, startImmediately);
    }

    public static void removeNotification(LyraMediaPlayerService service) {
        service.hideNotification();
    }

    public static int getCurrentPosition() {
        return getOrCreatePlayer().getCurrentPosition();
    }

    /**
     * A playing player always reports "playing"; otherwise the paused flag picks "paused" or
     * "stopped". So after a stop, a failed start or a newly created player, the state reads
     * "stopped".
     */
    public static String getState() {
        String playerState;

        if (getOrCreatePlayer().isPlaying()) {
            playerState = "playing";
        } else {
            playerState = paused ? "paused" : "stopped";
        }

        return playerState;
    }

    public static boolean isPlaying() {
        return getOrCreatePlayer().isPlaying();
    }

    /**
     * Clamps the volume to 0..100 and maps it to a gain of 1 - log(100 - v) / log(100), which
     * stays low for most of the range and rises near the top. For example, 0 gives 0, 50 gives
     * about 0.15, 90 gives 0.5 and 99 gives 1. For 100, log(0) is negative infinity, making the
     * gain positive infinity, and the second clamp brings it to 1. The method returns the clamped
     * volume, not the gain.
     */
    public static int applyVolume(int volume) {
        if (volume < 0) {
            volume = 0;
        } else if (volume > 100) {
            volume = 100;
        }

        int invertedVolume = 100 - volume;
        float x = (float) Math.log(invertedVolume) / (float) Math.log(100);
        x = 1.0f - x;

        if (x < 0.0f) {
            x = 0.0f;
        } else if (x > 1.0f) {
            x = 1.0f;
        }

        getOrCreatePlayer().setVolume(x, x);
        return volume;
    }

    /**
     * A new player starts unpaused, so a fresh instance never reports "paused".
     */
    public static MediaPlayer getOrCreatePlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            paused = false;
        }
        return mediaPlayer;
    }

    public static boolean isPaused() {
        return "paused".equalsIgnoreCase(getState());
    }

    public static boolean isStopped() {
        return "stopped".equalsIgnoreCase(getState());
    }

    /**
     * Resets the player to idle and empties the whole playlist, so a later play-next finds nothing
     * to play until new files are set.
     */
    public static void stop() {
        getOrCreatePlayer().reset();
        MediaPlaylist.clear();
        paused = false;
    }

    public static void mute() {
        fadeVolume(-1);
    }

    public static void unmute() {
        fadeVolume(1);
    }

    /**
     * Regaining focus fades back in unless speech recognition is recording. A short loss,
     * including one that allows ducking, fades out rather than pausing. A permanent loss pauses by
     * sending the pause command back to this service.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (!AndroidSpeechASR.isRecordingStatic()) {
                    unmute();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mute();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                LyraMediaPlayer.pause(this);
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, final int flags, int startId) {

        // When the system restarts this sticky service, it can deliver a null intent, which is
        // ignored.
        if (intent != null) {

            // The extras are tested in this fixed order and only the first one set is handled, so
            // an intent carrying several commands runs just one.
            if (intent.getBooleanExtra(ACTION_PLAY_NEXT, false)) {

                requestAudioFocus();
                MediaFileData nextTrack = MediaPlaylist.getNextItem();
                if (nextTrack != null) {
                    playItem(nextTrack);
                }

            } else if (intent.getBooleanExtra(ACTION_PLAY_PREVIOUS, false)) {

                requestAudioFocus();

                // Going back more than two seconds into a playing track restarts that track.
                // Earlier, or when not playing, it moves to the previous entry. At the start of a
                // non-repeating list, where there is no previous entry, the current track starts
                // over.
                if (isPlaying() && getOrCreatePlayer().getCurrentPosition() > 2000) {
                    MediaFileData currentTrack = MediaPlaylist.getCurrentItem();
                    playItem(currentTrack);
                } else {
                    MediaFileData previousTrack = MediaPlaylist.getPreviousItem();
                    if (previousTrack != null) {
                        playItem(previousTrack);
                    } else {
                        MediaFileData currentTrack = MediaPlaylist.getCurrentItem();
                        if (currentTrack != null) {
                            playItem(currentTrack);
                        }
                    }
                }

            } else if (intent.getBooleanExtra(ACTION_PAUSE, false)) {

                // The flag is set after pausing so that getState reports "paused" rather than
                // "stopped" when the controls and notification refresh.
                getOrCreatePlayer().pause();
                setPaused(true);
                sendControlsRefreshBroadcast();
                updateNotificationIfVisible();

            } else if (intent.getBooleanExtra(ACTION_UNPAUSE, false)) {

                requestAudioFocus();
                getOrCreatePlayer().start();
                setPaused(false);
                sendControlsRefreshBroadcast();
                updateNotificationIfVisible();

            } else if (intent.getBooleanExtra(ACTION_STOP, false)) {

                // Clears the playlist, gives up audio focus, flags the media screen for reload and
                // removes the notification.
                stop();
                ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(this);
                markMediaFragmentForReload();
                hideNotification();

            } else if (intent.getBooleanExtra(ACTION_SKIP_TO_TRACK, false)) {

                requestAudioFocus();
                // The playlist has already moved to this track in LyraMediaPlayer.playTrackNumber;
                // the extra carries the file data itself.
                MediaFileData trackData = (MediaFileData) intent.getSerializableExtra(SKIP_TO_TRACK_NUMBER);
                playItem(trackData);

            } else if (intent.getBooleanExtra(ACTION_SHOW_NOTIFICATION, false)) {
                // showNotification reads the current item, so this command expects the playlist to
                // have one.
                showNotification(true);
            } else if (intent.getBooleanExtra(ACTION_HIDE_NOTIFICATION, false)) {
                hideNotification();
            }
        }
        return START_STICKY;
    }

    public final void playItem(MediaFileData currentTrack) {
        playMediaFile(currentTrack, true);
    }

    /**
     * The flag is passed on as startPlayback's startImmediately argument. startPlayback creates
     * the shared completion listener if needed, so completionListener is already set when it is
     * attached again below.
     */
    public final void playMediaFile(MediaFileData file, boolean notify) {

        startPlayback(file.getDataSource(), notify);

        getMediaPlayer().setOnCompletionListener(completionListener);

    }

    public final void sendControlsRefreshBroadcast() {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                new Intent("com.lyra.refresh_media_player_controls_broadcast"));
    }

    public final void sendQueueRefreshBroadcast() {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                new Intent("com.lyra.refresh_media_player_queue_broadcast"));
    }

    public final void updateNotificationIfVisible() {
        if (notificationShowing) {
            refreshNotification();
        }
    }

    /**
     * The reload request is committed to settings for when the media screen next resumes. It is
     * also broadcast, with a controls refresh, to listeners active now.
     */
    public final void markMediaFragmentForReload() {
        SettingsWriter sw = SettingsManager.getWriterInstance();
        sw.setReloadMediaFragmentOnResume(true);
        sw.commit();
        sendReloadQueueBroadcast();
        sendControlsRefreshBroadcast();
    }

    public final void sendReloadQueueBroadcast() {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                new Intent("com.lyra.reload_media_player_queue_broadcast"));
    }

    public final void requestAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Builds a fresh ongoing notification each time and posts it under the
     * media_player_notification id, which refreshNotification and hideNotification reuse. The
     * ticker, when requested, reads artist and track from the current item, as
     * createNotificationViews does, so a current item must exist.
     */
    public final void showNotification(boolean updateTicker) {

        notificationShowing = true;

        NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.icon_lyra_dark);
        notificationBuilder.setContent(createNotificationViews());
        notificationBuilder.setOngoing(true);

        if (updateTicker) {
            notificationBuilder.setTicker(LyraMediaPlayer.getCurrentItem().getArtist() + " - " + LyraMediaPlayer.getCurrentItem().getTrack());
        }

        notifyManager.notify(R.id.media_player_notification, notificationBuilder.build());
    }

    /**
     * Reuses the builder kept by showNotification and only swaps the content views, so it must run
     * only while notificationShowing is true.
     */
    public final void refreshNotification() {
        NotificationManager notifyManger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder.setContent(createNotificationViews());
        notifyManger.notify(R.id.media_player_notification, notificationBuilder.build());
    }

    public final void hideNotification() {
        notificationShowing = false;
        notificationBuilder = null;
        NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notifyManager.cancel(R.id.media_player_notification);
    }

    /**
     * Album art is shown from its URI when set, otherwise a placeholder is used. Only one of the
     * play and pause buttons is visible, depending on whether the player is playing.
     */
    public final RemoteViews createNotificationViews() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.media_player_notification);

        if (LyraMediaPlayer.getCurrentItem().getAlbumArt() != null) {
            remoteViews.setImageViewUri(R.id.media_player_notification_image, Uri.parse(LyraMediaPlayer.getCurrentItem().getAlbumArt()));
        } else {
            remoteViews.setImageViewResource(R.id.media_player_notification_image, R.drawable.icon_albumart_placeholder);
        }

        remoteViews.setTextViewText(R.id.media_player_notification_title, LyraMediaPlayer.getCurrentItem().getTrack());
        remoteViews.setTextViewText(R.id.media_player_notification_artist, LyraMediaPlayer.getCurrentItem().getArtist());
        remoteViews.setViewVisibility(R.id.media_player_notification_pause, LyraMediaPlayer.isPlaying() ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.media_player_notification_play, LyraMediaPlayer.isPlaying() ? View.GONE : View.VISIBLE);
        Intent launchIntent = new Intent(this, SplashActivity.class);
        launchIntent.putExtra("lyra_launch_from_media_notification", true);
        remoteViews.setOnClickPendingIntent(R.id.media_player_notification, PendingIntent.getActivity(this, 7000, launchIntent, 0));

        // The four service intents target this same service and differ only in their extras, which
        // PendingIntent matching ignores. The distinct request codes 7001 to 7004 keep them from
        // replacing each other.
        Intent nextIntent = new Intent(this, LyraMediaPlayerService.class);
        nextIntent.putExtra(ACTION_PLAY_NEXT, true);
        remoteViews.setOnClickPendingIntent(R.id.media_player_notification_next, PendingIntent.getService(this, 7003, nextIntent, 0));

        Intent playIntent = new Intent(this, LyraMediaPlayerService.class);
        playIntent.putExtra(ACTION_UNPAUSE, true);
        remoteViews.setOnClickPendingIntent(R.id.media_player_notification_play, PendingIntent.getService(this, 7001, playIntent, 0));

        Intent pauseIntent = new Intent(this, LyraMediaPlayerService.class);
        pauseIntent.putExtra(ACTION_PAUSE, true);
        remoteViews.setOnClickPendingIntent(R.id.media_player_notification_pause, PendingIntent.getService(this, 7002, pauseIntent, 0));

        Intent killIntent = new Intent(this, LyraMediaPlayerService.class);
        killIntent.putExtra(ACTION_STOP, true);
        remoteViews.setOnClickPendingIntent(R.id.media_player_notification_kill, PendingIntent.getService(this, 7004, killIntent, 0));


        return remoteViews;
    }

    /**
     * Resetting first returns the player to idle, which setDataSource needs even while a track is
     * playing. Once preparing finishes, the prepared listener completes the start and is told
     * whether to start at once. If any step throws, the error is logged and the controls refresh
     * as stopped.
     */
    public final void startPlayback(String dataSource, boolean startImmediately) {
        MediaPlayer player = getMediaPlayer();
        player.reset();
        try {
            player.setDataSource(dataSource);
            player.setOnPreparedListener(new PlaybackPreparedListener(this, startImmediately));
            player.prepareAsync();
        } catch (IllegalArgumentException e) {
            app.loge("Error playing " + dataSource + e.toString());
            onPlaybackFailed();
        } catch (SecurityException e) {
            app.loge("Error playing " + dataSource + e.toString());
            onPlaybackFailed();
        } catch (IllegalStateException e) {
            app.loge("Error playing " + dataSource + e.toString());
            onPlaybackFailed();
        } catch (IOException e) {
            app.loge("Error playing " + dataSource + e.toString());
            onPlaybackFailed();
        }

        // The completion listener is attached whether or not preparing began.
        player.setOnCompletionListener(getOnCompletionListener());
    }

    /**
     * Clearing the paused flag makes getState report "stopped", since the reset player is not
     * playing.
     */
    private void onPlaybackFailed() {
        setPaused(false);
        sendControlsRefreshBroadcast();
        updateNotificationIfVisible();
    }

    /**
     * One listener is created lazily and kept in a static field, so it stays tied to the service
     * instance that first created it.
     */
    public final SongCompletionListener getOnCompletionListener() {
        if (completionListener == null) {
            completionListener = new SongCompletionListener(this);
        }
        return completionListener;
    }

}
