/*
 * Runs media playback as a started service around one shared static MediaPlayer, and shows an
 * ongoing playback notification. Commands arrive in onStartCommand as intents carrying one boolean
 * extra named by an ACTION_ constant, sent by IndigoMediaPlayer or by the notification buttons.
 * They pick tracks from MediaPlaylist and hand each one to startPlayback, which resets the player
 * and prepares it asynchronously. State queries and volume helpers are static, so other classes
 * read the same player and paused flag without a service reference.
 */
package com.garvolin.teneo.va.media;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RemoteViews;

import com.garvolin.teneo.va.SplashActivity;
import com.garvolin.teneo.va.actionmanager.data.MediaFileData;
import com.garvolin.teneo.va.debug.CrashReportHelper;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;
import com.garvolin.teneo.va.voice.asr.AndroidSpeechASR;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import unnamed.PlaybackCompletionListener;
import unnamed.PlaybackPreparedListener;
import unnamed.VolumeFadeTask;

/**
 * Service owning the media player. Handles the playback actions sent by
 * {@link IndigoMediaPlayer} and the media player notification.
 */
public class IndigoMediaPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {
	/**
	 * Keys of boolean extras, not Intent actions: onStartCommand tests them in a fixed order and
	 * acts only on the first one set to true.
	 */
	public static final String
		ACTION_PAUSE              = "com.indigo.pause",
		ACTION_UNPAUSE            = "com.indigo.unpause",
		ACTION_STOP               = "com.indigo.stop",
		ACTION_PLAY_NEXT          = "com.indigo.play_next",
		ACTION_PLAY_PREVIOUS      = "com.indigo.play_previous",
		ACTION_SKIP_TO_TRACK      = "com.indigo.skip_to_track",
		
		ACTION_SHOW_NOTIFICATION  = "com.indigo.show_notification",
		ACTION_HIDE_NOTIFICATION  = "com.indigo.hide_notification";
		

	/**
	 * Extra key under which ACTION_SKIP_TO_TRACK carries the chosen track as a Serializable
	 * MediaFileData, not as a number.
	 */
	public static final String
		SKIP_TO_TRACK_NUMBER = "com.indigo.skipt_to_track_number";
	
	private static Logger logger = Logger.getLogger(IndigoMediaPlayerService.class);
	
	/**
	 * Created lazily by getOrCreatePlayer and shared by every service instance and every static
	 * caller.
	 */
	private static MediaPlayer player;
	/**
	 * Set on pause and cleared on stop or player creation; getState only consults it while the
	 * player is not playing.
	 */
	private static boolean paused = false;
	/**
	 * The flag and the builder are set together in showNotification and cleared together in
	 * hideNotification, so updateNotification can rely on a builder whenever the flag is true.
	 */
	private static boolean notificationShown = false;
	private static NotificationCompat.Builder notificationBuilder = null;
	private static PlaybackCompletionListener completionListener;
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Started-only service: binding is not supported.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system restart the service after it is killed, and the intent can
		// then be null, hence the early return.
		int ret = START_STICKY;
		if (intent == null) return ret;
		// The branches are exclusive, so an intent with several action extras set runs only the
		// first match in this order.
		if (intent.getBooleanExtra(ACTION_PLAY_NEXT, false)) {
			requestAudioFocus();
			MediaFileData file = MediaPlaylist.getNextItem();
			if (file != null) {
				playTrack(file);
			}
		} else if (intent.getBooleanExtra(ACTION_PLAY_PREVIOUS, false)) {
			requestAudioFocus();
			// More than 2000 ms into a playing track, previous restarts the current track: at 5000
			// ms it replays it, at 1500 ms it steps back.
			if (isPlaying() && getOrCreatePlayer().getCurrentPosition() > 2000) {
				playTrack(MediaPlaylist.getCurrentItem());
			} else {
				MediaFileData file = MediaPlaylist.getPreviousItem();
				if (file != null) {
					playTrack(file);
				} else {
					file = MediaPlaylist.getCurrentItem();
					if (file != null) {
						playTrack(file);
					}
				}
			}
		} else if (intent.getBooleanExtra(ACTION_PAUSE, false)) {
			// Pausing needs no audio focus; the paused flag lets getState report paused rather
			// than stopped.
			getOrCreatePlayer().pause();
			paused = true;
			broadcastControlsRefresh();
			refreshNotificationIfShown();
		} else if (intent.getBooleanExtra(ACTION_UNPAUSE, false)) {
			requestAudioFocus();
			IndigoMediaPlayerService.getPlayer().start();
			broadcastControlsRefresh();
			refreshNotificationIfShown();
		} else if (intent.getBooleanExtra(ACTION_STOP, false)) {
			// Resets the player and clears the playlist, then flags the media fragment to reload
			// and removes the notification.
			IndigoMediaPlayerService.stop();
			requestMediaFragmentReload();
			hideNotification();
		} else if (intent.getBooleanExtra(ACTION_SKIP_TO_TRACK, false)) {
			requestAudioFocus();
			MediaFileData file = (MediaFileData) intent.getSerializableExtra(SKIP_TO_TRACK_NUMBER);
			playTrack(file);
		} else if (intent.getBooleanExtra(ACTION_SHOW_NOTIFICATION, false)) {
			// Builds the ticker from the current item's artist and track, so the playlist must
			// have a current item.
			showNotification(true);
		} else if (intent.getBooleanExtra(ACTION_HIDE_NOTIFICATION, false)) {
			hideNotification();
		}
		
		return ret;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				//this is a transient loss, so fade out but keep playing
				IndigoMediaPlayerService.mute();
				break;
			// Pausing goes through IndigoMediaPlayer, which sends ACTION_PAUSE back to
			// onStartCommand, so the controls and the notification get refreshed there.
			case AudioManager.AUDIOFOCUS_LOSS:
				//this is a lasting loss, so pause playback
				IndigoMediaPlayer.pause(this);
				break;
			// No fade-in happens while AndroidSpeechASR reports that it is recording.
			case AudioManager.AUDIOFOCUS_GAIN:
				//if not recording, fade the volume back in
				if (!AndroidSpeechASR.isRecordingStatic()) {
					IndigoMediaPlayerService.unmute();
				}
				break;
			default:
				//unknown focus change event
				break;
		}
	}

	// static access points for the playback helper classes
	public static int setVolumePercent(int percent) {
		// Returns the percent after clamping to 0..100, not the float volume actually applied.
		return applyVolume(percent);
	}

	public static MediaPlayer getPlayer() {
		return getOrCreatePlayer();
	}

	public static void refreshControls(IndigoMediaPlayerService service) {
		service.broadcastControlsRefresh();
	}

	public static void playDataSource(IndigoMediaPlayerService service, String dataSource, boolean isContinuePlaying) {
		service.startPlayback(dataSource, isContinuePlaying);
	}

	public static boolean setPaused(boolean isPaused) {
		paused = isPaused;
		return isPaused;
	}

	public static Logger getLogger() {
		return logger;
	}

	public static void refreshQueue(IndigoMediaPlayerService service) {
		service.broadcastQueueRefresh();
	}

	public static void refreshNotification(IndigoMediaPlayerService service) {
		service.refreshNotificationIfShown();
	}

	public static void dismissNotification(IndigoMediaPlayerService service) {
		service.hideNotification();
	}
	
	public static boolean isPlaying() {
		return getOrCreatePlayer().isPlaying();
	}
	
	public static boolean isPaused() {
		return "paused".equalsIgnoreCase(getState());
	}
	
	public static boolean isStopped() {
		return "stopped".equalsIgnoreCase(getState());
	}
	
	public static String getState() {
		// Playing wins over the paused flag; a freshly created player reports stopped.
		if (getOrCreatePlayer().isPlaying()) {
			return "playing";
		} else if (paused) {
			return "paused";
		} else {
			return "stopped";
		}
	}
	
	public static int getCurrentPosition() {
		return getOrCreatePlayer().getCurrentPosition();
	}

	public static void mute() {
		fadeVolume(-1 /*out*/);
	}
	
	public static void unmute() {
		fadeVolume(1 /*in*/);
	}

	public static void stop() {
		//stop the player
		getOrCreatePlayer().reset();
		//clear the queue
		MediaPlaylist.clear();
		paused = false;
	}
	
	private static MediaPlayer getOrCreatePlayer() {
		if (player == null) {
			// A new player has nothing loaded, so an earlier paused flag no longer applies.
			player = new MediaPlayer();
			paused = false;
		}
		return player;
	}
	
	private static void fadeVolume(int fadeDirection) {
		// Daemon timer, so it does not keep the process alive; each fade gets its own timer.
		Timer timer = new Timer(true);
		// Fading in starts from 0 and fading out from 100; the task runs every 1 ms from now and
		// receives the timer, the start value and the direction.
		int start = (fadeDirection > 0 ? 0 : 100);
		TimerTask task = new VolumeFadeTask(timer, start, fadeDirection);
		timer.schedule(task, 0, 1);
	}
	
	private static int applyVolume(int percent) {
		if (percent < 0) {
			percent = 0;
		} else if (percent > 100) {
			percent = 100;
		}
		//volume is a float from 0 to 1;
		//decrease in volume curve is roughly logarithmic, so translate between the
		//percentage volume (linear) to a logarithmic float
		float logVal = (float) 1 - (float) Math.log(100 - percent) / (float) Math.log(100);
		if (logVal < 0) {
			logVal = 0;
		} else if (logVal > 1) {
			logVal = 1;
		}
		getOrCreatePlayer().setVolume(logVal, logVal);
		return percent;
	}
	
	private void playTrack(MediaFileData track) {
		playTrackWithCompletion(track, true);
	}
	
	private void playTrackWithCompletion(MediaFileData track, boolean isContinuePlaying) {
		startPlayback(track.getDataSource(), isContinuePlaying);
		// startPlayback has already created completionListener through getCompletionListener, so
		// this field is not null here.
		getPlayer().setOnCompletionListener(completionListener);
	}
	
	private void startPlayback(String dataSource, boolean isContinuePlaying) {
		MediaPlayer player = getOrCreatePlayer();
		// setDataSource is only allowed on an idle player, so reset must come first, whatever the
		// previous state.
		player.reset();

		try {
			player.setDataSource(dataSource);
			player.setOnPreparedListener(new PlaybackPreparedListener(this, isContinuePlaying));
			// Returns at once; what happens when preparation finishes is left to
			// PlaybackPreparedListener, which is given this service and isContinuePlaying.
			player.prepareAsync();
		} catch (IllegalArgumentException e) {
			// Each failure is reported and logged and playback is not started; the completion
			// listener below is still attached.
			CrashReportHelper.sendHandledException(e);
			logger.error("Error playing " + dataSource, e);
		} catch (SecurityException e) {
			CrashReportHelper.sendHandledException(e);
			logger.error("Error playing " + dataSource, e);
		} catch (IllegalStateException e) {
			CrashReportHelper.sendHandledException(e);
			logger.error("Error playing " + dataSource, e);
		} catch (IOException e) {
			CrashReportHelper.sendHandledException(e);
			logger.error("Error playing " + dataSource, e);
		}
		
		player.setOnCompletionListener(getCompletionListener());
		
	}
	
	private void requestAudioFocus() {
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Registers this service as the focus listener, so later focus changes reach
		// onAudioFocusChange.
		int result = audioManager.requestAudioFocus(
			IndigoMediaPlayerService.this,
			AudioManager.STREAM_MUSIC, 
			AudioManager.AUDIOFOCUS_GAIN
		);
		
		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			//error
		}
	}
	
	private void broadcastControlsRefresh() {
		// The action string must match what receivers register for; this one and the queue-reload
		// one match those sent by IndigoMediaPlayer.
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.indigo.refresh_media_player_controls_broadcast"));
	}

	private void broadcastQueueRefresh() {
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.indigo.refresh_media_player_queue_broadcast"));
	}

	private void broadcastQueueReload() {
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.indigo.reload_media_player_queue_broadcast"));
	}

	private void requestMediaFragmentReload() {
		SettingsWriter writer = SettingsManager.getWriterInstance();
		// Persisted and committed, so the fragment reloads on its next resume even if no receiver
		// is active now.
		writer.setReloadMediaFragmentOnResume(true);
		writer.commit();
		broadcastQueueReload();
		broadcastControlsRefresh();
	}

	private void refreshNotificationIfShown() {
		if (notificationShown) {
			updateNotification();
		}
	}

	private PlaybackCompletionListener getCompletionListener() {
		if (completionListener == null) {
			completionListener = new PlaybackCompletionListener(this, null);
		}
		return completionListener;
	}

	private void updateNotification() {
		NotificationManager notyfyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Rebuilds the content views from the current item and play state, then re-posts under the
		// same id to replace the shown notification.
		notificationBuilder.setContent(buildNotificationViews());
		notyfyMgr.notify(R.id.media_player_notification, notificationBuilder.build());
	}
	
	private void showNotification(boolean showTicker) {
		notificationShown = true;
		NotificationManager notyfyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// A fresh builder each time; ongoing, so the user cannot swipe it away.
		notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setSmallIcon(R.drawable.icon_indigo_dark);
		notificationBuilder.setContent(buildNotificationViews());
		notificationBuilder.setOngoing(true);
		
		if (showTicker) {
			notificationBuilder.setTicker(IndigoMediaPlayer.getCurrentItem().getArtist() + " - " + IndigoMediaPlayer.getCurrentItem().getTrack());
		}
		
		notyfyMgr.notify(R.id.media_player_notification, notificationBuilder.build());
	}
	
	private RemoteViews buildNotificationViews() {
		RemoteViews ret = new RemoteViews(getPackageName(), R.layout.media_player_notification);
		
		// Assumes the playlist has a current item; album art is loaded from its URI, otherwise a
		// placeholder drawable is used.
		if (IndigoMediaPlayer.getCurrentItem().getAlbumArt() != null) {
			ret.setImageViewUri(R.id.media_player_notification_image, Uri.parse(IndigoMediaPlayer.getCurrentItem().getAlbumArt()));
		} else {
			ret.setImageViewResource(R.id.media_player_notification_image, R.drawable.icon_albumart_placeholder);
		}
		
		ret.setTextViewText(R.id.media_player_notification_title, IndigoMediaPlayer.getCurrentItem().getTrack());
		ret.setTextViewText(R.id.media_player_notification_artist, IndigoMediaPlayer.getCurrentItem().getArtist());
		
		// Exactly one of pause and play is visible, depending on whether the player is playing.
		ret.setViewVisibility(R.id.media_player_notification_pause, IndigoMediaPlayer.isPlaying() ? View.VISIBLE : View.GONE);
		ret.setViewVisibility(R.id.media_player_notification_play, IndigoMediaPlayer.isPlaying() ? View.GONE : View.VISIBLE);
		
		// pending intent for opening main view
		Intent thisIntent;
		PendingIntent pendingIntent;
		thisIntent = new Intent(this, SplashActivity.class);
		thisIntent.putExtra("indigo_launch_from_media_notification", true);
		// Request codes 7000 to 7004 differ because the service intents differ only in extras,
		// which PendingIntent matching ignores; shared codes would make the buttons share one
		// PendingIntent.
		pendingIntent = PendingIntent.getActivity(this, 7000, thisIntent, 0);
		ret.setOnClickPendingIntent(R.id.media_player_notification, pendingIntent);
		
		//play next intent
		thisIntent = new Intent(this, IndigoMediaPlayerService.class);
		thisIntent.putExtra(IndigoMediaPlayerService.ACTION_PLAY_NEXT, true);
		pendingIntent = PendingIntent.getService(this, 7003, thisIntent, 0);
		ret.setOnClickPendingIntent(R.id.media_player_notification_next, pendingIntent);
		
		//play button intent
		thisIntent = new Intent(this, IndigoMediaPlayerService.class);
		thisIntent.putExtra(IndigoMediaPlayerService.ACTION_UNPAUSE, true);
		pendingIntent = PendingIntent.getService(this, 7001, thisIntent, 0);
		ret.setOnClickPendingIntent(R.id.media_player_notification_play, pendingIntent);
		
		//pause button intent
		thisIntent = new Intent(this, IndigoMediaPlayerService.class);
		thisIntent.putExtra(IndigoMediaPlayerService.ACTION_PAUSE, true);
		pendingIntent = PendingIntent.getService(this, 7002, thisIntent, 0);
		ret.setOnClickPendingIntent(R.id.media_player_notification_pause, pendingIntent);
		
		//stop intent (X)
		thisIntent = new Intent(this, IndigoMediaPlayerService.class);
		thisIntent.putExtra(IndigoMediaPlayerService.ACTION_STOP, true);
		pendingIntent = PendingIntent.getService(this, 7004, thisIntent, 0);
		ret.setOnClickPendingIntent(R.id.media_player_notification_kill, pendingIntent);
		
		return ret;
	}
	
	private void hideNotification() {
		notificationShown = false;
		notificationBuilder = null;
		NotificationManager notyfyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notyfyMgr.cancel(R.id.media_player_notification);
	}

}
