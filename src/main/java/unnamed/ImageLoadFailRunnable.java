/*
 * Reports an image load failure. It first swaps in the configured failure drawable when the
 * options ask for one.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Shows the fail image if configured and reports the loading failure
 * to the listener.
 */
public class ImageLoadFailRunnable implements Runnable {

	public final FailReason.FailType failType;
	public final Throwable failure;
	
	public final DisplayTask task;

	public ImageLoadFailRunnable(final DisplayTask task, final FailReason.FailType type, final Throwable e) {
		super();
		this.task = task;
		this.failType = type;
		this.failure = e;
	}
	
	@Override
	public void run() {
		if (task.options.shouldShowImageOnFail()) {
            task.imageAware.setImageDrawable(task.options.getImageOnFail(DisplayTask.getDisplayOptions(task).imageOnFail));
        }
        // The listener is always notified, even with no fail image. It gets the wrapped view and a
        // FailReason built from the stored type and cause.
        task.listener.onLoadingFailed(task.uri, task.imageAware.getWrappedView(), new FailReason(failType, failure));
	}

}
