package com.garvolin.teneo.va.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.garvolin.teneo.va.prod.R;

/**
 * An extended version of Button to style the feedback buttons.
 */

public class LyraFeedbackButton extends Button {

    public LyraFeedbackButton(Context context) {
        super(context);

        setupDefaults();
    }

    public LyraFeedbackButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupFromAttributes(context, attrs);
    }

    public LyraFeedbackButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupFromAttributes(context, attrs);
    }

    public final void setupDefaults() {
        applyStyle();
    }

    /**
     * The attributes are not read, so a button inflated from XML gets the same themed style as one
     * built in code.
     */
    public final void setupFromAttributes(Context context, AttributeSet attrs) {
        applyStyle();
    }

    /**
     * No typeface is set here, only the themed background and text appearance.
     */
    public final void applyStyle() {
        setBackgroundResource(ThemeHelper.getThemedId(R.drawable.feedback_button_background_resource));
        setTextAppearance(getContext(), ThemeHelper.getThemedId(R.style.feedback_button));
    }
}
