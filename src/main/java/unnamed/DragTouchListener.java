/*
 * Forwards every touch event on the view to a DragStartHelper and returns the helper's result, so
 * the helper decides whether the event is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.DragStartHelper;

public class DragTouchListener implements View.OnTouchListener {
	public final DragStartHelper helper;

	public DragTouchListener(DragStartHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return helper.onTouch(view, motionEvent);
	}

}
