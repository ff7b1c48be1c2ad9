/*
 * Loads a bitmap for the first string parameter off the UI thread through fetchBitmap and then
 * shows it in an ImageView on the UI thread. The view is held only weakly, so a view that is gone
 * by the time the result arrives is skipped. A result that arrives after the task was cancelled
 * clears the view instead of showing the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Fetches a Bitmap in the background and displays it in a given 
 * <code>ImageView</code>.
 */
public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    
    /*
     * Instance Fields
     */
    public final WeakReference imageViewRef;
    
    
    /*
     * Constructor
     */
    public BitmapLoadTask(ImageView imageView) {
        // The weak reference lets the view be garbage collected while the task runs, and get()
        // then returns null.
        imageViewRef = new WeakReference(imageView);
        
    }    
    
    @Override
    public Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }
    
    public Bitmap loadBitmap(String... params) {
        // Only the first parameter is read, so calling with no parameters throws
        // ArrayIndexOutOfBoundsException.
        return fetchBitmap(params[0]);
    }
    
    @Override
    public void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }
    
    public void showBitmap(Bitmap bitmap) {
        if (isCancelled()) {            
            // Passing null to setImageBitmap below clears the view rather than leaving a stale
            // image.
            bitmap = null;
        }
        if (imageViewRef != null) {
            ImageView image = (ImageView) imageViewRef.get();
            if (image != null) {
                image.setImageBitmap(bitmap);
            }
        }
    }
    
    /*
     * Class Methods
     */
    public static Bitmap fetchBitmap(String url) {
        Bitmap bitmap = null;
        return bitmap;
    }
    
}
