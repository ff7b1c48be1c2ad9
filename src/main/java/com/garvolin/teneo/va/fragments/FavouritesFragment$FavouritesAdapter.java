/*
 * Adapter for the favourites list, holding the saved message strings in display order. getView
 * builds each row once and caches its child views in a view holder set as the row's tag, then
 * rebinds those views when the row is recycled. Each row gets a first-letter section heading,
 * hidden when the previous item starts with the same letter. The constructor and reloadData both
 * show the empty-screen help view when there are no items and restart the app if that view is not
 * found; reloadData also refetches the messages from FavouritesStore and notifies the list.
 */
package com.garvolin.teneo.va.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.model.FavouritesStore;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.PlainMessageView;
import com.garvolin.teneo.va.ui.RoundedCornerMessageView;
import com.garvolin.teneo.va.ui.ThemeHelper;

import java.util.ArrayList;

import unnamed.FavouriteCheckListener;
import unnamed.FavouritesItemClickListener;

public class FavouritesFragment$FavouritesAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	/**
	 * Replaced as a whole by the constructor and reloadData; a row position indexes straight into
	 * it.
	 */
	public ArrayList<String> items = new ArrayList<String>();
	public final FavouritesFragment fragment;
	
	public FavouritesFragment$FavouritesAdapter(FavouritesFragment fragment, ArrayList<String> objects, ViewGroup rootLayout) {
		super();
		
		this.fragment = fragment;
		
		// Taken from the fragment's activity, so the fragment must be attached when the adapter is
		// built.
		inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = objects;
		
		// If there is nothing in the list the help view should be visible:
		LinearLayout emptyScreenLayout = (LinearLayout)rootLayout.findViewById(R.id.favourites_empty_screen);
		// The help view is looked up in the root layout passed in, because the fragment's own
		// getView is still null while onCreateView runs.
		if (null != emptyScreenLayout) {
			emptyScreenLayout.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
		} else {
			if (DebugHelper.isDebugEnabled()) {
				app.loge("FavouritesFragment.FavouritesAdapter() : help view is null. Restarting the app.");
			}
			fragment.restartLyra();
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not identify a message across reloads.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("getView " + position + " " + convertView);
		
		final PlainMessageView view;
		FavouritesFragment$ViewHolder viewHolder = null;
		String msg = getItem(position);
		// A new row tree is built only when there is no view to recycle; a recycled view must be
		// one built here, since its tag is cast to the holder.
		if (convertView == null) {
			view = new PlainMessageView(fragment.getActivity());
			final LinearLayout bubble = new RoundedCornerMessageView(fragment.getActivity());
			final View inflatedView = inflater.inflate(R.layout.speech_bubble_row_user, null);
			
	        viewHolder = new FavouritesFragment$ViewHolder();
	        
	        // Text colors for the light and dark themes.
	        int favouritesTextColorDark = fragment.getResources().getColor(R.color.lyra_black_dark);
	        int favouritesTextColorLight = fragment.getResources().getColor(R.color.lyra_black_dark);
	        
	        // Section header
	        TextView sectionHeadingTextView = new TextView(fragment.getActivity());
	        sectionHeadingTextView.setWidth(0);
	        sectionHeadingTextView.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	        sectionHeadingTextView.setTextColor(ThemeHelper.isThemeLight() ? favouritesTextColorLight : favouritesTextColorDark);
	        sectionHeadingTextView.setTypeface(fragment.typeface);
			sectionHeadingTextView.setTextSize(26.0f);
	        sectionHeadingTextView.setPadding(10, 5, 0, 5);
	        viewHolder.sectionHeadingTextView = sectionHeadingTextView;
	        view.addView(sectionHeadingTextView);
	        
	        // User input
	        TextView textView = new TextView(fragment.getActivity());
	        textView.setWidth(0);
	        textView.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	        textView.setTextColor(ThemeHelper.isThemeLight() ? favouritesTextColorLight : favouritesTextColorDark);
	        textView.setTypeface(fragment.typeface);
	        textView.setPadding(15, textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
	        textView.setTextSize(22.0f);

	        viewHolder.textView = textView;
	        // The text view is added only if the inflated row has this container; the holder keeps
	        // a reference to it either way.
	        LinearLayout contentLayout = (LinearLayout) inflatedView.findViewById(R.id.layout_content);
	        if (null != contentLayout) {
	        	contentLayout.addView(textView);
	        }
	        
	        // The listeners get the row's text view rather than a position; that text view is
	        // reused with new text when the row is recycled.
	        bubble.setOnClickListener(new FavouritesItemClickListener(this, textView));
	        
	        ToggleButton favouriteToggle = (ToggleButton)inflatedView.findViewById(R.id.favouriteToggle);
	        favouriteToggle.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.favourite_toggle_button));
			// Every listed message is a favourite, so the toggle starts checked.
			favouriteToggle.setChecked(true);
			favouriteToggle.setOnCheckedChangeListener(new FavouriteCheckListener(this, textView));
		    viewHolder.favouriteToggle = favouriteToggle;
	        
	        bubble.addView(inflatedView);
	        view.addView(bubble);

	        view.setTag(viewHolder);
	        convertView = view;
	    } 
		else {
	         // recycle existing view
	        viewHolder = (FavouritesFragment$ViewHolder) convertView.getTag();
	    }
		
		// Example with items apple, avocado and banana: positions 0 and 1 both get heading A,
		// position 2 gets B.
		String currentSectionHeader = "";
		if (null != msg) {
			viewHolder.textView.setText(msg);
			if (msg.length() >= 1) {
				currentSectionHeader = msg.substring(0, 1).toUpperCase();
				viewHolder.sectionHeadingTextView.setText(currentSectionHeader);
			}
		}
		// Checked again on every bind so that a recycled row never keeps an unchecked state.
		viewHolder.favouriteToggle.setChecked(true);
		
		// Tracing the example: at position 1 the previous item apple also starts with A, so the
		// heading is hidden. At position 2, A differs from B, so it is shown. Position 0 always
		// shows its heading.
		boolean showHeader = position != 0 && 
				getItem(position - 1).substring(0, 1).toUpperCase().equals(currentSectionHeader);
		if (showHeader) {
	        viewHolder.sectionHeadingTextView.setVisibility(View.GONE);
	    } else {
	    	viewHolder.sectionHeadingTextView.setVisibility(View.VISIBLE);
	    }
		
		return convertView;
	}

	
	public void reloadData() {
		// getRootViewInternal returns the fragment's getView, which is null outside the view's
		// lifetime, so this must only run while the view exists.
		items = FavouritesStore.init(fragment.getActivity()).getMessages();
		
		// If there is nothing in the list the help view should be visible:
		View rootView = fragment.getRootViewInternal();
		LinearLayout emptyScreenLayout = (LinearLayout)rootView.findViewById(R.id.favourites_empty_screen);
		if (null != emptyScreenLayout) {
			emptyScreenLayout.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
		} else {
			if (DebugHelper.isDebugEnabled()) {
				app.loge("FavouritesFragment.reloadData() : help view is null. Restarting the app.");
			}
			fragment.restartLyra();
		}
		
		// Makes the list call getCount and getView again for the new items.
		notifyDataSetChanged();
	}
}
