package unnamed;

import android.view.ViewTreeObserver;

import com.garvolin.teneo.va.fragments.ConversationFragment;

/**
 * One-shot: once the first topic list has been laid out, puts the conversation at the current
 * topic and stops listening. Later layouts are handled by ConversationLayoutListener.
 */
public class TopicLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ConversationFragment fragment;

    public TopicLayoutListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        ConversationFragment.getTopicView(fragment).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ConversationFragment.updateConversationTop(fragment);
    }
}
