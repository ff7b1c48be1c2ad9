/*
 * Abstracts a gesture detector that can be enabled or disabled, fed touch events, asked whether it
 * is active and given a double-tap listener.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public interface GestureDelegate {
    public void setEnabled(boolean enabled);


    public boolean onTouchEvent(MotionEvent event);

    public boolean isActive();


    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener);


}
