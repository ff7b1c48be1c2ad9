/*
 * Finishes a SwipeRefreshLayout animation step. When flag c is set, it restarts z at alpha 255,
 * may notify listener b and records the top of u in m; otherwise it calls j().
 */
package unnamed;

import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshAnimationListener implements Animation.AnimationListener {
    public final SwipeRefreshLayout layout;
    
    public RefreshAnimationListener(final SwipeRefreshLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onAnimationEnd( final Animation animation) {
        if (this.layout.c) {
            this.layout.z.setAlpha(255);
            this.layout.z.start();
            // The listener b is called only when F is also set and b is non-null, so a layout
            // without a listener skips the call.
            if (this.layout.F && this.layout.b != null) {
                this.layout.b.onRefresh();
            }
            this.layout.m = this.layout.u.getTop();
        }
        else {
            this.layout.j();
        }
    }
    
    @Override
    public void onAnimationRepeat( final Animation animation) {
    }
    
    @Override
    public void onAnimationStart( final Animation animation) {
    }
}
