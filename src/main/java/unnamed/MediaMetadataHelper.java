/*
 * Reads a framework MediaMetadata from a Parcel and writes one to it, taking and returning the
 * metadata as Object.
 */
package unnamed;

import android.media.MediaMetadata;
import android.os.Parcel;

import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class MediaMetadataHelper {

	public static Object readMetadata(Parcel parcel) {
		return MediaMetadata.CREATOR.createFromParcel(parcel);
	}

	/**
	 * The metadata must be a MediaMetadata, because the cast fails for any other type.
	 */
	public static void writeMetadata(Object metadata, Parcel dest, int flags) {
		((MediaMetadata) metadata).writeToParcel(dest, flags);
	}

}
