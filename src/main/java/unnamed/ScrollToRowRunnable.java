package unnamed;

import com.garvolin.teneo.va.fragments.ConversationFragment;
import com.garvolin.teneo.va.ui.ConversationTopicListView;

/**
 * Runs shortly after a row is added: shows the topic's last row and puts back the fragment's
 * transcript mode, which addRowToCurrentTopic switches off for topics with fewer than two rows.
 */
public class ScrollToRowRunnable implements Runnable {

    public final ConversationFragment fragment;
    public final ConversationTopicListView listView;

    public ScrollToRowRunnable(ConversationFragment fragment, ConversationTopicListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.setSelection(listView.getCount() - 1);
        listView.setTranscriptMode(ConversationFragment.getTranscriptMode(fragment));
    }
}
