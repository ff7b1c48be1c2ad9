/*
 * Constant state for wrapped drawables. The superclass builds it from an existing wrapper state,
 * and newDrawable returns WrappedDrawable2 instances tied to this state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.WrappedDrawableApi14;

public class WrappedDrawableState2 extends WrappedDrawableApi14.DrawableWrapperState
{

    public WrappedDrawableState2(@Nullable WrappedDrawableApi14.DrawableWrapperState orig,
                          @Nullable Resources res)
    {
        super(orig, res);
    }

    @NonNull
    @Override
    public Drawable newDrawable(@Nullable Resources res)
    {
        // Each call creates a new WrappedDrawable2 that shares this state and uses the given
        // resources.
        return new WrappedDrawable2(this, res);
    }
}
