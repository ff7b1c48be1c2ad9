/*
 * Buttons built in code or inflated from layout XML all end up in applyStyle. It sets the themed
 * button text appearance, the Roboto-Light typeface loaded from assets and the themed background.
 * Each id goes through ThemeHelper.getThemedId, so the dark theme gets its own variants.
 */
package com.garvolin.teneo.va.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.garvolin.teneo.va.prod.R;

/**
 * An extended version of Button with the custom {@link android.graphics.Typeface} applied.
 */

public class LyraButton extends Button {

    public LyraButton(Context context) {
        super(context);

        setupDefaults();
    }

    public LyraButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupFromAttributes(context, attrs);
    }

    public LyraButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupFromAttributes(context, attrs);
    }

    public final void setupDefaults() {
        applyStyle();
    }

    /**
     * The attributes are not read, so inflated buttons get exactly the same style as ones built in
     * code.
     */
    public final void setupFromAttributes(Context context, AttributeSet attrs) {
        applyStyle();
    }

    public final void applyStyle() {
        // The text appearance goes first, since it resets the typeface.
        this.setTextAppearance(getContext(), ThemeHelper.getThemedId(R.style.button));
        this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf"));
        this.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.button_background_resource));
    }
}
