/*
 * Backs the reminders ListView with a list of CalendarData entries. Each row is a PlainMessageView
 * that wraps a RoundedCornerMessageView, which wraps a generic-element table row. The row's text
 * views are cached in a ViewHolder stored as the outer view's tag, so recycled rows are only
 * refilled. Both the constructor and reloadData show or hide the empty-state help layout depending
 * on whether the list has entries, and ask the fragment to restart the app when that layout cannot
 * be found. reloadData fetches the list again from RemindersStore and then notifies the ListView.
 */
package com.garvolin.teneo.va.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.CalendarData;
import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.model.GenericElement;
import com.garvolin.teneo.va.model.RemindersStore;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.PlainMessageView;
import com.garvolin.teneo.va.ui.RoundedCornerMessageView;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.DateUtils;
import com.garvolin.teneo.va.utils.GuiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RemindersFragment$RemindersAdapter extends BaseAdapter {
    public final RemindersFragment fragment;
    public ArrayList<CalendarData> reminders;
    
    public RemindersFragment$RemindersAdapter(final RemindersFragment fragment, final ArrayList<CalendarData> reminders, final ViewGroup viewGroup) {
        this.reminders = new ArrayList<CalendarData>();
        this.fragment = fragment;
        LayoutInflater inflater = (LayoutInflater) this.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.reminders = reminders;
        // show 'help' view on reminders empty
        final LinearLayout linearLayout = (LinearLayout)viewGroup.findViewById(R.id.reminders_empty_screen);
        if (linearLayout != null) {
            if (this.reminders != null && !this.reminders.isEmpty()) {
                // the help is hidden once there is at least one reminder, and shown for a null or
                // empty list.
                linearLayout.setVisibility(View.GONE);
            }
            else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (DebugHelper.isDebugEnabled()) {
                app.loge("RemindersFragment.RemindersAdapter() : help view is null. Restarting the app.");
            }
            // The constructor still finishes after requesting the restart, so the adapter is built
            // either way.
            this.fragment.restartLyra();
        }
    }
    
    @Override
    public int getCount() {
        // The count follows whichever list reference is current; reloadData swaps it wholesale
        // rather than editing it in place.
        return this.reminders.size();
    }
    
    @Override
    public CalendarData getItem(final int n) {
        return this.reminders.get(n);
    }
    
    @Override
    public long getItemId(final int n) {
        // The id is just the position, so a given id can point at a different reminder after a
        // reload.
        return n;
    }
    
    @Override
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        final CalendarData calendarData = this.reminders.get(n);
        View itemView;
        RemindersFragment$ViewHolder holder;
        // A new row hierarchy is built only when the ListView offers no recycled view. Its title
        // and subtitle start blank and are overwritten below for every position.
        if (view == null) {
            final PlainMessageView plainMessageView = new PlainMessageView(this.fragment.getActivity());
            itemView = plainMessageView;
            final RoundedCornerMessageView roundedCornerMessageView = new RoundedCornerMessageView(this.fragment.getActivity());
            final TableRow row = Lyra.getGenericElementRow((Lyra)this.fragment.getActivity(), new GenericElement().setTitle(" ").setIcon(ThemeHelper.getThemedId(R.drawable.icon_reminder)).setRemoveSeparator(true).setHeaderOnly(true).setSubtitle(" ").setLayout(R.layout.table_row_generic_t2), false, null);
            roundedCornerMessageView.addView(row);
            plainMessageView.addView(roundedCornerMessageView);
            holder = new RemindersFragment$ViewHolder();
            // This text view is not attached to the row built here; it is only hidden below for
            // each item.
            holder.sectionHeadingTextView = new TextView(this.fragment.getActivity());
            holder.titleTextView = (TextView)row.findViewById(R.id.generic_title_view);
            holder.timeTextView = (TextView)row.findViewById(R.id.generic_subtitle_view);
            // The tag goes on the outermost view because that is the object the ListView hands
            // back as convertView for reuse.
            plainMessageView.setTag(holder);
        }
        else {
            itemView = view;
            // Reading the holder from the tag relies on every recycled view having been built by
            // this adapter.
            holder = (RemindersFragment$ViewHolder)view.getTag();
        }
        holder.titleTextView.setText(calendarData.getDescription());
        final StringBuilder sb = new StringBuilder();
        final Date date = new Date(calendarData.getStartTime());
        // The start time is used as epoch milliseconds. The date is formatted with English month
        // names whatever the device locale, so a reminder on the 5th of March reads "5 March - "
        // followed by the start-time text from DateUtils.
        sb.append(new SimpleDateFormat("d MMMM", Locale.UK).format(date)).append(" - ").append(DateUtils.getStartTimeString(calendarData, this.fragment.getActivity()));
        holder.timeTextView.setText(sb);
        // only the first item gets top padding
        if (n == 0) {
            // The 10 dip value is converted to pixels for the activity's screen density.
            itemView.setPadding(0, GuiUtils.getPixelsForDip(this.fragment.getActivity(), 10.0f), 0, 0);
        }
        else {
            // The padding has to be reset here because a recycled view that was last shown at
            // position 0 would otherwise keep its top padding.
            itemView.setPadding(0, 0, 0, 0);
        }
        holder.sectionHeadingTextView.setVisibility(View.GONE);
        return itemView;
    }
    
    public void reloadData() {
        // The store's list replaces the current reference, and getCount and getView read this new
        // list from now on.
        this.reminders = RemindersStore.init(this.fragment.getActivity()).getReminders();
        // The fragment's root view is looked up here, because the ViewGroup passed to the
        // constructor is not kept.
        final LinearLayout linearLayout = (LinearLayout)RemindersFragment.getViewOf(this.fragment).findViewById(R.id.reminders_empty_screen);
        if (linearLayout != null) {
            if (this.reminders != null && !this.reminders.isEmpty()) {
                linearLayout.setVisibility(View.GONE);
            }
            else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (DebugHelper.isDebugEnabled()) {
                app.loge("RemindersFragment.reloadData() : help view is null. Restarting the app.");
            }
            this.fragment.restartLyra();
        }
        // The ListView is notified only after the swap, so it queries getCount and getView again
        // against the new list.
        this.notifyDataSetChanged();
    }
}
