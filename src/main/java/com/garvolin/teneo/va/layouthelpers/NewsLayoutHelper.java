/*
 * Builds the card for one news headline: a rounded message view holding the inflated headline
 * layout with a title, an optional teaser and image, and an arrow icon. displayNewsItem binds the
 * title and then either hides the extra content block or fills its teaser and image. It then sets
 * the themed arrow. The image is fetched asynchronously by the shared image loader.
 */
package com.garvolin.teneo.va.layouthelpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvolin.teneo.va.actionmanager.data.NewsItemData;
import com.garvolin.teneo.va.actionmanager.data.NewsItemData.NewsItemImageData;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.RoundedCornerMessageView;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class NewsLayoutHelper extends BaseLayoutHelper {


	// ----- Constructors -------------------------------------------

	public NewsLayoutHelper() {
		super();
	}


	// ----- Helpers ------------------------------------------------

	public static void bindHeadlineArrow(final LinearLayout layout) {

		final ImageView arrowImageView = (ImageView) layout.findViewById(R.id.news_headline_arrow);
		arrowImageView.setImageResource(ThemeHelper.getThemedId(R.drawable.icon_arrow));
	}

	public static void bindHeadlineImage(final LinearLayout layout, final NewsItemData data, Context context) {

		final ImageView headlineImage = (ImageView) layout.findViewById(R.id.news_headline_image);
		// A missing image hides the image view; otherwise the URL is loaded asynchronously into it
		// and cached in memory.
		if (data.getImage() != null) {
			final NewsItemImageData image = data.getImage();
			final ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			final DisplayImageOptions options = 
				new DisplayImageOptions.Builder()
									   .cacheInMemory(true)
									   .build();
			imageLoader.displayImage(image.getUrl(), headlineImage, options);
			
		} else {
			headlineImage.setVisibility(View.GONE);
		}
	}

	public static void bindHeadlineTeaser(final Context context, final LinearLayout layout, final NewsItemData data) {

		final LyraTextView headlineTeaser = (LyraTextView) layout.findViewById(R.id.news_headline_teaser);
		headlineTeaser.setTextColor(ThemeHelper.getColor(R.color.lyra_dark_gray, context));
		final String description = data.getDescription();
		// Blank descriptions fall back to the title: a description of "  " trims to empty, so the
		// teaser repeats the title.
		headlineTeaser.setText((description == null || description.trim().isEmpty()) ? data.getTitle() : description);
	}

	public static void bindHeadlineTitle(final Context context, final LinearLayout layout, final NewsItemData data) {

		final LyraTextView headlineTitle = (LyraTextView) layout.findViewById(R.id.news_headline_title);
		headlineTitle.setTextColor(ThemeHelper.getColor(Color.BLACK, context));
		headlineTitle.setText(data.getTitle());
	}


	// ----- Public methods -----------------------------------------

	public static RoundedCornerMessageView displayNewsItem(final Activity activity, final NewsItemData data) {

		final RoundedCornerMessageView roundedCorner = new RoundedCornerMessageView(activity);
		final LayoutInflater inflater = 
				(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.news_headline, null);
		bindHeadlineTitle(activity, rootLayout, data);
		// The extra content block is hidden only when there is neither a description nor an image.
		// This check does not trim, so a whitespace-only description with no image still shows the
		// block, and its teaser then repeats the title.
		if ((data.getDescription() == null || data.getDescription().isEmpty()) && data.getImage() == null) {
			rootLayout.findViewById(R.id.news_headline_extra_content).setVisibility(View.GONE);
		} else {
			bindHeadlineTeaser(activity, rootLayout, data);
			bindHeadlineImage(rootLayout, data, activity);
		}
		bindHeadlineArrow(rootLayout);
		roundedCorner.addView(rootLayout);
		return roundedCorner;
	}
}
