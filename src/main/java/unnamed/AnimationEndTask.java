package unnamed;

import android.app.Activity;
import android.os.Looper;

import com.garvolin.teneo.va.fragments.ConversationFragment;

/**
 * Scheduled by AnimatorEndListener on its own executor thread: once a scroll or bounce animation
 * has ended, puts the conversation back at the current topic's offset, since a layout pass may
 * reset the top that the animation set.
 */
public class AnimationEndTask implements Runnable {

    public final AnimatorEndListener listener;

    public AnimationEndTask(AnimatorEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Views may only be touched on the UI thread, so the executor's run re-posts this task.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Activity activity = listener.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(this);
            }
            return;
        }
        ConversationFragment.updateConversationTop(listener.fragment);
    }
}
