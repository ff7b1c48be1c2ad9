/*
 * Save button of the note details screen: stores the edit first, then leaves edit mode through
 * cancelEdit.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.NotesDetailsActivity;

public class SaveClickListener implements View.OnClickListener {

    public final NotesDetailsActivity activity;

    public SaveClickListener(NotesDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Saving does not close the screen by itself.
        NotesDetailsActivity.saveEditFrom(activity);
        NotesDetailsActivity.cancelEdit(activity);
    }
}
