package unnamed;

import android.view.animation.Animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * AnimationListener that calls {@code s(null)} on the layout when the animation ends,
 * unless its {@code r} flag is set.
 */
public class SwipeRefreshAnimationListener implements Animation.AnimationListener {
    public final SwipeRefreshLayout layout;

    public SwipeRefreshAnimationListener(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end of the animation acts, and it skips s(null) while r is set.
        if (!layout.r) {
            layout.s(null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
