/*
 * Loads the image for a print job in the background and completes the print framework's layout
 * step. onPreExecute hooks the cancellation signal, and doInBackground loads the bitmap from the
 * session's image URI. onPostExecute may rotate the bitmap 90 degrees to suit the page, stores it
 * on the shared PrintSession, and reports the layout as finished or failed. Both the finish path
 * and the cancel path clear session.loadTask, so the session stops referring to this task.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import androidx.print.PrintHelper;

import java.io.FileNotFoundException;

public class PrintBitmapTask extends AsyncTask<Uri, Boolean, Bitmap> {
    public final CancellationSignal cancellationSignal;
    public final PrintDocumentAdapter.LayoutResultCallback layoutCallback;
    public final PrintAttributes newAttributes;
    public final PrintAttributes oldAttributes;
    public final PrintSession session;

    public PrintBitmapTask(PrintSession session, final CancellationSignal cancellationSignal, PrintAttributes oldAttributes, PrintAttributes newAttributes, PrintDocumentAdapter.LayoutResultCallback layoutCallback) {
        this.session = session;
        this.cancellationSignal = cancellationSignal;
        this.oldAttributes = oldAttributes;
        this.newAttributes = newAttributes;
        this.layoutCallback = layoutCallback;
    }

    public void onPreExecute() {
        // The listener is registered before the background work starts, so a cancel that arrives
        // during loading already reaches PrintCancelListener, which is given this task.
        this.cancellationSignal.setOnCancelListener(new PrintCancelListener(this));
    }

    /**
     * A FileNotFoundException leaves the result null, and onPostExecute then reports that as a
     * layout failure.
     */
    public Bitmap doInBackground(Uri... uris) {
        Bitmap bitmap = null;
        try {
            bitmap = this.session.printHelper.f(this.session.imageUri);
        } catch (FileNotFoundException e) {
        }
        return bitmap;
    }

    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            PrintAttributes.MediaSize mediaSize;
            // Rotation is only considered when this condition holds; otherwise the bitmap is used
            // as loaded.
            if (!PrintHelper.g || this.session.printHelper.f == 0) {
                synchronized (this) {
                    // The media size is read under this task's lock. A null size skips rotation.
                    mediaSize = this.session.attributes.getMediaSize();
                }
                // Rotate the image to match the page orientation
                if (mediaSize != null && mediaSize.isPortrait() != PrintHelper.d(bitmap)) {
                    // Example: on portrait paper, where isPortrait is true, if
                    // PrintHelper.d(bitmap) gives false, a 1600x1200 bitmap is rebuilt with
                    // filtering as 1200x1600.
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90.0f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
        }
        // The bitmap is stored even when null, so a failed load replaces any earlier bitmap on the
        // session.
        this.session.bitmap = bitmap;
        if (bitmap != null) {
            // Content type 1 is PrintDocumentInfo.CONTENT_TYPE_PHOTO, and the document has one
            // page. The second argument reports the layout as changed only when the new attributes
            // differ from the old ones.
            this.layoutCallback.onLayoutFinished(new PrintDocumentInfo.Builder(this.session.jobName).setContentType(1).setPageCount(1).build(), !this.newAttributes.equals(this.oldAttributes));
        } else {
            this.layoutCallback.onLayoutFailed(null);
        }
        this.session.loadTask = null;
    }

    public void onCancelled(Bitmap bitmap) {
        // A cancelled load reports cancellation and leaves session.bitmap as it was.
        this.layoutCallback.onLayoutCancelled();
        this.session.loadTask = null;
    }
}
