/*
 * Shows a single note so it can be viewed, edited or created, with storage handled by Notes.
 * onCreate builds the themed layout, reads the note index from the launching intent, attaches the
 * delete, cancel and save listeners, and then fills the fields. An index of -1 means a new note:
 * the title shows the current date and saving appends a note. Any other index loads that note, and
 * saving replaces it at the same position with fresh text and time.
 */
package com.garvolin.teneo.va;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolin.teneo.va.actionmanager.MemoData;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper;
import com.garvolin.teneo.va.debug.GoogleAnalyticsHelper.ScreenName;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.CustomViewFlipper;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.PlainMessageView;
import com.garvolin.teneo.va.ui.ThemeHelper;
import com.garvolin.teneo.va.utils.GeneralUtils;
import com.garvolin.teneo.va.utils.HackUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CancelClickListener;
import unnamed.DeleteClickListener;
import unnamed.SaveClickListener;

public class NotesDetailsActivity extends BaseActivity {

	/**
	 * Position of the note in the stored notes array, or -1 for a new note; onCreate sets it
	 * before populateFields reads it.
	 */
	public int noteIndex;

	// Accessors used by the button listeners
	public static int getNoteIndex(NotesDetailsActivity activity) {
		return activity.noteIndex;
	}

	public static void cancelEdit(NotesDetailsActivity activity) {
		activity.closeScreen();
	}

	public static void saveEditFrom(NotesDetailsActivity activity) {
		activity.saveNote();
	}

	/**
	 * Ends the screen without writing anything, so text typed but not saved is dropped.
	 */
	public final void closeScreen() {
		finish();

	}

	/**
	 * Only writes to storage and leaves the screen open. Any negative index creates a note here,
	 * while populateFields treats only -1 as new.
	 */
	public final void saveNote() {
		EditText editText = (EditText) findViewById(R.id.noteDescription);
		if(noteIndex > -1){
			Notes.editNote(noteIndex, editText.getText().toString(), this);
		}else{
			Notes.createNote(editText.getText().toString(), this);
		}
	}

	public final void populateFields() {
		JSONObject json = Notes.openNotes(this);
		ArrayList<MemoData> notes = null;
		try {
			// If the stored object has no notes array, an empty list is used instead, so any index
			// other than -1 then takes the not-found path below.
			notes = Notes.findAllNotes(json.getJSONArray("notes"));
		} catch (JSONException e) {
			notes = new ArrayList<MemoData>();
		}
		MemoData note = null;
		if(noteIndex == -1){			
			((TextView) findViewById(R.id.notes_detail_title_view)).setText(GeneralUtils.getFancyDateString(new Date().getTime()));
			((EditText) findViewById(R.id.noteDescription)).setText("");
		}else{
			// An index past the end of the list, for example 3 when two notes are stored, shows a
			// toast and closes the activity rather than opening an empty editor.
			try{
				note = notes.get(noteIndex);
			}catch(IndexOutOfBoundsException e){
				Toast.makeText(this, "This note cannot be found", Toast.LENGTH_LONG).show();
				this.finish();
				return;
			}
			((EditText) findViewById(R.id.noteDescription)).setText(note.getText());		
			((TextView) findViewById(R.id.notes_detail_title_view)).setText(GeneralUtils.getFancyDateString(note.getTime()));
		}
			
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HackUtils.doNotSetThatThreadPolicy();
		PlainMessageView vi = new PlainMessageView(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.notes_detail, null);

		LinearLayout noteContainer = (LinearLayout)v.findViewById(R.id.noteContainer); 

		CustomViewFlipper separator = (CustomViewFlipper)v.findViewById(R.id.separator);
		// The dark theme shows the flipper's second child and the light theme shows the first.
		if(ThemeHelper.isThemeDark()){
			separator.setDisplayedChild(1);
		} else {
			separator.setDisplayedChild(0);
		}

		if(ThemeHelper.isThemeDark()){
			vi.setBackgroundColor(Color.BLACK);
			((LyraTextView)noteContainer.findViewById(R.id.notes_detail_title_view)).setTextColor(Color.WHITE);
			((EditText)noteContainer.findViewById(R.id.noteDescription)).setTextColor(Color.WHITE);
			((ImageView)noteContainer.findViewById(R.id.noteDetailIcon)).setImageResource(R.drawable.icon_notes_dark);
		}
		noteContainer.setBackgroundDrawable(getResources().getDrawable(ThemeHelper.getThemedId(R.drawable.bg_row_drop_shadow)));
		vi.addView(v);
		setContentView(vi);

		Intent i = getIntent();
		Bundle args = i.getExtras();
		// Bundle.getInt gives 0 when the extra is missing, which would open the first stored note.
		noteIndex = args.getInt("index");

		Button btnDelete = (Button) findViewById(R.id.notes_detail_delete_button);
		Button btnCancel = (Button) findViewById(R.id.notes_detail_cancel_button);
		Button btnSave = (Button) findViewById(R.id.notes_detail_save_button);

		// Each listener receives this activity instance.
		btnDelete.setOnClickListener(new DeleteClickListener(this));
		btnCancel.setOnClickListener(new CancelClickListener(this));
		btnSave.setOnClickListener(new SaveClickListener(this));

		// Runs last, once the content view is set and noteIndex is known, because it looks up
		// views by id and the note by index.
		populateFields();
	}		

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalyticsHelper.sendScreenView(ScreenName.NOTES_DETAILS_ACTIVITY);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}


}
