/*
 * Fades the alpha of a SwipeRefreshLayout's progress drawable between two values across the
 * animation's duration.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CircularAlphaAnimation extends Animation {

    public final SwipeRefreshLayout layout;
    public final int startAlpha;
    public final int endAlpha;

    public CircularAlphaAnimation(final SwipeRefreshLayout layout, final int startAlpha, final int endAlpha) {
        this.layout = layout;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    @Override
    public void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        // Linear interpolation, truncated to int: start 76, end 255 and time 0.5 give 76 + 179 *
        // 0.5 = 165.5, which becomes 165.
        layout.mProgress.setAlpha((int) (startAlpha + ((endAlpha - startAlpha) * interpolatedTime)));
    }

}
