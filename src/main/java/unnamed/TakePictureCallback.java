/*
 * Camera callback: writes the captured bytes to a new file in the app's files directory, logs the
 * outcome, and releases the camera whether or not the write succeeds.
 */
package unnamed;

import android.hardware.Camera;

import com.garvolin.teneo.va.ApplicationClass;
import com.garvolin.teneo.va.actionmanager.ActionDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the picture of the debug command "takePicture" as a JPEG in the app's files and releases
 * the camera.
 */
public class TakePictureCallback implements Camera.PictureCallback {
    public final ActionDebug actionDebug;

    public TakePictureCallback(ActionDebug actionDebug) {
        this.actionDebug = actionDebug;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The current time in milliseconds names the file, so a later shot does not overwrite an
        // earlier one.
        File file = new File(ApplicationClass.getApp().getFilesDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                // The inner finally closes the stream even when write throws; that exception then
                // reaches the outer catch.
                out.close();
            }
            ActionDebug.logger.info("Picture saved to " + file);
        } catch (IOException e) {
            ActionDebug.logger.error("Could not save the picture", e);
        }
        // Release also runs after a failed save, because the IOException is caught above.
        camera.release();
    }
}
