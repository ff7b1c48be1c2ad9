/*
 * Turns a user rating edit from a RemoteControlClient into a RatingCompat message for the target
 * handler.
 */
package unnamed;

import android.media.Rating;
import android.media.RemoteControlClient;
import android.support.v4.media.RatingCompat;

public class RatingMetadataListener implements RemoteControlClient.OnMetadataUpdateListener {
	
	public final MediaSessionHandler target;
	
	public RatingMetadataListener(MediaSessionHandler target) {
		this.target = target;
	}
	
	@Override
    public void onMetadataUpdate(int field, Object value) {
        // Other metadata fields and non-Rating values are ignored. A match is posted with code 19,
        // both int arguments set to -1, and the converted rating.
        if (field == RemoteControlClient.MetadataEditor.RATING_KEY_BY_USER
                && value instanceof Rating) {
            target.postMessage(19, -1, -1,
                    RatingCompat.fromRating(value), null);
        }
    }
	
}
