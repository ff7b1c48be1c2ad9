/*
 * On each animation frame, moves the spinner along a straight line from mFrom to the target offset
 * while the arrow shrinks from full size to zero.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Moves the refresh spinner from its start offset towards its end offset.
 */
public class SwipeRefreshAnimation extends Animation {

	public final SwipeRefreshLayout refreshLayout;
	
	public SwipeRefreshAnimation(SwipeRefreshLayout refreshLayout) {
		this.refreshLayout = refreshLayout;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		int targetTop = refreshLayout.mSpinnerOffsetEnd;
	      if (!refreshLayout.mUsingCustomStart) {
	        // Without a custom start, the target is the end offset minus the magnitude of the
	        // original top offset.
	        targetTop =
	            (refreshLayout.mSpinnerOffsetEnd - Math.abs(refreshLayout.mOriginalOffsetTop));
	      }
	      int from = refreshLayout.mFrom;
	      // Subtracting the current top turns the position into a relative move. For example, with
	      // from 0, target 64, time 0.5 and top 20: 0 + 32 - 20 = 12.
	      int newMargin = from + (int) ((targetTop - from) * interpolatedTime)
	          - refreshLayout.mCircleView.getTop();
	      refreshLayout.setTargetOffsetTopAndBottom(newMargin);
	      refreshLayout.mProgress.setArrowScale(1 - interpolatedTime);
	}

}
