/*
 * An Animation that passes the interpolated time to the SwipeRefreshLayout's k method on each
 * frame and applies nothing to the Transformation.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshAnimation2 extends Animation {
	public final SwipeRefreshLayout layout;

	public SwipeRefreshAnimation2(SwipeRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		layout.k(interpolatedTime);
	}
}
