package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.garvolin.teneo.va.fragments.ConversationFragment;

/**
 * The conversation tutorial's fade of its microphone hint: when it ends, starts the next two fades of the microphone
 * and swipe hints, side by side, so that the two hints take turns. The fragment is not stored.
 */
public class MicTutorialAnimationListener implements Animation.AnimationListener {

    public final View micView;
    public final Animation micAnimation;
    public final View swipeView;
    public final Animation swipeAnimation;

    public MicTutorialAnimationListener(ConversationFragment fragment, View micView, Animation micAnimation, View swipeView, Animation swipeAnimation) {
        this.micView = micView;
        this.micAnimation = micAnimation;
        this.swipeView = swipeView;
        this.swipeAnimation = swipeAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        micView.startAnimation(micAnimation);
        swipeView.startAnimation(swipeAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
