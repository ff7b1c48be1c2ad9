/*
 * Shows the media player screen: the current track's text and album art, the
 * shuffle/previous/play/next/repeat buttons, and the playing queue list fed by
 * MediaPlayerFragment$PlayingQueueAdapter. onCreateView binds every view field, attaches the
 * adapter, picks the help image and caption, applies the dark theme and then wires the button
 * listeners. The other methods use those fields, so they depend on onCreateView having run. Player
 * state is read fresh from the static LyraMediaPlayer: refreshMediaPlayerControls redraws the
 * controls, refreshMediaPlayerQueue moves the playing highlight among the existing rows, and
 * reloadMediaPlayerQueue rebuilds the queue and switches between the help and active layouts.
 */
package com.garvolin.teneo.va.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garvolin.teneo.va.actionmanager.ActionMedia;
import com.garvolin.teneo.va.actionmanager.data.MediaFileData;
import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.media.LyraMediaPlayer;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.CustomViewFlipper;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.NextClickListener;
import unnamed.PlayClickListener;
import unnamed.PreviousClickListener;
import unnamed.QueueReloadRunnable;
import unnamed.RepeatClickListener;
import unnamed.ShuffleClickListener;

public class MediaPlayerFragment extends LyraFragment {

    /**
     * Created in onCreateView and null before it runs.
     */
    public MediaPlayerFragment$PlayingQueueAdapter queueAdapter;

    public LyraTextView trackText;
    public LyraTextView artistText;
    public LyraTextView albumText;
    public ImageView albumArt;
    public ImageView shuffleButton;
    public ImageView previousButton;
    public ImageView playButton;
    public ImageView nextButton;
    public ImageView repeatButton;
    public ListView queueList;

    /**
     * reloadMediaPlayerQueue shows exactly one of these two: the help layout when the queue is
     * empty, the active content otherwise.
     */
    public LinearLayout helpLayout;
    public LinearLayout activeContentLayout;

    /**
     * Static accessor for the queue list, which is null until onCreateView has run.
     */
    public static ListView getQueueList(MediaPlayerFragment fragment) {
        return fragment.queueList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup mediaPlayerView = (ViewGroup) inflater.inflate(R.layout.media_player_fragment, container, false);
        trackText = (LyraTextView) mediaPlayerView.findViewById(R.id.media_player_track);
        artistText = (LyraTextView) mediaPlayerView.findViewById(R.id.media_player_artist);
        albumText = (LyraTextView) mediaPlayerView.findViewById(R.id.media_player_album);
        albumArt = (ImageView) mediaPlayerView.findViewById(R.id.media_player_album_art);

        shuffleButton = (ImageView) mediaPlayerView.findViewById(R.id.media_player_shuffle);
        previousButton = (ImageView) mediaPlayerView.findViewById(R.id.media_player_previous);
        playButton = (ImageView) mediaPlayerView.findViewById(R.id.media_player_play);
        nextButton = (ImageView) mediaPlayerView.findViewById(R.id.media_player_next);
        repeatButton = (ImageView) mediaPlayerView.findViewById(R.id.media_player_repeat);

        queueList = (ListView) mediaPlayerView.findViewById(R.id.playingQueue);
        queueAdapter = new MediaPlayerFragment$PlayingQueueAdapter(this);
        queueList.setAdapter(queueAdapter);

        helpLayout = (LinearLayout) mediaPlayerView.findViewById(R.id.media_player_help);
        activeContentLayout = (LinearLayout) mediaPlayerView.findViewById(R.id.media_player_active_content);

        // The no-music help stays on unless three things hold: the device runs Android M or later,
        // storage read permission is granted, and the media library holds at least 5 items. With 3
        // items, a denied permission or an older Android, the no-music image and caption are used.
        boolean showNoMusicMessage = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        		app.loge("Android M: READ_EXTERNAL_STORAGE is currently GRANTED");
        		showNoMusicMessage = (new ActionMedia().getMediaLibrarySize(getActivity()) < 5);
        	} else {
        		app.loge("Android M: READ_EXTERNAL_STORAGE is currently DENIED");
        	}
        }
        
        // The chosen help image goes through ThemeHelper.getThemedId, so it follows the current
        // theme.
        int helpResId = (showNoMusicMessage ? R.drawable.bg_media_player_help_no_music : R.drawable.bg_media_player_help);
        ((ImageView) mediaPlayerView.findViewById(R.id.media_player_help_image)).setBackgroundResource(ThemeHelper.getThemedId(helpResId));
        TextView text = (LyraTextView) mediaPlayerView.findViewById(R.id.media_player_help_caption);
        text.setTextAppearance(getActivity(), ThemeHelper.getThemedId(R.style.HelpText));
        text.setText(showNoMusicMessage ? "Store music on your device and ask Lyra to play it!" : "Ask Lyra to play some of your music");

        // This has to come after the fields above are bound, because applyDarkTheme uses them
        // directly.
        applyDarkTheme(mediaPlayerView);

        // The buttons are bound earlier in this method; calling this before that would reach null
        // fields.
        setButtonListeners();
        return mediaPlayerView;
    }

    public final void setButtonListeners() {
        shuffleButton.setOnClickListener(new ShuffleClickListener(this));
        previousButton.setOnClickListener(new PreviousClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        repeatButton.setOnClickListener(new RepeatClickListener(this));
    }

    /**
     * Does nothing unless the dark theme is on. Then it recolors the texts, switches the separator
     * flippers, turns the control bar black, swaps in dark button icons and gives the queue list a
     * 1-pixel gray divider.
     */
    public final void applyDarkTheme(ViewGroup view) {
        if (ThemeHelper.isThemeDark()) {
            trackText.setTextColor(getActivity().getResources().getColor(R.color.lyra_white_dark));
            artistText.setTextColor(getActivity().getResources().getColor(R.color.lyra_white_dark));
            albumText.setTextColor(getActivity().getResources().getColor(R.color.lyra_white_dark));

            ((CustomViewFlipper) view.findViewById(R.id.separator_top)).setDisplayedChild(ThemeHelper.isThemeDark() ? 1 : 0);
            ((CustomViewFlipper) view.findViewById(R.id.separator_bottom)).setDisplayedChild(ThemeHelper.isThemeDark() ? 1 : 0);
            ((LinearLayout) view.findViewById(R.id.media_player_controls)).setBackgroundColor(getActivity().getResources().getColor(android.R.color.black));

            shuffleButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_player_shuffle_inactive_dark));
            previousButton.setImageDrawable(getResources().getDrawable(R.drawable.media_previous_button_resource_dark));
            // The play button starts with the dark pause icon; refreshMediaPlayerControls later
            // replaces it based on whether the player is playing.
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.media_pause_button_resource_dark));
            nextButton.setImageDrawable(getResources().getDrawable(R.drawable.media_next_button_resource_dark));
            repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_player_repeat_inactive_dark));

            queueList.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.lyra_not_so_dark_gray_dark)));
            queueList.setDividerHeight(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs and reports a screen view every time the fragment resumes.
        app.loge("MediaPlayerFragment .onResume()");
        GoogleAnalyticsHelper.sendScreenView(GoogleAnalyticsHelper.ScreenName.MEDIA_PLAYER_FRAGMENT);
    }

	/**
	 * Walks the view tree depth first and collects every view whose default tag equals the given
	 * string, including views inside nested groups. A group's matching descendants are added
	 * before the group itself. Views without a tag are skipped, and a parent with no children
	 * returns an empty list.
	 */
	public static List findViewsByTag(ViewGroup parent, String tag) {  
		List<View> mc = new ArrayList<View>();
	    int childCount = parent.getChildCount();
	    for (int i = 0; i < childCount; i++) {
	        View child = parent.getChildAt(i);
	        
	        if (child instanceof ViewGroup) {
	            mc.addAll(findViewsByTag((ViewGroup) child, tag));
	        }
	        final Object tagObj = (Object) child.getTag();
	        if (tagObj != null) {
	        	if (tagObj.equals(tag)) { 
	        		mc.add(child);
	        	}
	        }
	    }
	    return mc;
	}
	
    /**
     * The isAdded check is needed because the activity and resources are only available while the
     * fragment is attached. If the player has no current item, the texts and album art keep their
     * old content, but the play, shuffle and repeat icons are still updated.
     */
    public void refreshMediaPlayerControls() {
        if(isAdded()) {
            MediaFileData mediaFileData = LyraMediaPlayer.getCurrentItem();
            if (mediaFileData != null) {
                trackText.setText(mediaFileData.getTrack());
                artistText.setText(mediaFileData.getArtist());
                albumText.setText(mediaFileData.getAlbum());
                String albumArtUri = mediaFileData.getAlbumArt();
                // Album art is loaded from its file path; a null or empty path falls back to the
                // placeholder icon.
                if (albumArtUri != null && !albumArtUri.isEmpty()) {
                    albumArt.setImageDrawable(Drawable.createFromPath(albumArtUri));
                } else {
                    albumArt.setImageDrawable(getResources().getDrawable(R.drawable.icon_albumart_placeholder));
                }
            }
            // Each icon is chosen from the player's state and then mapped through
            // ThemeHelper.getThemedId; for example, a playing player shows the themed pause icon.
            int playButtonResId = (LyraMediaPlayer.isPlaying() ? R.drawable.media_pause_button_resource : R.drawable.media_play_button_resource);
            playButtonResId = ThemeHelper.getThemedId(playButtonResId);
            playButton.setImageDrawable(getResources().getDrawable(playButtonResId));
            int shuffleResId = (LyraMediaPlayer.isShuffle() ? R.drawable.icon_player_shuffle_active : R.drawable.icon_player_shuffle_inactive);
            shuffleResId = ThemeHelper.getThemedId(shuffleResId);
            shuffleButton.setImageDrawable(getResources().getDrawable(shuffleResId));
            int repeatResId = (LyraMediaPlayer.isRepeat() ? R.drawable.icon_player_repeat_active : R.drawable.icon_player_repeat_inactive);
            repeatResId = ThemeHelper.getThemedId(repeatResId);
            repeatButton.setImageDrawable(getResources().getDrawable(repeatResId));
        }
    }
    
    /**
     * Updates only the row views currently in the hierarchy, found by the string tag that the
     * adapter's getView sets, so the highlight moves without the adapter rebuilding rows. Each
     * matched view is expected to hold an Integer position under R.id.media_player_queue_item,
     * which getView sets together with the string tag.
     */
    public void refreshMediaPlayerQueue() {
        if(isAdded()) {
        	List<View> queueItems = findViewsByTag((ViewGroup) this.getView(), "com.lyra.queue_item_tag");
        	
        	int queuePosition = LyraMediaPlayer.getQueuePosition();
        	for(View item : queueItems) {
        		if(queuePosition == ((Integer)item.getTag(R.id.media_player_queue_item)).intValue()) {
        			ImageView queuePlaying = (ImageView) item.findViewById(R.id.media_player_queue_playing);
        			queuePlaying.setVisibility(View.VISIBLE);
        			item.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.settings_item_selector_selected));
        		} else {
        			ImageView queuePlaying = (ImageView) item.findViewById(R.id.media_player_queue_playing);
        			queuePlaying.setVisibility(View.INVISIBLE);
        			item.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.settings_item_selector));
        		}
        	}
        }
    }

    /**
     * Refreshes the adapter's flags and redraws the list, then shows the help layout when the
     * queue length is 0 and the active content otherwise.
     */
    public void reloadMediaPlayerQueue() {
        if(isAdded()) {
            queueAdapter.loadData();
            if (LyraMediaPlayer.getQueueLength() > 0) {
                helpLayout.setVisibility(View.GONE);
                activeContentLayout.setVisibility(View.VISIBLE);
            } else {
                helpLayout.setVisibility(View.VISIBLE);
                activeContentLayout.setVisibility(View.GONE);
            }
            // Schedules QueueReloadRunnable, which receives this fragment, on the list's message
            // queue to run about 500 ms later.
            queueList.postDelayed(new QueueReloadRunnable(this), 500);
        }
    }
}
