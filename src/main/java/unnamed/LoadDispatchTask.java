/*
 * Routes an image display task to one of two executors, depending on whether its URI has an
 * existing file in the disk cache.
 */
package unnamed;

import java.io.File;

public class LoadDispatchTask implements Runnable {

	public final DisplayTask request;
	public final ImageLoadDispatcher dispatcher;

	public LoadDispatchTask(ImageLoadDispatcher dispatcher, DisplayTask request) {
		this.dispatcher = dispatcher;
		this.request = request;
	}

	@Override
	public void run() {
		File image = this.dispatcher.configuration.diskCache.get(this.request.getImageUri());
		// A cache entry whose file no longer exists counts as not cached.
		int cached = image != null && image.exists() ? 1 : 0;
		ImageLoadDispatcher.refreshExecutors(this.dispatcher);
		// Cached images go to the fetch executor and all others to the task executor; both are
		// refreshed before either is used.
		if (cached != 0) {
			ImageLoadDispatcher.getFetchExecutor(this.dispatcher).execute(this.request);
		} else {
			ImageLoadDispatcher.getTaskExecutor(this.dispatcher).execute(this.request);
		}
	}
}
