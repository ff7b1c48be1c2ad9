// Stands in for the YouTube player library (com.google.android.youtube.player), which is not
// available as a dependency. Only the members the app calls are here.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    /**
     * A plain dialog telling the user that no app on the device can play the video; the request
     * code is unused.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("No app on this phone can play this video.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
