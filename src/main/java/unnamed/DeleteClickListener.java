/*
 * Deletes the note shown on the notes detail screen, found by its index. It then leaves edit mode
 * through the same cancelEdit call the cancel button uses.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.Notes;
import com.garvolin.teneo.va.NotesDetailsActivity;

public class DeleteClickListener implements View.OnClickListener {

    public final NotesDetailsActivity activity;

    public DeleteClickListener(NotesDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Notes.deleteNote(NotesDetailsActivity.getNoteIndex(activity), activity);
        NotesDetailsActivity.cancelEdit(activity);
    }
}
