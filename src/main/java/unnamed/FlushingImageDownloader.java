/*
 * Wraps another ImageDownloader. Only for http and https URIs is the returned stream wrapped in a
 * FlushedInputStream; streams for other schemes are returned unchanged.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class FlushingImageDownloader implements ImageDownloader {
	public final ImageDownloader delegate;

	public FlushingImageDownloader(ImageDownloader delegate) {
		this.delegate = delegate;
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		// The delegate is called first for every URI, so its exceptions propagate before the
		// scheme is checked.
		InputStream stream = delegate.getStream(imageUri, extra);

		switch (ImageDownloader.Scheme.ofUri(imageUri)) {
			case HTTPS:
			case HTTP:
				stream = new FlushedInputStream(stream);
				break;
			default:
				break;
		}

		return stream;
	}

}
