package com.garvolin.teneo.va.fragments;

import android.widget.TextView;

/**
 * Holds the text view of a row in a topic list view.
 */
public class ConversationFragment$ViewHolder {
	/**
	 * Null until assigned. The holder does not look it up itself.
	 */
	public TextView textView;
}
