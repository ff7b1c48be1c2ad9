/*
 * Animation listener that chains animations. When the animation it is attached to ends, it starts
 * a stored animation on each of two image views at the same moment. Start and repeat events are
 * ignored, so nothing happens until the first animation completes.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.garvolin.teneo.va.Lyra;

public class AnimationChainListener implements Animation.AnimationListener {

    public final ImageView firstView;
    public final Animation firstAnimation;

    public final ImageView secondView;
    public final Animation secondAnimation;


    public AnimationChainListener(Lyra lyra, ImageView firstImageView, Animation firstAnimation, ImageView secondImageView, Animation secondAnimation) {

        this.firstView = firstImageView;
        this.firstAnimation = firstAnimation;

        this.secondView = secondImageView;
        this.secondAnimation = secondAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Both animations start in the same callback, so the two views run in step; the finished
        // animation passed in is not inspected.
        this.firstView.startAnimation(this.firstAnimation);
        this.secondView.startAnimation(this.secondAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
