/*
 * Routes window-inset dispatches for a view to the CoordinatorLayout given at construction. It
 * returns whatever that layout's H call gives back as the resulting insets.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public class CoordinatorInsetsListener implements OnApplyWindowInsetsListener
{
    public final CoordinatorLayout layout;

    public CoordinatorInsetsListener(CoordinatorLayout layout)
    {
        this.layout=layout;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
    {
        return layout.H(insets);
    }
}
