/*
 * Caches one favourites row's text, favourite toggle and section heading views.
 */
package com.garvolin.teneo.va.fragments;

import android.widget.TextView;
import android.widget.ToggleButton;

public class FavouritesFragment$ViewHolder {
	public TextView textView;
	public ToggleButton favouriteToggle;
	public TextView sectionHeadingTextView;
}
