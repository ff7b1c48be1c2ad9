/*
 * Styles a button with the themed feedback background and text appearance, both resolved through
 * ThemeHelper.getThemedId. Only the constructor without attributes applies that style.
 */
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
     * Empty, so buttons inflated from layout XML keep the background and text appearance their XML
     * gives them.
     */
    public final void setupFromAttributes(Context context, AttributeSet attrs) {

    }

    public final void applyStyle() {
        setBackgroundResource(ThemeHelper.getThemedId(R.drawable.feedback_button_background_resource));
        setTextAppearance(getContext(), ThemeHelper.getThemedId(R.style.feedback_button));
    }
}
