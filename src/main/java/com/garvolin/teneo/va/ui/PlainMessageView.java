/*
 * A vertical LinearLayout used as a base message container. Each constructor ends in
 * setupAppearance, which subclasses override to add their own styling.
 */
package com.garvolin.teneo.va.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PlainMessageView extends LinearLayout {
    /**
     * Read by subclasses in setupAppearance. The two-argument constructor sets it before that
     * call, so the override sees the value passed in.
     */
    public boolean forceLightTheme = false;

    public PlainMessageView(Context context) {
        super(context);

        setupAppearance();
    }

    public PlainMessageView(Context context, boolean forceLightTheme) {
        super(context);

        this.forceLightTheme = forceLightTheme;
        setupAppearance();
    }

    public PlainMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupAppearance();
    }

    public PlainMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupAppearance();
    }

    public void setupAppearance() {
        setOrientation(LinearLayout.VERTICAL);
    }
}
