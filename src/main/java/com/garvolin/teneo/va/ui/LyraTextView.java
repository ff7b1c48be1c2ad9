/*
 * Gives every TextView, whichever constructor builds it, the Roboto-Light typeface loaded from the
 * app's assets. The attribute set is not read, so layout attributes cannot choose another font.
 */
package com.garvolin.teneo.va.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An extended version of TextView with the custom {@link android.graphics.Typeface} applied.
 */

public class LyraTextView extends TextView {

    public LyraTextView(Context context) {
        super(context);

        setupDefaults();
    }

    public LyraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupFromAttributes(context, attrs);
    }

    public LyraTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupFromAttributes(context, attrs);
    }

    public final void setupDefaults() {
        applyFont();
    }

    public final void setupFromAttributes(Context context, AttributeSet attrs) {
        applyFont();
    }

    public final void applyFont() {
        // A new Typeface is created from assets on each call, rather than going through
        // UiUtil.getFont's cache.
        this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf"));
    }
}
