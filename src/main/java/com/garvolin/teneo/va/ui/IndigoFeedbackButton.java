/*
 * Button whose every constructor applies a feedback theme: a background drawable and a text
 * appearance, each resolved through ThemeHelper.getThemedId. The two constructors that receive an
 * AttributeSet then pass the styleable set for this class to UiUtil.setCustomFont, while the
 * context-only constructor applies the theme alone.
 */
package com.garvolin.teneo.va.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.garvolin.teneo.va.R.styleable;
import com.garvolin.teneo.va.prod.R;

/**
 * Indigo feedback button with all feedback styles applied.
 */
public class IndigoFeedbackButton extends Button {

	public IndigoFeedbackButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(context, attrs);
	}
	
	public IndigoFeedbackButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}
	
	public IndigoFeedbackButton(Context context) {
		super(context);
		initDefaults();
	}

	/**
	 * Initialize the view based on the attributes.
	 *
	 * @param context {@link Context}
	 * @param attrs {@link AttributeSet}
	 */
   private void initFromAttributes(Context context, AttributeSet attrs) {
	   applyFeedbackThemeStyle();
	   // Runs after the theme style, so the font set here is the last one applied to the button.
	   UiUtil.setCustomFont(this, context, attrs, styleable.com_garvolin_teneo_va_ui_IndigoFeedbackButton, 0);
   }
   
   private void initDefaults() {
	   applyFeedbackThemeStyle();
   }
   
   private void applyFeedbackThemeStyle() {
	   setBackgroundResource(ThemeHelper.getThemedId(R.drawable.feedback_button_background_resource));
	   setTextAppearance(getContext(), ThemeHelper.getThemedId(R.style.feedback_button));   
   }

}
