/*
 * Deferred step of a fragment shared-element transition. When run, it calls
 * FragmentTransitionHelper.callSharedElementStartEnd with the two fragments, the optimized flag
 * and the shared-element map, then measures one shared view's screen bounds.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransitionImpl;

public final class FragmentTransitionRunnable implements Runnable {
    public final boolean optimized;
    public final Fragment fragment;

    public final Fragment otherFragment;
    public final FragmentTransitionImpl transitionImpl;

    public final ArrayMap sharedElements;
    public final View sharedView;
    public final Rect sharedRect;

    public FragmentTransitionRunnable(Fragment fragment, Fragment otherFragment, boolean isOptimized, ArrayMap sharedElements, View sharedElement, FragmentTransitionImpl transitionImpl, Rect sharedElementRect) {

        this.fragment = fragment;
        this.otherFragment = otherFragment;

        this.optimized = isOptimized;
        this.sharedElements = sharedElements;
        this.sharedView = sharedElement;
        this.transitionImpl = transitionImpl;
        this.sharedRect = sharedElementRect;

    }

    @Override
    public void run() {

        // The final argument is false, so the helper is called for the end of the shared-element
        // transition rather than its start.
        FragmentTransitionHelper.callSharedElementStartEnd(this.fragment, this.otherFragment, this.optimized, this.sharedElements, false);

        if (this.sharedView != null) {

            // Writes into the Rect passed to the constructor, so the caller that still holds it
            // sees the updated bounds; without a shared view the Rect is left unchanged.
            this.transitionImpl.getBoundsOnScreen(this.sharedView, this.sharedRect);
        }
    }
}
