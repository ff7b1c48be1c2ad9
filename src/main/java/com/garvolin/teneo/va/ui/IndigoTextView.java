package com.garvolin.teneo.va.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvolin.teneo.va.R.styleable;

/**
 * Generic Indigo text view with all styles applied.
 */
public class IndigoTextView extends TextView {
	
	public IndigoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(context, attrs);
	}
	
	public IndigoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}
	
	public IndigoTextView(Context context) {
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
	   // Roboto-Light is set first so that setCustomFont, which runs afterwards, is not
	   // overwritten by it.
	   applyTypeface();
	   UiUtil.setCustomFont(this, context, attrs, styleable.com_garvolin_teneo_va_ui_IndigoTextView, 0);   
   }
   
   private void initDefaults() {
	   applyTypeface();
   }
   
   /**
    * Text views get no theme style, only the asset typeface, reloaded for each view.
    */
   private void applyTypeface() {
	   setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf"));
   }

}
