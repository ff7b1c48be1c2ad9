/*
 * Constant state for a wrapped drawable. newDrawable creates a WrappedDrawable that shares this
 * state and the given resources.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.WrappedDrawableApi14;

public class WrappedDrawableState extends WrappedDrawableApi14.DrawableWrapperState {

	public WrappedDrawableState(@Nullable WrappedDrawableApi14.DrawableWrapperState orig,
			@Nullable Resources res) {
		// The original state and the resources may both be null, as the annotations allow.
		super(orig, res);
	}
	
	@Override
	@NonNull
	public Drawable newDrawable(@Nullable Resources res) {
		return new WrappedDrawable(this, res);
	}

}
