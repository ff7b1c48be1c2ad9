/*
 * Base class with an empty hook that takes a fragment and its visibility flag.
 */
package unnamed;

import android.app.Fragment;

public class FragmentVisibilityBase {
    public void setUserVisibleHint(Fragment f, boolean isVisible) {
    }
}
