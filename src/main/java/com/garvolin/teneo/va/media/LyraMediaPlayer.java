/*
 * Gives the rest of the app one static entry point to media playback. Queries about the queue,
 * repeat and shuffle go straight to MediaPlaylist, and queries about the player go to
 * LyraMediaPlayerService's static state. Playback commands are sent as startService intents
 * carrying a boolean extra named after the command, which the service's onStartCommand reads.
 * Changes to the queue or its modes are announced through in-process local broadcasts.
 */
package com.garvolin.teneo.va.media;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvolin.teneo.va.actionmanager.data.MediaFileData;
import com.garvolin.teneo.va.media.exceptions.QueueIndexOutOfBondsException;

import java.util.List;

public class LyraMediaPlayer {

    public static int getQueueLength() {
        return MediaPlaylist.getLength();
    }

    public static int getQueuePosition() {
        return MediaPlaylist.getPosition();
    }

    public static MediaFileData getCurrentItem() {
        return MediaPlaylist.getCurrentItem();
    }

    public static MediaFileData getItemAt(int offset) throws QueueIndexOutOfBondsException {
        return MediaPlaylist.getItemAt(offset);
    }

    public static int getTrackPosition() {
        return LyraMediaPlayerService.getCurrentPosition();
    }

    public static void pause(Context context) {
        sendCommand(context, LyraMediaPlayerService.ACTION_PAUSE);
    }

    public static void play(Context context) {
        sendCommand(context, LyraMediaPlayerService.ACTION_UNPAUSE);
    }

    public static void stop(Context context) {
        sendCommand(context, LyraMediaPlayerService.ACTION_STOP);
    }

    public static void playNext(Context context) {
        sendCommand(context, LyraMediaPlayerService.ACTION_PLAY_NEXT);
    }

    public static void playPrevious(Context context) {
        sendCommand(context, LyraMediaPlayerService.ACTION_PLAY_PREVIOUS);
    }

    public static boolean isStopped() {
        return LyraMediaPlayerService.isStopped();
    }

    public static boolean isPlaying() {
        return LyraMediaPlayerService.isPlaying();
    }

    public static boolean isPaused() {
        return LyraMediaPlayerService.isPaused();
    }

    /**
     * Order matters here. The new files replace the queue and reset its position to -1, then
     * listeners are told to reload, and only then does the play-next command make the service
     * advance to the first entry of the play order.
     */
    public static void playFiles(Context context, List<MediaFileData> files) {
        MediaPlaylist.setFiles(files);
        broadcastQueueReload(context);
        playNext(context);
    }

    /**
     * The playlist moves to the track here, before the service is told. The chosen file itself
     * travels in the intent under SKIP_TO_TRACK_NUMBER, and the number is an offset in the order
     * the files were given, not in shuffled order.
     */
    public static void playTrackNumber(Context context, int trackNumber) throws QueueIndexOutOfBondsException {
        MediaFileData file = MediaPlaylist.skipToTrack(trackNumber);
        sendCommandWithData(context, LyraMediaPlayerService.ACTION_SKIP_TO_TRACK, file);
    }

    public static boolean isRepeat() {
        return MediaPlaylist.isRepeat();
    }

    public static boolean isShuffle() {
        return MediaPlaylist.isShuffle();
    }

    public static boolean isUniqueArtist() {
        return MediaPlaylist.isUniqueArtist();
    }

    public static boolean isUniqueAlbum() {
        return MediaPlaylist.isUniqueAlbum();
    }

    /**
     * The mode changes in the playlist at once; the broadcast only tells listeners to redraw.
     */
    public static void toggleRepeat(Context context) {
        MediaPlaylist.toggleRepeat();
        broadcastControlsRefresh(context);
    }

    public static void toggleShuffle(Context context) {
        MediaPlaylist.toggleShuffle();
        broadcastControlsRefresh(context);
    }

    /**
     * Unlike the other controls, muting runs in the calling process as a volume fade rather than
     * as a service command.
     */
    public static void mute() {
        LyraMediaPlayerService.mute();
    }

    public static void unmute() {
        LyraMediaPlayerService.unmute();
    }

    public static void sendCommand(Context context, String command) {
        sendCommandWithData(context, command, null);
    }

    /**
     * Each call starts the service if it is not already running. The command name becomes an extra
     * key with value true, and track data is attached only when given.
     */
    public static void sendCommandWithData(Context context, String command, MediaFileData trackData) {
        Intent intent = new Intent(context, LyraMediaPlayerService.class);
        intent.putExtra(command, true);
        if (trackData != null) {
            intent.putExtra(LyraMediaPlayerService.SKIP_TO_TRACK_NUMBER, trackData);
        }
        context.startService(intent);
    }

    public static String getState() {
        return LyraMediaPlayerService.getState();
    }

    /**
     * Uses the same action string as the service's own reload broadcast, so receivers of one also
     * get the other.
     */
    public static void broadcastQueueReload(Context context) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(
                new Intent("com.lyra.reload_media_player_queue_broadcast"));
    }

    public static void broadcastControlsRefresh(Context context) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(
                new Intent("com.lyra.refresh_media_player_controls_broadcast"));
    }

}
