/*
 * Plays a YouTube video in the standalone player when a view is tapped. If no installed app can
 * handle the player intent, it shows the service-missing error dialog.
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

public final class YouTubeVideoClickListener implements View.OnClickListener {

    /*
     * Instance Fields
     */
    public final Activity activity;
    public final String videoId;


    /*
     * Constructor
     */
    public YouTubeVideoClickListener(final Activity activity, final String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }


    /*
     * Overrides
     */
    @Override
    public void onClick(View v) {
        // Full-sensor orientation lets the player rotate to landscape before it launches.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // Arguments after the id: start at 0 ms, autoplay on, lightbox mode on.
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(activity, DefaultConfig.getYoutubeDeveloperKey(), videoId, 0, true, true);
        // Asking the package manager first means the intent is started only if some activity can
        // handle it.
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(intent, 0);
        
        if (resInfo != null && !resInfo.isEmpty()) {
            // Request code 6000 is the value the activity must match in onActivityResult.
            activity.startActivityForResult(intent, 6000);
        } else {
            // ..Youtube cannot play video
            (YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(activity, 2)).show();
        }

    }


}
