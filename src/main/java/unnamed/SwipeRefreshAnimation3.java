/*
 * An Animation that feeds the SwipeRefreshLayout's k method a value falling from 1 to 0 as it
 * runs.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshAnimation3 extends Animation {
    public final SwipeRefreshLayout swipeLayout;

    public SwipeRefreshAnimation3(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        // interpolatedTime runs from 0 to 1, so 1 - t reverses it: at t = 0.25 k receives 0.75,
        // and at the end it receives 0.
        this.swipeLayout.k(1.0F - interpolatedTime);
    }
}
