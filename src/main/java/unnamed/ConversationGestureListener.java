/*
 * Handles gestures on a conversation fragment's topic lists. A scroll refreshes whether the
 * current list is at its top or bottom, at most once per 500 ms of down time, and may play a
 * bounce animation while on the first topic. A fast vertical fling at an edge moves the fragment's
 * current topic index by one and scrolls to that topic. atTop and atBottom are written by onScroll
 * through updateEdgeState and read by onFling, so a fling acts on the edge state from the last
 * refreshed scroll.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.fragments.ConversationFragment;

public class ConversationGestureListener extends GestureDetector.SimpleOnGestureListener
{
    public final ConversationFragment fragment;
    public final float density;

    /**
     * Down time, in ms, of the last scroll that refreshed the edge state. 0 means no scroll has
     * done so yet.
     */
    public long lastScrollTime = 0;

    // Tracks if list at top or bottom
    public boolean atTop = false;
    public boolean atBottom = false;

    public ConversationGestureListener(ConversationFragment fragment, float density)
    {
        super();

        this.fragment=fragment;
        this.density=density;
    }


    /**
     * Evaluates and sets the "at top" and "at bottom" states
     */
    public final void updateEdgeState()
    {
        ListView listView =
                fragment.getCurrentListView();

        int lastChild=listView.getLastVisiblePosition();
        int firstChild=listView.getFirstVisiblePosition();

        // The adapter's item at the first visible position is cast to View, so the adapter must
        // hold View items.
        View topChild = (View) listView.getAdapter()
                        .getItem(firstChild);

        // atTop starts true and is cleared only for a non-null top view that is scrolled above the
        // list or not at position 0. A null item leaves it true.
        atTop=true;
        if (topChild != null && (topChild.getTop() < 0 || firstChild != 0))
            atTop=false;

        // atBottom follows the same rule: a non-null bottom view that extends past the list
        // height, or is not the last item, clears it.
        atBottom=true;
        View bottomChild = (View) listView.getAdapter()
                .getItem(lastChild);

        if (bottomChild != null &&
            (bottomChild.getBottom() > listView.getHeight()
              || lastChild != listView.getCount()-1))
            atBottom=false;
    }

    @Override
    public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY)
    {

        if (firstEvent != null && secondEvent != null)
        {

            // Dividing by density turns px/s into dp/s. Example: density 2 and velocityY -800 give
            // -400, which passes the 1.5 speed check below.
            float scaledVelocityY = velocityY/density;

            // Both limits scale with density. At density 3, the vertical travel must exceed 0.6
            // px, and horizontal drift above 12 px rejects the fling.
            double maxDeviationY = 0.2 * density;
            double maxDeviationX = (float) 4.0 * density;

            try
            {

                // Ensure we're only processing scrolls when the user is at the top or
                // bottom of the list.

                if (!atTop && !atBottom)
                {
                    app.loge("Wasn't at top or bottom so no fling");
                    return false;
                }

                // Ensure the fling is vertical as we want to treat horizontal movements as
                // swipes that may include carousels for example.

                if (Math.abs(firstEvent.getX() - secondEvent.getX()) > maxDeviationX) return false;

                boolean isVertical = (Math.abs(firstEvent.getY() - secondEvent.getY()) > maxDeviationY);
                boolean isFast = (Math.abs(scaledVelocityY) > 1.5);

                // A negative velocity at the bottom advances to the next topic unless the current
                // one is the last. A positive velocity at the top goes back unless the index is
                // already 0.
                if (scaledVelocityY < 0 && isVertical && isFast && atBottom)
                {
                    int importantIndex = ConversationFragment.getCurrentIndex(fragment);
                    if (importantIndex < ConversationFragment.getTopicViews(fragment).size() -1)
                    {
                        ConversationFragment.incrementCurrentIndex(fragment);
                        ConversationFragment.scrollFragmentToCurrentTopic(fragment);
                    }
                }
                else if (scaledVelocityY > 0 && isVertical && isFast && atTop)
                {
                    int importantIndex = ConversationFragment.getCurrentIndex(fragment);
                    if (importantIndex > 0)
                    {
                        ConversationFragment.decrementCurrentIndex(fragment);
                        ConversationFragment.scrollFragmentToCurrentTopic(fragment);
                    }
                }
            }
            catch (Exception e)
            {
            }

            // After handling, the result is whatever the superclass returns for the fling.
            return super.onFling(firstEvent, secondEvent, velocityX, velocityY);
        }
        else
        {
            // A fling missing either event is reported as consumed without any topic change.
            return true;
        }
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Claims the down event so the rest of the gesture is delivered to this listener.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY)
    {

        if (e2 != null)
        {
            long downTime = e2.getDownTime();

            // All events in one gesture share a down time, so this runs at most once per gesture.
            // Example: a stored time of 10000 skips a new down at 10300 but runs for one at 10500.
            if (lastScrollTime == 0 || e2.getDownTime() >= lastScrollTime + 500)
            {
                lastScrollTime = downTime;
                updateEdgeState();

                // The bounce only applies while a conversation view exists and the first topic is
                // current.
                if (ConversationFragment.getConversationView(fragment) != null
                        && ConversationFragment.getCurrentIndex(fragment) == 0)
                {

                    View topChild = (View) fragment.getCurrentListView().getAdapter()
                            .getItem(fragment.getCurrentListView().getFirstVisiblePosition());

                    // A negative distanceY (finger moving down) bounces at the top. A positive one
                    // bounces at the bottom only when there is a single topic.
                    if (topChild != null
                            && ((distanceY<0 && atTop)
                                || (distanceY>0 && atBottom
                                        && ConversationFragment.getTopicViews(fragment).size()==1)))
                    {

                        app.loge("SCROLL,on X : " + distanceX + " ; on Y : " + distanceY);

                        // Ending the running animation first snaps it to its final value, so the
                        // getY read below is the resting position.
                        if (ConversationFragment.getAnim(fragment) != null) {
                            ConversationFragment.getAnim(fragment).end();
                        }

                        float rebounceTop = ConversationFragment.getConversationView(fragment).getY();

                        // Animates the top child's parent y from rest to -distanceY and back.
                        // Example: rest 0 and distanceY -30 animate 0, 30, 0.
                        ConversationFragment.setAnim(fragment, ObjectAnimator.ofFloat(
                                topChild.getParent(),
                                "y",
                                rebounceTop, -distanceY, rebounceTop));

                        ConversationFragment.getAnim(fragment).setDuration(350);
                        ConversationFragment.getAnim(fragment).setStartDelay(100);
                        // The end listener is given the atTop value computed for this scroll.
                        ConversationFragment.getAnim(fragment)
                                .addListener(new AnimatorEndListener(fragment, atTop));

                        ConversationFragment.getAnim(fragment)
                                .start();

                    }
                }
            }
        }

        // Every scroll is reported as consumed, whether or not it bounced.
        return true;
    }
}
