package com.garvolin.teneo.va.media;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.garvolin.teneo.va.actionmanager.data.MediaFileData;
import com.garvolin.teneo.va.media.exceptions.QueueIndexOutOfBondsException;

import java.util.List;

/**
 * Wrapper for media playback. The methods here replicate what might be
 * expected of a standard implementation of a media player. All functional
 * logic is managed by {@link IndigoMediaPlayerService}.
 */
public class IndigoMediaPlayer {

	/**
	 * State queries read the service's static player directly, while the actions below go through
	 * startService and run later. So isPlaying() may not yet reflect a play or pause sent just
	 * before.
	 */
	public static boolean isPlaying() {
		return IndigoMediaPlayerService.isPlaying();
	}
	
	public static boolean isPaused() {
		return IndigoMediaPlayerService.isPaused();
	}
	
	public static boolean isStopped() {
		return IndigoMediaPlayerService.isStopped();
	}
	
	public static String getState() {
		return IndigoMediaPlayerService.getState();
	}
	
	/**
	 * Set the playback queue to replace it with a new list of files, starting immediately.
	 *   Reloads queue fragment
	 */
	public static void playFiles(Context context, List<MediaFileData> files) {
		// The playlist is replaced synchronously before the queue reload broadcast, so receivers
		// see the new files. Playback itself starts only when the service handles PLAY_NEXT.
		MediaPlaylist.setFiles(files);
		//replace the play queue
		broadcastQueueReload(context);
		//start playing
		sendServiceAction(context, IndigoMediaPlayerService.ACTION_PLAY_NEXT);
	}
	
	/**
	 * Restart paused playback. Refreshes control button states.
	 */
	public static void play(Context context) {
		sendServiceAction(context, IndigoMediaPlayerService.ACTION_UNPAUSE);
	}
	
	/**
	 * Pause playback. Refreshes control button graphic states.
	 */
	public static void pause(Context context) {
		sendServiceAction(context, IndigoMediaPlayerService.ACTION_PAUSE);
	}
	
	/**
	 * Skip to next item on queue.
	 */
	public static void playNext(Context context) {
		sendServiceAction(context, IndigoMediaPlayerService.ACTION_PLAY_NEXT);
	}

	/**
	 * Skip to previous item on queue.
	 */
	public static void playPrevious(Context context) {
		sendServiceAction(context, IndigoMediaPlayerService.ACTION_PLAY_PREVIOUS);
	}

	/**
	 * Toggle playback queue shuffle mode.
	 */
	public static void toggleShuffle(Context context) {
		// Shuffle changes only the playlist, so no service intent is needed and only the controls
		// are redrawn.
		MediaPlaylist.toggleShuffle();
		broadcastControlsRefresh(context);
	}
	
	public static boolean isShuffle() {
		return MediaPlaylist.isShuffle();
	}
	
	/**
	 * Toggle playback repeat mode.
	 */
	public static void toggleRepeat(Context context) {
		MediaPlaylist.toggleRepeat();
		broadcastControlsRefresh(context);
	}
	
	public static boolean isRepeat() {
		return MediaPlaylist.isRepeat();
	}
	
	/**
	 * Skip to the given track number in the playlist and play it.
	 */
	public static void playTrackNumber(Context context, int trackIndex) throws QueueIndexOutOfBondsException {
		// If skipToTrack throws, no intent is sent to the service.
		MediaFileData file = MediaPlaylist.skipToTrack(trackIndex);
		startServiceAction(context, IndigoMediaPlayerService.ACTION_SKIP_TO_TRACK, file);
	}

	public static MediaFileData getCurrentItem() {
		return MediaPlaylist.getCurrentItem();
	}
	
	public static int getTrackPosition() {
		return IndigoMediaPlayerService.getCurrentPosition();
	}
	
	public static int getQueueLength() {
		return MediaPlaylist.getLength();
	}

	public static int getQueuePosition() {
		return MediaPlaylist.getPosition();
	}

	public static void mute() {
		IndigoMediaPlayerService.mute();
	}
	
	public static void unmute() {
		IndigoMediaPlayerService.unmute();
	}

	/**
	 * @param queueIndex queue position.
	 * @return the media file associated with the specified queue position.
	 * @throws QueueIndexOutOfBondsException when the specified position is not in the queue
	 */
	public static MediaFileData getItemAt(int queueIndex) throws QueueIndexOutOfBondsException {
		return MediaPlaylist.getItemAt(queueIndex);
	}

	public static void stop(Context context) {
		sendServiceAction(context, IndigoMediaPlayerService.ACTION_STOP);
	}
	
	/**
	 * Is the whole of the current queue composed of tracks by a 
	 * single artist?
	 */
	public static boolean isUniqueArtist() {
		return MediaPlaylist.isUniqueArtist();
	}
	
	/**
	 * Is the whole of the current queue composed of tracks from a 
	 * single album?
	 */
	public static boolean isUniqueAlbum() {
		return MediaPlaylist.isUniqueAlbum();
	}
	
	private static void broadcastControlsRefresh(Context context) {
		LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("com.indigo.refresh_media_player_controls_broadcast"));
	}

	private static void broadcastQueueReload(Context context) {
		LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("com.indigo.reload_media_player_queue_broadcast"));
	}

	/**
	 * The action travels as a boolean extra keyed by the action string, not as the Intent action.
	 * The service checks those extras in a fixed order and acts on the first one set.
	 */
	private static void startServiceAction(Context context, String action, MediaFileData item) {
		// set the requested action
		Intent playIntent = new Intent(context, IndigoMediaPlayerService.class);
		playIntent.putExtra(action, true);
		// Only skip-to-track carries a file. For the other actions the extra is left out.
		if(item!=null){
			playIntent.putExtra(IndigoMediaPlayerService.SKIP_TO_TRACK_NUMBER, item);
		}
		// send the action to the media service
		context.startService(playIntent);
	}
	
	private static void sendServiceAction(Context context, String action) {
		IndigoMediaPlayer.startServiceAction(context, action, null);
	}
	
}
