/*
 * Shows the saved favourite messages. onCreateView inflates the layout, applies themed resources
 * to the help image and caption, and loads the Roboto-Light typeface from assets. It then builds
 * the adapter from FavouritesStore's messages and the root layout, and removes the list's
 * dividers. onResume reports a screen view to analytics. The static accessors expose the root view
 * and the typeface to other classes.
 */
package com.garvolin.teneo.va.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.model.FavouritesStore;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.ThemeHelper;

import org.apache.log4j.Logger;

public class FavouritesFragment extends LyraFragment {
	private static Logger log = Logger.getLogger(FavouritesFragment.class);
	
	/**
	 * Set in onCreateView; null before the view is first created.
	 */
	public FavouritesFragment$FavouritesAdapter listAdapter;
	/**
	 * Read by the adapter whenever it builds a new row.
	 */
	public Typeface typeface;
	
	public static View getRootView(FavouritesFragment fragment) {
		return fragment.getRootViewInternal();
	}
	
	public static Typeface getTypeface(FavouritesFragment fragment) {
		return fragment.typeface;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootLayout = (ViewGroup) inflater.inflate(R.layout.favourites_fragment, container, false);
		
		ImageView favouriteBgImageView = (ImageView) rootLayout.findViewById(R.id.favoritesBackgroundHelpImage);
		favouriteBgImageView.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.bg_favorites_help));
		
		LyraTextView favouriteTextView = (LyraTextView) rootLayout.findViewById(R.id.favoritesHelpCaption);
		favouriteTextView.setTextAppearance(getActivity(), ThemeHelper.getThemedId(R.style.HelpText));
		
		// Loaded before the adapter is set, so it is present when rows are first built.
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
		
		// Get a reference to the ListView
		ListView listView = (ListView)rootLayout.findViewById(R.id.favouritesList);
		
		// List items are cached, thus not a simple array adapter
		listAdapter = new FavouritesFragment$FavouritesAdapter(this, FavouritesStore.init(getActivity()).getMessages(), rootLayout);
		// The adapter gets the root layout directly because getView is still null until this
		// method returns.
		listView.setAdapter(listAdapter);
		
		// Remove dividers
			// Hide horizontal separators
		listView.setDivider(null);
			// Remove vertical separators
		listView.setDividerHeight(0);
	
		return rootLayout;
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		GoogleAnalyticsHelper.sendScreenView(GoogleAnalyticsHelper.ScreenName.FAVOURITES_FRAGMENT);
	}
	
	/**
	 * Null before onCreateView returns and after the view is destroyed.
	 */
	public final View getRootViewInternal() {
		return getView();
	}
}
