/*
 * Scrolls the held ScrollView fully downward when run; as a Runnable it can be posted to run
 * later.
 */
package unnamed;

import android.widget.ScrollView;

import com.garvolin.teneo.va.DebugOutputter;

public class ScrollToBottomTask implements Runnable {
    public final ScrollView scrollView;

    public ScrollToBottomTask(DebugOutputter debugOutputter, ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN
        this.scrollView.fullScroll(130);
    }
}
