/*
 * Static helpers for API 21 and later that read fields from, or build, a framework PlaybackState
 * that callers hold as a plain Object. Each getter casts its argument, so anything other than a
 * PlaybackState throws ClassCastException.
 */
package unnamed;

import android.media.session.PlaybackState;

import androidx.annotation.RequiresApi;

import java.util.List;

@RequiresApi(21)
public class PlaybackStateApi21 {
	
    public static long getActions(Object stateObj) {
        return ((PlaybackState) stateObj).getActions();
    }

    public static long getActiveQueueItemId(Object stateObj) {
        return ((PlaybackState) stateObj).getActiveQueueItemId();
    }

    public static long getBufferedPosition(Object stateObj) {
        return ((PlaybackState) stateObj).getBufferedPosition();
    }

    public static List getCustomActions(Object stateObj) {
        return ((PlaybackState) stateObj).getCustomActions();
    }

    public static CharSequence getErrorMessage(Object stateObj) {
        return ((PlaybackState) stateObj).getErrorMessage();
    }

    public static long getLastPositionUpdateTime(Object stateObj) {
        return ((PlaybackState) stateObj).getLastPositionUpdateTime();
    }

    public static float getPlaybackSpeed(Object stateObj) {
        return ((PlaybackState) stateObj).getPlaybackSpeed();
    }

    public static long getPosition(Object stateObj) {
        return ((PlaybackState) stateObj).getPosition();
    }

    public static int getState(Object stateObj) {
        return ((PlaybackState) stateObj).getState();
    }
    
    /**
     * Builds the state in this order: state, position, speed and update time in one setState call,
     * then buffered position, actions, error message, each custom action in list order, and the
     * active queue item id.
     */
    public static Object buildPlaybackState(int state, long position,
    		long bufferedPosition, float speed, long actions, CharSequence errorMessage,
            long updateTime, List customActions, long activeItemId) {
        PlaybackState.Builder b = new PlaybackState.Builder();
        // Uses the caller's update time rather than the current clock, so position and update time
        // stay paired.
        b.setState(state, position, speed, updateTime);
        b.setBufferedPosition(bufferedPosition);
        b.setActions(actions);
        b.setErrorMessage(errorMessage);
        // customActions must be non-null, or iteration throws NullPointerException. Every element
        // must be a PlaybackState.CustomAction, or the cast fails.
        for (Object customAction : customActions) {
            b.addCustomAction((PlaybackState.CustomAction) customAction);
        }
        b.setActiveQueueItemId(activeItemId);
        // Returned as Object to match the getters, which take the state back as Object.
        return b.build();
    }
	
}
