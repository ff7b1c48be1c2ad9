/*
 * Lets a LayoutInflaterFactory serve as a LayoutInflater.Factory2 by forwarding both view creation
 * calls to it unchanged.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

/**
 * Adapts a LayoutInflaterFactory to LayoutInflater.Factory2.
 */
public class InflaterFactoryWrapper implements LayoutInflater.Factory2 {

	public final LayoutInflaterFactory delegate;
	
	public InflaterFactoryWrapper(LayoutInflaterFactory delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public View onCreateView(String name, Context context,
			AttributeSet attrs) {
		// The one-argument variant has no parent view, so null is passed as the parent.
		return delegate.onCreateView(null, name, context, attrs);
	}

	@Override
	public String toString() {
		// Puts the delegate's string form inside the wrapper's own.
		return InflaterFactoryWrapper.class.getName() + "{" + this.delegate + "}";
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return delegate.onCreateView(parent, name, context, attrs);
	}

}
