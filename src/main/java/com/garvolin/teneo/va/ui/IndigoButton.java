package com.garvolin.teneo.va.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.garvolin.teneo.va.R.styleable;
import com.garvolin.teneo.va.prod.R;

/**
 * Generic Indigo button with all styles applied.
 */
public class IndigoButton extends Button {

	public IndigoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(context, attrs);
	}
	
	public IndigoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}
	
	/**
	 * Code-created buttons have no XML attributes, so only the theme defaults apply.
	 */
	public IndigoButton(Context context) {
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
		// Theme defaults go first so that setCustomFont runs afterwards and is not overwritten by
		// them.
		applyThemeStyle();
		UiUtil.setCustomFont(this, context, attrs, styleable.com_garvolin_teneo_va_ui_IndigoButton, 0);   
    }
	
	private void initDefaults() {
		applyThemeStyle();
	}

	/*
	 * Apply styles based on theme.
	 */
	private void applyThemeStyle() {
		// The text appearance goes first, since it resets the typeface.
		setTextAppearance(getContext(), ThemeHelper.getThemedId(R.style.button));
		// Loads a new Typeface from the asset for every button; a missing asset makes construction
		// fail.
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf"));
		setBackgroundResource(ThemeHelper.getThemedId(R.drawable.button_background_resource));
	}
}
