package unnamed;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.garvolin.teneo.va.Lyra;

/**
 * The microphone glow's fade-out step: when it ends, the glow fades in again, as AnimationChainListener chains the
 * fade-in to the fade-out.
 */
public class ReverseAnimationChainListener extends AnimationChainListener {

    public ReverseAnimationChainListener(Lyra lyra, ImageView firstImageView, Animation firstAnimation, ImageView secondImageView, Animation secondAnimation) {
        super(lyra, firstImageView, firstAnimation, secondImageView, secondAnimation);
    }
}
