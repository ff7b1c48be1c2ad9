package unnamed;

import com.garvolin.teneo.va.fragments.NotesFragment;

/**
 * Opens the note of a row that the Notes page rebuilt in its rounded container on resume, as NoteRowClickListener
 * does for the rows first built.
 */
public class RoundedNoteRowClickListener extends NoteRowClickListener {

    public RoundedNoteRowClickListener(NotesFragment fragment) {
        super(fragment);
    }
}
