/*
 * Builds the on-screen cards for movie details, movie person details and lists of related movies,
 * each as a rounded message view holding a header row and then inflated content. The display
 * methods inflate a layout and call the bind methods in turn. Each bind method looks up its own
 * views by id and fills them from the data object, and most hide their views with GONE when the
 * value is missing or cannot be parsed. Dark-theme recoloring is repeated in each text binder and
 * in setTextOrHide. Posters load asynchronously through the shared image loader, while trailer
 * thumbnails are downloaded on a background thread that posts the result back to the UI thread.
 */
package com.garvolin.teneo.va.layouthelpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.MovieData;
import com.garvolin.teneo.va.actionmanager.MovieData.MovieTrailerData;
import com.garvolin.teneo.va.actionmanager.MovieData.MovieTrailerYoutubeData;
import com.garvolin.teneo.va.actionmanager.MovieData.MovieTrailerYoutubeData.MovieTrailerYoutubeThumbnailData;
import com.garvolin.teneo.va.actionmanager.MovieDataAbstract;
import com.garvolin.teneo.va.actionmanager.MovieListItemData;
import com.garvolin.teneo.va.actionmanager.MoviePersonData;
import com.garvolin.teneo.va.actionmanager.MoviePosterData;
import com.garvolin.teneo.va.model.GenericElement;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.RoundedCornerMessageView;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.GuiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import unnamed.MovieSendListener;
import unnamed.YouTubeClickListener;

public class MovieLayoutHelper extends BaseLayoutHelper {


	// ----- Methods ------------------------------------------------

	public static int getRatingStarDrawable(int rating) {

		// -- Force a minimum value of 0
		if (rating < 0) {
			rating = 0;
		}

		// -- Return the appropriate star drawable
		switch (rating) {
		// The argument is what remains of the rating for one star: 0 or less gives an empty star,
		// 1 a half star and 2 or more a full star, so bindRatingStars can pass the same rating
		// shifted down by 2 for each star.
		case 0:
			return ThemeHelper.getThemedId(R.drawable.movie_rating_empty_star);
		case 1:
			return ThemeHelper.getThemedId(R.drawable.movie_rating_half_star);
		default:
			return ThemeHelper.getThemedId(R.drawable.movie_rating_full_star);
		}
	}

	public static void bindCast(final Context context, final MovieData data, final LinearLayout layout) {

		// Joins the cast names with commas, so ["A", "B"] becomes "A, B"; the separator starts
		// empty so there is no leading comma. The list itself must not be null, because the loop
		// iterates it directly.
		String value = "";
		String separator = "";
		for (final String name : data.getCast()) {
			value += separator + name;
			separator = ", ";
		}
		final LyraTextView castValue = (LyraTextView) layout.findViewById(R.id.movie_details_cast_value);
		// An empty cast hides both the label and the value, while the genre and duration binders
		// hide only their value view.
		if (value == null || value.isEmpty()) {
			layout.findViewById(R.id.movie_details_cast_label).setVisibility(View.GONE);
			castValue.setVisibility(View.GONE);
		} else {
			castValue.setText(value);
			// Only the dark theme changes the colors here; otherwise the label and value keep the
			// colors set by the layout.
			if (ThemeHelper.isThemeDark()) {
				final LyraTextView castLabel = (LyraTextView) layout.findViewById(R.id.movie_details_cast_label);
				castLabel.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));  
				castValue.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
			}
		}
	}

	public static void bindDuration(final Context context, final MovieData data, final LinearLayout layout) {

		// The duration is read as whole minutes and split into hours and minutes: "135" gives "2
		// hr 15 min", "120" gives "2 hr " and "45" gives "45 min".
		String value = "";
		try {
			final int duration = Integer.valueOf(data.getDuration());
			final int durationHours = duration / 60;
			final int durationMinutes = duration % 60;
			if (durationHours > 0) {
				value += durationHours + " hr ";
			}
			if (durationMinutes > 0) {
				value += durationMinutes + " min";
			}
		} catch (Exception ex) {
		}
		// A missing, non-numeric or zero duration leaves the text empty, because the parse failure
		// is swallowed above, so the value view is hidden.
		final LyraTextView durationValue = (LyraTextView) layout.findViewById(R.id.movie_details_duration_value);
		if (value == null || value.isEmpty()) {
			durationValue.setVisibility(View.GONE);
		} else {
			durationValue.setText(value);
			if (ThemeHelper.isThemeDark()) {
				durationValue.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
			}
		}
	}

	public static void bindGenres(final Context context, final MovieData data, final LinearLayout layout) {

		// Genres are joined the same way as the cast; an empty list hides only the genre value
		// view.
		String value = "";
		String separator = "";
		for (final String name : data.getGenres()) {
			value += separator + name;
			separator = ", ";
		}
		final LyraTextView genreValue = (LyraTextView) layout.findViewById(R.id.movie_details_genre_value);
		if (value == null || value.isEmpty()) {
			genreValue.setVisibility(View.GONE);
		} else {
			genreValue.setText(value);
			if (ThemeHelper.isThemeDark()) {
				genreValue.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
			}
		}
	}

	public static RoundedCornerMessageView displayMovieDetails(final Activity activity, final MovieData data) {

		// The header row from getGenericElementRow is added first, so it sits above the details
		// layout that is added at the end.
		final RoundedCornerMessageView roundedCorner = new RoundedCornerMessageView(activity);
		final View infoRow = getGenericElementRow(activity, data);
		roundedCorner.addView(infoRow);

		final LayoutInflater inflater =
			(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so it stays detached until it is added to the
		// rounded view below.
		final LinearLayout	 rootLayout = (LinearLayout) inflater.inflate(R.layout.movie_details, null);
		
		// Each bind call fills a different set of views in the layout, so their order does not
		// change the result; bindTrailer only starts the thumbnail download and returns.
		bindTrailer(activity, data, rootLayout);
		bindPoster(activity, data, rootLayout);
		bindRatingStars(activity, data, rootLayout);
		bindReleaseYear(activity, data, rootLayout);
		bindGenres(activity, data, rootLayout);
		bindDuration(activity, data, rootLayout);
		bindMpaa(activity, data, rootLayout);
		bindCast(activity, data, rootLayout);
		bindSynopsis(activity, data, rootLayout);
		
		roundedCorner.addView(rootLayout);
		return roundedCorner;
	}

	public static RoundedCornerMessageView displayMoviePersonDetails(final Context context,
																	 final MoviePersonData data) {

		final RoundedCornerMessageView roundedCorner = new RoundedCornerMessageView(context);
		final View infoRow = getGenericElementRow(context, data);
		roundedCorner.addView(infoRow);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This layout goes through the same poster binder as the movie details, so it must contain
		// a view with the poster id that bindPoster looks up.
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.movie_person_details, null);

		bindPoster(context, data, layout);
		bindPersonAlias(context, data, layout);
		bindPersonBirth(context, data, layout);
		bindPersonDeath(context, data, layout);
		bindPersonFilmography(context, data, layout);
		bindPersonBiography(context, data, layout);
		
		roundedCorner.addView(layout);
		
		return roundedCorner;
	}

	public static RoundedCornerMessageView displayMovieRelatedList(final Context context,
																   final String title,
																   final List<MovieListItemData> items,
																   final String message) {

		// The font is loaded from the app assets on each call and shared by every row of this
		// list.
		final Typeface font= Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
		final RoundedCornerMessageView roundedCorner = new RoundedCornerMessageView(context);
		final GenericElement alternativesElement = new GenericElement();
		alternativesElement.setLayout(R.layout.table_row_generic_t1);
		alternativesElement.setTitle(title);
		alternativesElement.setIcon(ThemeHelper.getThemedId(R.drawable.icon_movie));
		final View alternativesTableRow = Lyra.getGenericElementRow(context, alternativesElement, false);
		roundedCorner.addView(alternativesTableRow);
		final LinearLayout alternativesLayout = (LinearLayout) alternativesTableRow.findViewById(R.id.layout_container);
		// One clickable text row is added per item, in list order; an empty list yields only the
		// header row. Each row's listener carries the given message together with that row's own
		// item.
		for (int idx=0; idx <= (items.size() - 1); idx++) {
			final TextView alternativeItem = new TextView(context);
			alternativeItem.setWidth(0);
			alternativeItem.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
																		 TableLayout.LayoutParams.WRAP_CONTENT));
			alternativeItem.setTypeface(font);
			// The text size is in scaled pixels, while the padding values below are raw pixels and
			// do not scale with screen density.
			alternativeItem.setTextSize(22);
			alternativeItem.setTextColor(ThemeHelper.getColor(Color.BLACK, context));
			alternativeItem.setText(items.get(idx).getName());
			alternativeItem.setPadding(20, 10, 20, 20);
			alternativeItem.setOnClickListener(new MovieSendListener(context, message, items.get(idx)));
			alternativesLayout.addView(alternativeItem);
		}
		return roundedCorner;
	}

	public static void bindMpaa(final Context context, final MovieData data, final LinearLayout layout) {

		final ImageView mpaaImage = (ImageView) layout.findViewById(R.id.movie_details_mpaa);
		// Ratings match by exact, case-sensitive string, so "PG13" gets its badge while "PG-13",
		// "pg" or null hide the image view.
		final String mpaa = data.getMpaa();
		if ("G".equals(mpaa)) {
			mpaaImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mpaa_g));
		} else if ("PG".equals(mpaa)) {
			mpaaImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mpaa_pg));
		} else if ("PG13".equals(mpaa)) {
			mpaaImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mpaa_pg13));
		} else if ("R".equals(mpaa)) {
			mpaaImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mpaa_r));
		} else if ("NC17".equals(mpaa)) {
			mpaaImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mpaa_nc17));
		} else {
			mpaaImage.setVisibility(View.GONE);
		}
	}

	public static void bindPoster(final Context context, final MovieDataAbstract data, final LinearLayout layout) {

		final ImageView imageView = (ImageView) layout.findViewById(R.id.movie_details_poster);
		try {
			// Any failure from here on, such as a null poster or a non-numeric size, drops to the
			// placeholder image in the catch block.
			final MoviePosterData poster = data.getPoster();
			final float density = context.getResources().getDisplayMetrics().density;
			// The poster size is scaled by display density: a height of "150" at density 2.0 gives
			// 300 pixels.
			final int height = (int) (density * Integer.valueOf(poster.getHeight()));
			final int width = (int) (density * Integer.valueOf(poster.getWidth()));
			imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			// The image loader fetches the URL asynchronously and caches the image in memory, so
			// the view is filled after this method returns.
			final ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			final DisplayImageOptions options = 
				new DisplayImageOptions.Builder()
									   .cacheInMemory(true)
									   .build();
			imageLoader.displayImage(poster.getUrl(), imageView, options);
		} catch (Throwable ex) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.movie_poster_placeholder));
		}
	}

	public static void bindRatingStars(final Context context, final MovieData data, final LinearLayout layout) {	

		// A missing or unparseable rating stays 0, which shows five empty stars.
		int rating = 0;
		try {
			rating = Integer.valueOf(data.getRating());
		} catch (Throwable t) {}
		final ImageView star1 = (ImageView) layout.findViewById(R.id.movie_details_rating_star1);
		final ImageView star2 = (ImageView) layout.findViewById(R.id.movie_details_rating_star2);
		final ImageView star3 = (ImageView) layout.findViewById(R.id.movie_details_rating_star3);
		final ImageView star4 = (ImageView) layout.findViewById(R.id.movie_details_rating_star4);
		final ImageView star5 = (ImageView) layout.findViewById(R.id.movie_details_rating_star5);
		star1.setImageDrawable(context.getResources().getDrawable(getRatingStarDrawable(rating)));
		// Each star gets the rating minus two per earlier star: a rating of 7 gives 7, 5, 3, 1 and
		// -1, which means three full stars, one half star and one empty star.
		star2.setImageDrawable(context.getResources().getDrawable(getRatingStarDrawable(rating - 2)));
		star3.setImageDrawable(context.getResources().getDrawable(getRatingStarDrawable(rating - 4)));
		star4.setImageDrawable(context.getResources().getDrawable(getRatingStarDrawable(rating - 6)));
		star5.setImageDrawable(context.getResources().getDrawable(getRatingStarDrawable(rating - 8)));
		final float density = context.getResources().getDisplayMetrics().density;
		// Stars are 20 density-independent pixels square, which is 60 pixels at density 3.0; all
		// five stars share one layout params object.
		final int starSize = (int) (20.0f * density);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starSize, starSize);
		star1.setLayoutParams(params);
		star2.setLayoutParams(params);
		star3.setLayoutParams(params);
		star4.setLayoutParams(params);
		star5.setLayoutParams(params);
	}

	public static void bindReleaseYear(final Context context, final MovieData data, final LinearLayout layout) {

		// The year string is shown exactly as received.
		final String releaseYear = data.getReleaseYear();
		final LyraTextView releaseYearValue = (LyraTextView) layout.findViewById(R.id.movie_details_release_year_value); 
		if (releaseYear == null || releaseYear.isEmpty()) {
			releaseYearValue.setVisibility(View.GONE);
		} else {
			releaseYearValue.setText(releaseYear);
			if (ThemeHelper.isThemeDark()) {
				releaseYearValue.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
			}
		}
	}

	public static void setTextOrHide(final Context context, final String value, final LyraTextView textView) {

		// Views are only ever hidden here and never made visible again, so this relies on each
		// card using a freshly inflated layout.
		if (value == null || value.isEmpty()) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(value);
			if (ThemeHelper.isThemeDark()) {
				textView.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
			}
		}
	}

	public static void bindSynopsis(final Context context, final MovieData data, final LinearLayout layout) {

		final LyraTextView synopsisValue = (LyraTextView) layout.findViewById(R.id.movie_details_synopsis);
		setTextOrHide(context, data.getSynopsis(), synopsisValue);
	}

	public static void bindTrailer(final Activity activity, final MovieData data, final LinearLayout layout) {

		// Having no trailers hides the whole trailer container; otherwise only the first trailer
		// in the list is used.
		if (data.getTrailers() == null || data.getTrailers().isEmpty()) {
			layout.findViewById(R.id.movie_details_trailer_container).setVisibility(View.GONE);
		} else {
			final MovieTrailerData trailer = data.getTrailers().get(0);
			// Only YouTube trailers get a click handler and a downloaded thumbnail; a trailer of
			// any other type leaves the container as the layout defines it.
			if (trailer instanceof MovieTrailerYoutubeData) {
				final MovieTrailerYoutubeData youTubeTrailer = (MovieTrailerYoutubeData) trailer;
				final String videoId = youTubeTrailer.getId();
				final ImageView thumbnailImageView = (ImageView) layout.findViewById(R.id.movie_details_trailer_thumbnail);
				// The click handler is set before the download starts, so tapping works even if
				// the thumbnail never loads.
				thumbnailImageView.setOnClickListener(new YouTubeClickListener(activity, videoId));
				// A new thread is started for each call and the method returns at once, so the
				// thumbnail appears later.
				new Thread(new Runnable() {
				@Override
				public void run() {
				// Any exception ends the thread quietly and leaves the layout's own thumbnail.
				// This includes a failed download, and also a stream that cannot be decoded,
				// because the null bitmap then fails on getWidth.
				try {
					final MovieTrailerYoutubeThumbnailData thumbnail = youTubeTrailer.getThumbnail();
					if (thumbnail != null) {
                		// The thumbnail is downloaded and decoded on this background thread, as the
                		// main thread may not use the network, and then shown on the UI thread.
                		final InputStream imageStream = (InputStream) new URL(thumbnail.getUrl()).openStream();
                		final Bitmap b = BitmapFactory.decodeStream(imageStream);
                		imageStream.close();
                		final int imageWidth = b.getWidth();
                		final int imageHeight = b.getHeight();
                		final int screenWidth = GuiUtils.getAvailableWidthInPixels(activity);
                		// The bitmap is scaled to the available width with its aspect ratio kept:
                		// a 480 by 360 thumbnail on a 1080 pixel width gives a ratio of 2.25 and a
                		// height of 810.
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

	public static void bindPersonAlias(final Context context, final MoviePersonData data, final LinearLayout layout) {

		final LyraTextView synopsisValue = (LyraTextView) layout.findViewById(R.id.movie_person_details_alias);
		setTextOrHide(context, data.getAlias(), synopsisValue);
	}

	public static void bindPersonBiography(final Context context, final MoviePersonData data, final LinearLayout layout) {

		final LyraTextView synopsisValue = (LyraTextView) layout.findViewById(R.id.movie_person_details_biography);
		setTextOrHide(context, data.getBiography(), synopsisValue);
	}

	public static void bindPersonBirth(final Context context, final MoviePersonData data, final LinearLayout layout) {

		// Birth date and birth place go to separate views, and each is hidden on its own when
		// missing.
		final LyraTextView dateOfBirth = (LyraTextView) layout.findViewById(R.id.movie_person_details_date_of_birth);
		setTextOrHide(context, data.getBirthDate(), dateOfBirth);
		final LyraTextView placeOfBirth = (LyraTextView) layout.findViewById(R.id.movie_person_details_place_of_birth);
		setTextOrHide(context, data.getBirthPlace(), placeOfBirth);
	}

	public static void bindPersonDeath(final Context context, final MoviePersonData data, final LinearLayout layout) {

		String deathDate = data.getDeathDate();
		String deathPlace = data.getDeathPlace();
		// -- Only the first available value gets the dagger prefix
		if (deathDate != null && !deathDate.isEmpty()) {
			// For example, a death date of "2001" gets the dagger and a space in front while the
			// place stays plain; when there is no date, the place gets the prefix instead.
			deathDate = "\u2020 " + deathDate;
		} else if (deathPlace != null && !deathPlace.isEmpty()) {
			deathPlace = "\u2020 " + deathPlace;
		}
		setTextOrHide(context,
					  deathDate,
					  (LyraTextView) layout.findViewById(R.id.movie_person_details_date_of_death));
		setTextOrHide(context,
					  deathPlace,
					  (LyraTextView) layout.findViewById(R.id.movie_person_details_place_of_death));
	}
	
	public static void bindPersonFilmography(final Context context, final MoviePersonData data, final LinearLayout layout) {

		// Movie titles are joined with commas like the cast. setTextOrHide handles the value view,
		// and the label is hidden or recolored separately below.
		String filmography = "";
		String separator = "";
		for (final String movie : data.getMovies()) {
			filmography += separator + movie;
			separator = ", ";
		}
		setTextOrHide(context,
					  filmography,
					  (LyraTextView) layout.findViewById(R.id.movie_person_details_filmography_value));
		if (filmography == null || filmography.isEmpty()) {
			layout.findViewById(R.id.movie_person_details_filmography_label).setVisibility(View.GONE);
		} else {
			if (ThemeHelper.isThemeDark()) {
				((LyraTextView) layout.findViewById(R.id.movie_person_details_filmography_label))
					.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
			}
		}
		
	}
}
