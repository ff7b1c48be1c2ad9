/*
 * Hides a ContentLoadingProgressBar when run, first resetting its field b to false and its field a
 * to -1.
 */
package unnamed;

import androidx.core.widget.ContentLoadingProgressBar;

public class ProgressHideRunnable implements Runnable {
    public final ContentLoadingProgressBar progressBar;
    
    public ProgressHideRunnable( final ContentLoadingProgressBar progressBar) {
        this.progressBar = progressBar;
    }
    
    @Override
    public void run() {
        this.progressBar.b = false;
        this.progressBar.a = -1L;
        // 8 is View.GONE, so the bar leaves the layout rather than just turning invisible.
        this.progressBar.setVisibility(8);
    }
    
}
