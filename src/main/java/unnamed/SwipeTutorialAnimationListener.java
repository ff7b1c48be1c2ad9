package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.garvolin.teneo.va.fragments.ConversationFragment;

/**
 * The conversation tutorial's other step: when the microphone hint has faded out, it fades in again while the swipe
 * hint fades out, as MicTutorialAnimationListener chains the step before.
 */
public class SwipeTutorialAnimationListener extends MicTutorialAnimationListener {

    public SwipeTutorialAnimationListener(ConversationFragment fragment, View micView, Animation micAnimation, View swipeView, Animation swipeAnimation) {
        super(fragment, micView, micAnimation, swipeView, swipeAnimation);
    }
}
