/*
 * Feeds the media player's playing queue into a ListView. It reads the length, the items and the
 * current position straight from the static LyraMediaPlayer state instead of keeping its own copy.
 * getView builds or recycles a row, themes it, fills in the track, artist/album and duration text,
 * and highlights the row at the current queue position. The uniqueArtist and uniqueAlbum flags
 * decide how the artist/album line looks; they only change when loadData runs, which then asks the
 * list to redraw. Each row carries tags that MediaPlayerFragment later uses to move the highlight
 * without rebinding.
 */
package com.garvolin.teneo.va.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvolin.teneo.va.actionmanager.data.MediaFileData;
import com.garvolin.teneo.va.media.LyraMediaPlayer;
import com.garvolin.teneo.va.media.exceptions.QueueIndexOutOfBondsException;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.ThemeHelper;

import unnamed.QueueItemClickListener;
import unnamed.QueueItemViewHolder;

public class MediaPlayerFragment$PlayingQueueAdapter extends BaseAdapter {

    public final MediaPlayerFragment fragment;

    public LayoutInflater inflater;

    /**
     * Both flags are copied from the player by loadData and stay false until its first call, so
     * until then every row shows artist and album together.
     */
    public boolean uniqueArtist = false;
    public boolean uniqueAlbum = false;

    public MediaPlayerFragment$PlayingQueueAdapter(final MediaPlayerFragment fragment) {
        super();
        this.fragment = fragment;
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes live from the player, so loadData or another notifyDataSetChanged must
        // follow any queue change before the list redraws.
        return LyraMediaPlayer.getQueueLength();
    }

    @Override
    public Object getItem(final int position) {
        // A position the player rejects gives null instead of an exception.
        try {
            return LyraMediaPlayer.getItemAt(position);
        } catch (QueueIndexOutOfBondsException e) {
            return null;
        }
    }

    @Override
    public long getItemId(final int position) {
        // Ids are plain positions, so an item's id changes whenever the queue changes.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View itemView = convertView;
        QueueItemViewHolder viewHolder;
        // A new row is inflated and its child views are cached in a holder. A recycled row gets
        // its holder back from a keyed tag, which stays intact when the default tag is overwritten
        // further down.
        if (convertView == null) {
            itemView = inflater.inflate(R.layout.media_player_queue_item, null);
            viewHolder = new QueueItemViewHolder(this);
            viewHolder.track = (LyraTextView) itemView.findViewById(R.id.media_player_queue_track);
            viewHolder.artistAlbum = (LyraTextView) itemView.findViewById(R.id.media_player_queue_artist_album);
            viewHolder.playing = (ImageView) itemView.findViewById(R.id.media_player_queue_playing);
            viewHolder.duration = (LyraTextView) itemView.findViewById(R.id.media_player_queue_duration);
            itemView.setTag(R.id.media_player_queue_view_holder, viewHolder);
        } else {
            viewHolder = (QueueItemViewHolder) itemView.getTag(R.id.media_player_queue_view_holder);
        }

        // Only the dark theme restyles rows here; the light look comes from the layout itself.
        if (ThemeHelper.isThemeDark()) {
            viewHolder.track.setTextColor(fragment.getActivity().getResources().getColor(R.color.lyra_white_dark));
            viewHolder.artistAlbum.setTextColor(fragment.getActivity().getResources().getColor(R.color.lyra_white_dark));
            viewHolder.duration.setTextColor(fragment.getActivity().getResources().getColor(R.color.lyra_white_dark));
            viewHolder.playing.setImageResource(R.drawable.icon_player_playing_dark);
            itemView.setBackgroundResource(R.drawable.settings_item_selector_dark_theme);
        }

        final MediaFileData queueItem = (MediaFileData) getItem(position);
        viewHolder.track.setText(queueItem.getTrack());
        // Visibility is reset first because a recycled row may have been hidden by the case where
        // both artist and album are shared.
        viewHolder.artistAlbum.setVisibility(View.VISIBLE);
        // If every item shares the artist, the line shows the album. If every item shares the
        // album, it shows the artist. If both are shared, the line is hidden. Otherwise it reads
        // "Artist - Album".
        if (uniqueArtist && uniqueAlbum) {
            viewHolder.artistAlbum.setVisibility(View.GONE);
        } else if (uniqueAlbum) {
            viewHolder.artistAlbum.setText(queueItem.getArtist());
        } else if (uniqueArtist) {
            viewHolder.artistAlbum.setText(queueItem.getAlbum());
        } else {
            viewHolder.artistAlbum.setText(queueItem.getArtist() + " - " + queueItem.getAlbum());
        }
        // Only the row at the player's current position gets the playing icon and the selected
        // background. Every other row is reset on purpose, because a recycled row may still carry
        // the old highlight.
        if (LyraMediaPlayer.getQueuePosition() == position) {
            viewHolder.playing.setVisibility(View.VISIBLE);
            itemView.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.settings_item_selector_selected));
        } else {
            viewHolder.playing.setVisibility(View.INVISIBLE);
            itemView.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.settings_item_selector));        	
        }
        
        // The duration is treated as milliseconds: 125000 becomes 125 seconds, which is 2 minutes
        // and 5 seconds, shown as "2:05" because seconds under 10 get a leading zero.
        int duration = (int) queueItem.getDuration() / 1000;
        int minutes = duration / 60;
        int seconds = duration % 60;
        viewHolder.duration.setText(minutes + ":" + (seconds < 10 ? "0" + seconds : seconds));
        itemView.setOnClickListener(new QueueItemClickListener(this, position));
        // The default tag marks the view as a queue row for MediaPlayerFragment.findViewsByTag.
        // The keyed tag stores its position so refreshMediaPlayerQueue can compare it with the
        // player's current position.
        itemView.setTag("com.lyra.queue_item_tag");
        itemView.setTag(R.id.media_player_queue_item, position);
        return itemView;
    }

    /**
     * The uniqueness flags are updated before notifyDataSetChanged so the redrawn rows use the
     * current values.
     */
    public void loadData() {
        uniqueArtist = LyraMediaPlayer.isUniqueArtist();
        uniqueAlbum = LyraMediaPlayer.isUniqueAlbum();
        notifyDataSetChanged();
    }
}
