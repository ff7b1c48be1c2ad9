package unnamed;

import android.app.Fragment;

import androidx.annotation.RequiresApi;

/**
 * Sets the user visible hint on a framework {@link Fragment}.
 */
@RequiresApi(15)
public class FragmentVisibilityImpl extends FragmentVisibilityBase {
    /**
     * Needs API 15 on framework fragments, as the class annotation requires.
     */
    @Override
    public void setUserVisibleHint(Fragment f, boolean isVisible) {
        f.setUserVisibleHint(isVisible);
    }
}
