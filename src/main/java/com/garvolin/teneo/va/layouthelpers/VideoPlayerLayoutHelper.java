/*
 * Builds the card for a video: a header row from getGenericElementRow followed by an inflated
 * player layout with an optional description and a video thumbnail. displayVideoPlayer binds the
 * description and then the thumbnail. For YouTube videos, the thumbnail binder attaches a click
 * handler and downloads the preview image on a background thread. The thread posts the bitmap and
 * its scaled size back to the UI thread.
 */
package com.garvolin.teneo.va.layouthelpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvolin.teneo.va.actionmanager.data.VideoPlayerData;
import com.garvolin.teneo.va.actionmanager.data.VideoPlayerData.VideoData;
import com.garvolin.teneo.va.actionmanager.data.VideoPlayerData.YoutubeVideoData;
import com.garvolin.teneo.va.actionmanager.data.VideoPlayerData.YoutubeVideoData.YoutubeVideoThumbnailData;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.RoundedCornerMessageView;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.GuiUtils;

import java.io.InputStream;
import java.net.URL;

import unnamed.YouTubeVideoClickListener;

public class VideoPlayerLayoutHelper extends BaseLayoutHelper {


	// ----- Constructors -------------------------------------------

	public VideoPlayerLayoutHelper() {
		super();
	}


	// ----- Helpers ------------------------------------------------

	public static void bindDescription(final Context context, final VideoPlayerData data, final LinearLayout layout) {

		final LyraTextView descriptionView = (LyraTextView) layout.findViewById(R.id.video_player_description);
		final String descriptionValue = data.getDescription();
		// A null or empty description hides the view; in the dark theme the text is recolored, and
		// otherwise it keeps the layout's color.
		if (descriptionValue == null || descriptionValue.isEmpty()) {
			descriptionView.setVisibility(View.GONE);
		} else {
			descriptionView.setText(descriptionValue);
			if (ThemeHelper.isThemeDark()) {
				descriptionView.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
			}
		}
	}

	public static void bindThumbnail(final Activity activity, final VideoPlayerData data, final LinearLayout layout) {

		// Missing video data hides the whole player container. Data of any type other than YouTube
		// leaves the container as laid out, with no click handler and no downloaded thumbnail.
		if (data.getData() == null) {
			layout.findViewById(R.id.video_player_container).setVisibility(View.GONE);
		} else {
			final VideoData rawData = data.getData();
			if (rawData instanceof YoutubeVideoData) {
				final YoutubeVideoData youTubeData = (YoutubeVideoData) rawData;
				final String videoId = youTubeData.getId();
				final ImageView thumbnailImageView = (ImageView) layout.findViewById(R.id.video_player_thumbnail);
				// The click handler is attached before the download, so the video can be opened
				// even if the thumbnail fails to load.
				thumbnailImageView.setOnClickListener(new YouTubeVideoClickListener(activity, videoId));
				// The thread runs on its own and this method returns immediately, so the thumbnail
				// is replaced later or not at all.
				new Thread(new Runnable() {
				@Override
				public void run() {
				try {
					final YoutubeVideoThumbnailData thumbnail = youTubeData.getThumbnail();
					if (thumbnail != null) {
                		// Downloaded and decoded on this background thread, as the main thread may
                		// not use the network, and shown on the UI thread. Any exception leaves the
                		// layout's own thumbnail in place.
                		final InputStream imageStream = (InputStream) new URL(thumbnail.getUrl()).openStream();
                		final Bitmap b = BitmapFactory.decodeStream(imageStream);
                		imageStream.close();
                		final int imageWidth = b.getWidth();
                		final int imageHeight = b.getHeight();
                		final int screenWidth = GuiUtils.getAvailableWidthInPixels(activity);
                		// The image is scaled to the available width with its aspect ratio kept: a
                		// 320 by 180 image on a 720 pixel width gives a ratio of 2.25 and a height
                		// of 405.
                		final float scaleRatio = ((float) screenWidth / (float) imageWidth);
                		final RelativeLayout.LayoutParams thumbnailLayoutParams = new RelativeLayout.LayoutParams(screenWidth, (int) (imageHeight * scaleRatio));
                		activity.runOnUiThread(new Runnable() {
                			@Override
                			public void run() {
                				thumbnailImageView.setImageBitmap(b);
                				thumbnailImageView.setLayoutParams(thumbnailLayoutParams);
                			}
                		});
                	}
                } catch (Exception ex) {}
				}
				}).start();
			}
		}
	}


	// ----- Public methods -----------------------------------------

	public static RoundedCornerMessageView displayVideoPlayer(final Activity activity,
															  final VideoPlayerData data) {

		// The header row is added before the player layout so it sits on top.
		final RoundedCornerMessageView roundedCorner = new RoundedCornerMessageView(activity);
		final View infoRow = getGenericElementRow(activity, data);
		roundedCorner.addView(infoRow);

		final LayoutInflater inflater =
			(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.video_player, null);
		// The description and thumbnail touch different views, and the thumbnail binder only
		// starts its download before returning.
		bindDescription(activity, data, rootLayout);
		bindThumbnail(activity, data, rootLayout);
		roundedCorner.addView(rootLayout);
		return roundedCorner;
	}
}
