/*
 * Abandons editing on a notes detail screen by passing the held activity to the static
 * NotesDetailsActivity.cancelEdit.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.NotesDetailsActivity;

public class CancelClickListener implements View.OnClickListener {

    public final NotesDetailsActivity activity;

    public CancelClickListener(NotesDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NotesDetailsActivity.cancelEdit(activity);
    }
}
