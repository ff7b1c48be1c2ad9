/*
 * A PlainMessageView with the drop-shadow row drawable as its background. The dark theme swaps in
 * the darker variant unless the view was built with forceLightTheme.
 */
package com.garvolin.teneo.va.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.garvolin.teneo.va.prod.R;

public class RoundedCornerMessageView extends PlainMessageView {

    public RoundedCornerMessageView(Context context) {
        super(context);
    }

    public RoundedCornerMessageView(Context context, boolean forceLightTheme) {
        super(context, forceLightTheme);
    }

    public RoundedCornerMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornerMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setupAppearance() {
        super.setupAppearance();

        // Runs from the PlainMessageView constructor after forceLightTheme is set. When it is
        // true, the raw id skips ThemeHelper's mapping, so the light drawable shows even in the
        // dark theme.
        setBackgroundDrawable(getResources().getDrawable(!forceLightTheme ? ThemeHelper.getThemedId(R.drawable.bg_row_drop_shadow) : R.drawable.bg_row_drop_shadow));
    }
}
