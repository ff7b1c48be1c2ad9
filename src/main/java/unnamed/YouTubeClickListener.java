/*
 * On click, tries to play a YouTube video in the standalone player. It allows full-sensor
 * rotation, builds the player intent, and launches it only if some activity can handle it;
 * otherwise it shows the service-missing error dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.garvolin.teneo.va.network.DefaultConfig;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.List;

public final class YouTubeClickListener implements View.OnClickListener {
    public final String videoId;
    public final Activity activity;

    public YouTubeClickListener(Activity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View view) {
        // It stays set even when no player is found.
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // The arguments after the video id set a start time of 0 ms, autoplay on and lightbox mode
        // on; the developer key comes from DefaultConfig.
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(this.activity, DefaultConfig.getYoutubeDeveloperKey(), this.videoId, 0, true, true);
        List<ResolveInfo> handlers = this.activity.getPackageManager().queryIntentActivities(intent, 0);
        // queryIntentActivities reports whether any installed activity resolves the intent;
        // starting one with no handler would throw ActivityNotFoundException. Request code 6000
        // and dialog request code 2 are the values the activity's result callbacks receive.
        if (handlers != null && !handlers.isEmpty()) {
            this.activity.startActivityForResult(intent, 6000);
        } else {
            YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(this.activity, 2).show();
        }

    }
}
