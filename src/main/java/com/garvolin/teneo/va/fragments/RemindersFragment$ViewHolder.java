/*
 * Caches a reminder row's text views so that recycled rows skip lookups.
 */
package com.garvolin.teneo.va.fragments;

import android.widget.TextView;

public class RemindersFragment$ViewHolder {
    public TextView sectionHeadingTextView;
    public TextView timeTextView;
    public TextView titleTextView;
}
