// Stands in for the YouTube player library (com.google.android.youtube.player), which is not
// available as a dependency. Only the member the app calls is here: the intent it makes hands the
// video to the device as an ACTION_VIEW of the video's URL.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    /**
     * The developer key, start time, autoplay and lightbox settings only concern the library's own
     * player, so the view intent does not carry them.
     */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
            int timeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
    }
}
