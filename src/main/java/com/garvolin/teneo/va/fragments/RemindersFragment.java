/*
 * Shows the reminders screen. onCreateView inflates the layout, applies themed styling to the help
 * image and caption, and attaches a list adapter seeded from RemindersStore together with a click
 * listener. onResume reloads the adapter from the store each time the fragment resumes, so
 * reminders changed elsewhere show up, and then records a screen view. The adapter reaches the
 * root view through getViewOf. listAdapter is assigned only in onCreateView, and onResume
 * dereferences it.
 */
package com.garvolin.teneo.va.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.model.RemindersStore;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.ThemeHelper;

import org.apache.log4j.Logger;

import unnamed.ReminderItemClickListener;

/**
 * A VA reminders fragment.
 */
public class RemindersFragment extends LyraFragment {
    public RemindersFragment$RemindersAdapter listAdapter;

    static {
        Logger.getLogger(RemindersFragment.class);
    }

    // gives the adapter access to the fragment's root view
    public static View getViewOf(RemindersFragment fragment) {
        return fragment.getFragmentView();
    }

    public final View getFragmentView() {
        return getView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.reminders_fragment, container, false);

        // set themed background for reminders help view
        ImageView bg = (ImageView) view.findViewById(R.id.remindersBackgroundHelpImage);
        bg.setBackgroundResource(ThemeHelper.getThemedId(R.drawable.bg_reminders_help));

        // change styling of reminders 'help' view
        LyraTextView remindersHelp = (LyraTextView) view.findViewById(R.id.remindersHelpCaption);
        remindersHelp.setTextAppearance(getActivity(), ThemeHelper.getThemedId(R.style.HelpText));

        // creating listview with custom adapter
        ListView list = (ListView) view.findViewById(R.id.remindersList);
        // The freshly inflated view is passed in directly because the fragment's getView() is not
        // yet available while onCreateView is running.
        listAdapter = new RemindersFragment$RemindersAdapter(this, RemindersStore.init(getActivity()).getReminders(), view);
        list.setAdapter(listAdapter);
        // Removing the divider and zeroing its height keeps the list from drawing separators
        // between the card-style rows.
        list.setDivider(null);
        list.setDividerHeight(0);

        // set on item click listener for list view items
        list.setOnItemClickListener(new ReminderItemClickListener(this));

        return view;
    }

    @Override
    public void onResume() {
        // The reload runs before super.onResume() so the list and help view are up to date as the
        // screen resumes.
        listAdapter.reloadData();
        GoogleAnalyticsHelper.sendScreenView(GoogleAnalyticsHelper.ScreenName.REMINDERS_FRAGMENT);
        super.onResume();
    }
}
