/*
 * Gives a NestedScrollView the accessibility behaviour of a plain ScrollView. Events and node info
 * report the ScrollView class name and the scroll position. Node info offers backward and forward
 * scroll actions depending on that position. Those actions scroll by one viewport height within
 * bounds. Throughout, the value from h() serves as the maximum vertical scroll.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ScrollView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityRecordCompat;
import androidx.core.widget.NestedScrollView;

/**
 * Accessibility delegate for NestedScrollView instances.
 */
public class NestedScrollAccessibilityDelegate extends AccessibilityDelegateCompat {
	public NestedScrollAccessibilityDelegate() {
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		// The host must be a NestedScrollView, because the cast fails for any other view.
		NestedScrollView nsvHost = (NestedScrollView) host;
		event.setClassName(ScrollView.class.getName());
		boolean scrollable = nsvHost.h() > 0;
		event.setScrollable(scrollable);
		event.setScrollX(nsvHost.getScrollX());
		event.setScrollY(nsvHost.getScrollY());
		AccessibilityRecordCompat.setMaxScrollX(event, nsvHost.getScrollX());
		AccessibilityRecordCompat.setMaxScrollY(event, nsvHost.h());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		NestedScrollView nsvHost = (NestedScrollView) host;
		info.setClassName(ScrollView.class.getName());
		// A disabled host keeps the class name but is not marked scrollable and gets no actions.
		if (nsvHost.isEnabled()) {
			int scrollRange = nsvHost.h();
			if (scrollRange > 0) {
				info.setScrollable(true);
				// Backward is offered only away from the top and forward only short of the end.
				// For example, with h() at 500 and scrollY at 0, only forward is added.
				if (nsvHost.getScrollY() > 0) {
					info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
				}
				if (nsvHost.getScrollY() < scrollRange) {
					info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
				}
			}
		}
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
		// An action already handled by the base delegate is not processed again here.
		if (super.performAccessibilityAction(host, action, arguments)) {
			return true;
		}
		NestedScrollView nsvHost = (NestedScrollView) host;
		if (!nsvHost.isEnabled()) {
			return false;
		}
		switch (action) {
			case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
				// Viewport height excludes vertical padding. For example, a height of 800 with 20
				// padding at top and bottom gives 760.
				int viewportHeight = nsvHost.getHeight() - nsvHost.getPaddingBottom() - nsvHost.getPaddingTop();
				// The target is clamped to h(). For example, from scrollY 300 with a viewport of
				// 760 and h() at 500, the target is 500.
				int targetScrollY = Math.min(nsvHost.getScrollY() + viewportHeight, nsvHost.h());
				// When already at the limit, the target equals scrollY, and false reports that
				// nothing scrolled.
				if (targetScrollY != nsvHost.getScrollY()) {
					nsvHost.smoothScrollTo(0, targetScrollY);
					return true;
				}
				return false;
			}
			case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
				int viewportHeight = nsvHost.getHeight() - nsvHost.getPaddingBottom() - nsvHost.getPaddingTop();
				// The target is clamped at 0. For example, from scrollY 300 with a viewport of
				// 760, the target is 0.
				int targetScrollY = Math.max(nsvHost.getScrollY() - viewportHeight, 0);
				if (targetScrollY != nsvHost.getScrollY()) {
					nsvHost.smoothScrollTo(0, targetScrollY);
					return true;
				}
				return false;
			}
			default:
				return false;
		}
	}
}
