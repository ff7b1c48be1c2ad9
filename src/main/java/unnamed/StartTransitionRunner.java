package unnamed;

import androidx.fragment.app.Fragment;

/**
 * A runnable that tells a fragment to call its start transition listener.
 */
public class StartTransitionRunner implements Runnable {
    public final Fragment fragment;

    /**
     * Holds the fragment until run, so the listener fires when the runnable is executed.
     */
    public StartTransitionRunner(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.callStartTransitionListener();
    }
}
