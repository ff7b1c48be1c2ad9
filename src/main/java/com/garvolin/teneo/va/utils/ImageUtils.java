/*
 * Downloads images on background tasks and cuts each one into horizontal strips no taller than the
 * display. It scales the strips by screen density and adds them to a view group as ImageViews,
 * with margins that join the strips visually. All state is static. initializeWithActivity must run
 * first to fill the display metrics, decode options and context, and download and onPostExecute do
 * nothing until it has. Each URL gets its own DownloadImageTask: doInBackground fetches and splits
 * the image through splitOnHeight, and onPostExecute appends the pieces in order or, on failure,
 * swaps in a backup view.
 */
package com.garvolin.teneo.va.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * This class is used for downloading images asynchronously and splitting them into
 * screen-sized {@code Bitmaps}.
 */
public class ImageUtils {

    /**
     * Set in {@link #initializeWithActivity(Activity, boolean)}.
     */
    public static DisplayMetrics displayMetrics = null;
    /**
     * Holds the activity passed to initializeWithActivity, and every ImageView is constructed with
     * it.
     */
    public static Context context = null;

    /**
     * Decode options built at initialization and passed to BitmapFactory.decodeStream; null until
     * then.
     */
    public static BitmapFactory.Options bitmapFactoryOptions = null;

    /**
     * Becomes true only after initialization with a non-null activity. Both download and
     * onPostExecute check it.
     */
    public static boolean initialized = false;

    public static final LayoutParams DEFAULT_IMAGEVIEW_LAYOUT_PARAMS =
            new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    1.0f);

    /**
     * Template copied for each ImageView, so the per-strip margins never change the shared
     * instance. Width and height wrap content, and the weight is 1.0.
     */
    public static LayoutParams imageViewLayoutParams = DEFAULT_IMAGEVIEW_LAYOUT_PARAMS;

    /**
     * Margins for an image short enough to show whole. The three below apply to the first, inner
     * and last strips of a split image.
     */
    public static Margins singleImageMargins = Margins.WOLFRAM_ALPHA_SINGLE_IMAGE;
    public static Margins collatedImageStartMargins = Margins.WOLFRAM_ALPHA_COLLATED_IMAGE_START;
    public static Margins collatedImageMiddleMargins = Margins.WOLFRAM_ALPHA_COLLATED_IMAGE_MIDDLE;
    public static Margins collatedImageEndMargins = Margins.WOLFRAM_ALPHA_COLLATED_IMAGE_END;

    /**
     * Read by splitOnHeight through scalesByDensity, so a change affects only splits made
     * afterwards.
     */
    public static boolean scaleByDensityEnabled = true;

    /**
     * Passed as the filter flag to Bitmap.createScaledBitmap.
     */
    public static boolean filterScaledBitmapsEnabled = true;

    /**
     * Crops the given rectangle and, if scaleByDensity is set, scales the crop by display density.
     * For example, a 400x640 crop at density 3 becomes 1200x1920. Scaling reads displayMetrics, so
     * initialization must have run.
     */
    public static Bitmap createBitmapFrom(Bitmap image, int x, int y, int width, int height, boolean scaleByDensity) {

        if (scaleByDensity) {

            Bitmap reSizedImageBitmap =
                    Bitmap.createScaledBitmap(
                            Bitmap.createBitmap(image, x, y, width, height),
                            (int)(width * displayMetrics.density),
                            (int)(height * displayMetrics.density),
                            filtersScaledBitmaps());

            return reSizedImageBitmap;

        } else  {

            return Bitmap.createBitmap(image, x, y, width, height);

        }

    }
    /**
     * Downloads images and adds them as new {@code android.widget.ImageView} instances to the provided group.
     *
     * @param imageViewProvider the {@code android.view.ViewGroup} to which the {@code android.widget.ImageView}
     * instances are added.
     * @param backupView the {@code android.view.View} restored to in case of failure reading images.
     * @param urlsToLoad vararg parameter for the URLs of the images to download.
     */
    public static void download(final ViewGroup imageViewProvider, final View backupView, final String... urlsToLoad) {

        // A null group, a null or empty URL list, or a call before initialization returns
        // silently. Nothing is downloaded and the backup view is not shown.
        if (imageViewProvider == null) {

            return;

        }

        if (urlsToLoad == null) {

            return;

        }

        if (urlsToLoad.length == 0) {

            return;

        }

        if (!isInitialized()) {

            return;

        }

        // Each URL gets its own task, and all of them add views to the same group.
        for (String url : urlsToLoad) {

            new DownloadImageTask(imageViewProvider, backupView).execute(url);

        }

    }

    /**
     * @param value
     */
    public static void filterScaledBitmaps(final boolean value) {

        filterScaledBitmapsEnabled = value;

    }

    public static boolean filtersScaledBitmaps() {

        return filterScaledBitmapsEnabled;

    }

    /**
     * Used for downloading images asynchronously.
     */
    public static class DownloadImageTask extends AsyncTask<String, Void, LinkedHashMap> {

        /**
         * Weak references keep a pending download from holding the views alive. viewRef stays null
         * when no backup view was given.
         */
        public final WeakReference viewRef;
        public final WeakReference groupRef;

        public DownloadImageTask(final ViewGroup groupRef, final View viewRef) {

            this.groupRef = new WeakReference(groupRef);

            if (viewRef != null) {

                this.viewRef = new WeakReference(viewRef);

            } else {

                this.viewRef = null;

            }

        }

        /**
         * Runs on the background thread: it opens the connection, decodes the stream with the
         * shared options and splits the result. An exception returns null, and so does a stream
         * that fails to decode, since splitOnHeight returns null for a null bitmap.
         */
        public LinkedHashMap downloadAndSplit(String url) {

            InputStream is = null;

            try {

                URL imageUrl = new URL(url);
                HttpURLConnection httpConnection = (HttpURLConnection)imageUrl.openConnection();

                is = (InputStream)httpConnection.getInputStream();

                httpConnection.getResponseCode();

                return
                        splitOnHeight(
                                BitmapFactory.decodeStream(is, null, ImageUtils.getBitmapFactoryOptions()));

            } catch (Exception ignore) {

                return null;

            } finally {

                if (is != null) {

                    try {

                        is.close();

                    } catch (IOException ioep) {

                        ioep.printStackTrace();

                        return null;
                    }
                }
            }
        }

        /**
         * Uses only the first argument, because download passes exactly one URL per task.
         */
        @Override
        public LinkedHashMap doInBackground(String... value) {

            return downloadAndSplit(value[0]);

        }

        /**
         * AsyncTask calls this on the UI thread, so touching the views here is allowed.
         */
        @Override
        public void onPostExecute(LinkedHashMap images) {

            // A cancelled task is handled the same way as a failed download.
            if (isCancelled()) {
                images = null;
            }

            if (groupRef == null) {
                return;
            }

            // The ImageViews need the stored context, so no views are added before initialization.
            if (!ImageUtils.isInitialized()) {
                return;
            }

            ViewGroup group = (ViewGroup)groupRef.get();

            // If the group has been garbage-collected since the task started, the result is
            // dropped.
            if (group == null) {
                return;
            }

            // The map keeps insertion order, so strips are appended top to bottom after any views
            // already in the group.
            if (images != null) {

                Set<Bitmap> imageCollection = images.keySet();

                Iterator<Bitmap> it = imageCollection.iterator();

                while (it.hasNext()) {

                    Bitmap imageBitmap = it.next();

                    ImageView imageView = new ImageView(ImageUtils.getContext());

                    Margins margins = (Margins)images.get(imageBitmap);

                    // Copies the shared template before setting margins, so this strip's margins
                    // do not leak into other views.
                    LayoutParams viewLayoutParams = new LayoutParams(ImageUtils.getImageViewLayoutParams());
                    viewLayoutParams.setMargins(margins.getLeft(), margins.getTop(), margins.getRight(), margins.getBottom());

                    imageView.setLayoutParams(viewLayoutParams);

                    imageView.setImageBitmap(imageBitmap);

                    group.addView(imageView);

                }

            } else {

                // On failure, the group's children are replaced by the backup view. With no backup
                // view, or one already collected, the group is left as it is.
                if (viewRef != null) {

                    View view = (View)viewRef.get();

                    if (view != null) {

                        group.removeAllViews();

                        group.addView(view);

                    }

                }

            }

        }

    }

    /**
     * Returns the single image bitmap factory options.
     *
     * @return the {@code Options} stored in memory.
     */
    public static Options getBitmapFactoryOptions() {

        return bitmapFactoryOptions;

    }

    public static Margins getCollatedImageEndMargins() {
        return collatedImageEndMargins;
    }

    public static Margins getCollatedImageMiddleMargins() {
        return collatedImageMiddleMargins;
    }

    public static Margins getCollatedImageStartMargins() {
        return collatedImageStartMargins;
    }

    public static Context getContext() {

        return context;

    }

    public static LayoutParams getImageViewLayoutParams() {
        return imageViewLayoutParams;
    }

    public static DisplayMetrics getMetrics() {

        return displayMetrics;

    }

    public static Margins getSingleImageMargins() {
        return singleImageMargins;
    }

    /**
     * Initializes the display metrics and bitmap factory options to their defaults.
     * @param activity
     */
    public static void initializeWithActivity(Activity activity) {

        // Initializes only if that has not happened yet; an existing initialization is kept.
        initializeWithActivity(activity, false);

    }

    public static boolean isInitialized() {

        return initialized;

    }

    /**
     * @param value
     */
    public static void scaleByDensity(final boolean value) {

        scaleByDensityEnabled = value;

    }

    public static boolean scalesByDensity() {

        return scaleByDensityEnabled;

    }

    public static void setCollatedImageEndMargins(Margins collatedImageEndMargins) {
        ImageUtils.collatedImageEndMargins = collatedImageEndMargins;
    }

    public static void setCollatedImageMiddleMargins(Margins collatedImageMiddleMargins) {
        ImageUtils.collatedImageMiddleMargins = collatedImageMiddleMargins;
    }

    public static void setCollatedImageStartMargins(Margins collatedImageStartMargins) {
        ImageUtils.collatedImageStartMargins = collatedImageStartMargins;
    }

    public static void setImageViewLayoutParams(LayoutParams imageViewLayoutParams) {
        ImageUtils.imageViewLayoutParams = imageViewLayoutParams;
    }

    public static void setSingleImageMargins(Margins singleImageMargins) {
        ImageUtils.singleImageMargins = singleImageMargins;
    }

    /**
     * Splits the image into pieces no higher than the screen, each mapped to its margins.
     * @param srcImage
     */
    public static LinkedHashMap splitOnHeight(final Bitmap srcImage) {

        // A null bitmap from a failed decode becomes a null result, which the caller treats as
        // failure.
        if (srcImage == null) {
            return null;
        }

        LinkedHashMap images = new LinkedHashMap();

        // Compares the image height with the display height, in source pixels when density scaling
        // is on; both are heights despite the names.
        int screenWidth = scalesByDensity()
                ? (int)(getMetrics().heightPixels / getMetrics().density)
                : getMetrics().heightPixels;
        int imageWidth = srcImage.getHeight();

        // An image that fits becomes a single piece, density-scaled whole, with single-image
        // margins.
        if (imageWidth <= screenWidth) {

            images.put(
                    createBitmapFrom(srcImage, scalesByDensity()),
                    getSingleImageMargins());

            return images;

        }

        // Worked example: a 1920px display at density 3 gives a limit of 640. An image 1500 high
        // gives loopTimes 2 and modulo 220: rows 0-639 get start margins, rows 640-1279 get middle
        // margins, and rows 1280-1499 get end margins.
        int loopTimes = imageWidth / screenWidth;
        int modulo = imageWidth % screenWidth;

        Margins m = null;

        int currY = 0;

        for (int i = 0; i < loopTimes; i++) {

            // The first strip always gets start margins. It is never the only strip here, because
            // an image taller than the limit always yields at least two pieces.
            if (i == 0) {

                images.put(
                        createBitmapFrom(srcImage, 0, currY, srcImage.getWidth(), screenWidth, scalesByDensity()),
                        getCollatedImageStartMargins());

            } else if (i >= loopTimes - 1 && modulo == 0) {

                // The last full strip gets end margins only when no remainder piece follows it.
                images.put(
                        createBitmapFrom(srcImage, 0, currY, srcImage.getWidth(), screenWidth, scalesByDensity()),
                        getCollatedImageEndMargins());

            } else {

                m = getCollatedImageMiddleMargins();

                images.put(
                        createBitmapFrom(srcImage, 0, currY, srcImage.getWidth(), screenWidth, scalesByDensity()),
                        m);

            }

            // Moves the crop origin down one full band in source pixels.
            currY = currY + screenWidth;

        }

        // Pieces are cut in source pixels before density scaling, so after scaling each piece is at
        // most the display height.
        if (modulo > 0) {

            // The rows left below the last full strip become the final, shorter piece with end
            // margins.
            images.put(
                    createBitmapFrom(srcImage, 0, currY, srcImage.getWidth(), modulo, scalesByDensity()),
                    getCollatedImageEndMargins());

        }

        return images;

    }

    /**
     * Sets the bitmap factory options.
     *
     * @param bitmapFactoryOpts the bitmap factory options to store in memory.
     */
    public void setBitmapFactoryOptions(Options bitmapFactoryOpts) {

        bitmapFactoryOptions = bitmapFactoryOpts;

    }

    /**
     * @param c
     * @param forceReinitialization
     */
    public static void initializeWithActivity(Activity c, boolean forceReinitialization) {

        // Skips when already initialized unless forced, and skips whenever the activity is null,
        // leaving earlier state untouched.
        if ((!isInitialized() || forceReinitialization) && (c != null)) {

            // Metrics are captured only here, so a later display change is seen only after a
            // forced reinitialization.
            displayMetrics = new DisplayMetrics();
            c.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            bitmapFactoryOptions = new Options();

            bitmapFactoryOptions.inPurgeable = true;
            bitmapFactoryOptions.inDither = false;
            bitmapFactoryOptions.inInputShareable = true;
            // A sample size of 1 decodes at full resolution, so splitOnHeight measures in the
            // image's own pixels.
            bitmapFactoryOptions.inSampleSize = 1;
            bitmapFactoryOptions.inPreferQualityOverSpeed = false;

            // The activity stays referenced statically until a later initialization replaces it.
            ImageUtils.context = c;

            // Set last, so isInitialized turns true only after every field above has been filled.
            initialized = true;

        }

    }

    /**
     * Whole-image variant of the cropping overload. It scales the bitmap by density, or returns
     * the same bitmap unchanged.
     */
    public static Bitmap createBitmapFrom(Bitmap image, boolean scaleByDensity) {

        if (scaleByDensity) {

            Bitmap reSizedImageBitmap =
                    Bitmap.createScaledBitmap(
                            image,
                            (int)(image.getWidth() * displayMetrics.density),
                            (int)(image.getHeight() * displayMetrics.density),
                            filtersScaledBitmaps());

            return reSizedImageBitmap;

        } else {

            return image;

        }

    }
    /**
     *
     * @param imageViewProvider
     * @param urlsToLoad
     */
    public static void download(final ViewGroup imageViewProvider, final String... urlsToLoad) {

        // Passes no backup view, so a failed download leaves the group untouched.
        download(imageViewProvider, null, urlsToLoad);

    }

    /**
     * Margin values in pixels, handed to LayoutParams.setMargins in onPostExecute. The setters
     * change the instance in place and return it for chaining.
     */
    public static class Margins {

        /**
         * A single image gets 5 above and below. The split set puts 5 only above the first strip
         * and below the last, so the strips join with no gap between them.
         */
        public static final Margins WOLFRAM_ALPHA_SINGLE_IMAGE = new Margins(0, 5, 0, 5);

        public static final Margins WOLFRAM_ALPHA_COLLATED_IMAGE_START = new Margins(0, 5, 0, 0);

        public static final Margins WOLFRAM_ALPHA_COLLATED_IMAGE_MIDDLE = new Margins(0, 0, 0, 0);

        public static final Margins WOLFRAM_ALPHA_COLLATED_IMAGE_END = new Margins(0, 0, 0, 5);

        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;

        public Margins(int left, int top, int right, int bottom) {

            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;

        }

        public int getBottom() {
            return bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getRight() {
            return right;
        }

        public int getTop() {
            return top;
        }

        public Margins setBottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        public Margins setLeft(int left) {
            this.left = left;
            return this;
        }

        public Margins setRight(int right) {
            this.right = right;
            return this;
        }

        public Margins setTop(int top) {
            this.top = top;
            return this;
        }

    }
}
