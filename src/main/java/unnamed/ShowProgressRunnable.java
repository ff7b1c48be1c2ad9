/*
 * Sets the progress bar's field c to false. Unless its field d is true, it also stores the current
 * time in field a and makes the bar visible.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

public class ShowProgressRunnable implements Runnable {

	public final ContentLoadingProgressBar progressBar;

	public ShowProgressRunnable(ContentLoadingProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void run() {
		this.progressBar.c = false;
		if (!this.progressBar.d) {
			this.progressBar.a = System.currentTimeMillis();
			this.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
