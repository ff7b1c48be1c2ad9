/*
 * Lists the stored notes as rows in a table. The notes JSON is opened through Notes.openNotes, its
 * "notes" array is turned into MemoData by Notes.findAllNotes, and each note becomes a header-only
 * generic row titled with its text. onCreateView builds plain rows with NoteRowClickListener and
 * keeps the root view. onResume clears the table and rebuilds each row inside a
 * RoundedCornerMessageView with RoundedNoteRowClickListener, so the rows on screen after resuming
 * come from onResume. The empty-screen view is hidden when there is at least one note and shown
 * otherwise.
 */
package com.garvolin.teneo.va.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.Notes;
import com.garvolin.teneo.va.actionmanager.MemoData;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.model.GenericElement;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.RoundedCornerMessageView;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.HackUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NoteRowClickListener;
import unnamed.RoundedNoteRowClickListener;

public class NotesFragment extends LyraFragment {

    /**
     * Set at the end of onCreateView and read by onResume, which relies on onCreateView having run
     * first.
     */
    public ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.notes_fragment, container, false);

        // Set help view look
        ((ImageView) root.findViewById(R.id.notesBackgroundHelpImage)).setBackgroundResource(
                ThemeHelper.getThemedId(R.drawable.bg_notes_help));
        ((LyraTextView) root.findViewById(R.id.notesHelpCaption))
                .setTextAppearance(getActivity(), ThemeHelper.getThemedId(R.style.HelpText));

        HackUtils.doNotSetThatThreadPolicy();

        ArrayList<MemoData> memoData;
        TableLayout tableLayout = (TableLayout) root.findViewById(R.id.tableResults);
        JSONObject notesObject = Notes.openNotes(getActivity());
        // If the JSON has no "notes" array or reading it fails, the stack trace is printed and the
        // method carries on with whatever rows were added before the failure.
        try {
            JSONArray notesArray = notesObject.getJSONArray("notes");
            memoData = Notes.findAllNotes(notesArray);

            // Hide help screen if there is any notes to show 
            if (memoData.size() > 0) {
                root.findViewById(R.id.notes_empty_screen).setVisibility(View.GONE);
            } else {
                root.findViewById(R.id.notes_empty_screen).setVisibility(View.VISIBLE);
            }

        	// Rows follow memoData order, and each row's tag holds its index into memoData; for
        	// example, the third note's row is tagged 2.
        	for (int i = 0; i < memoData.size(); i++) {
                GenericElement genericElement = new GenericElement()
                    .setIcon(ThemeHelper.getThemedId(R.drawable.icon_notes))
                    .setTitle(memoData.get(i).getText())
                    .setRemoveSeparator(true)
                    .setLayout(R.layout.table_row_generic_t4)
                    .setHeaderOnly();
                TableRow rowView = Lyra.getGenericElementRow((Lyra) getActivity(), genericElement, false, null);
                rowView.setTag(i);
                rowView.setOnClickListener(new NoteRowClickListener(this));
                tableLayout.addView(rowView);
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        }

        rootView = root;
        return root;
    }

    @Override
    public void onResume() {
        // Removes every row built earlier, including those from onCreateView, so repeated resumes
        // do not duplicate notes.
        TableLayout tableLayout = (TableLayout) rootView.findViewById(R.id.tableResults);
        tableLayout.removeAllViews();

        // The notes file is read again here, so changes made while the fragment was paused appear
        // after resuming.
        JSONObject notesObject = Notes.openNotes(getActivity());
        ArrayList<MemoData> memoData;
        try {
            JSONArray notesArray = notesObject.getJSONArray("notes");
            memoData = Notes.findAllNotes(notesArray);

            // Hide help screen if there is any notes to show
            if (memoData.size() > 0) {
                rootView.findViewById(R.id.notes_empty_screen).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.notes_empty_screen).setVisibility(View.VISIBLE);
            }

            for(int i = 0; i < memoData.size(); i++) {
                // Each row goes inside its own rounded container, and the container, not the row,
                // is added to the table; the row's tag still holds its index.
                LinearLayout container = new RoundedCornerMessageView(getActivity());
                GenericElement genericElement = new GenericElement()
                    .setIcon(ThemeHelper.getThemedId(R.drawable.icon_notes))
                    .setTitle(memoData.get(i).getText())
                    .setRemoveSeparator(true)
                    .setLayout(R.layout.table_row_generic_t4)
                    .setHeaderOnly();
                TableRow rowView = Lyra.getGenericElementRow((Lyra) getActivity(), genericElement, false, null);
                rowView.setTag(i);
                rowView.setOnClickListener(new RoundedNoteRowClickListener(this));

                container.addView(rowView);
                tableLayout.addView(container);
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        }
    
        // Reports the screen view, and the superclass onResume is called only after the table has
        // been rebuilt.
        GoogleAnalyticsHelper.sendScreenView(GoogleAnalyticsHelper.ScreenName.NOTES_FRAGMENT);
        super.onResume();
    }
}
