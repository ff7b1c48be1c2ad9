package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvolin.teneo.va.NotesDetailsActivity;
import com.garvolin.teneo.va.fragments.NotesFragment;

/**
 * Opens the note of a Notes page row; the row's tag is the note's index in the stored notes.
 */
public class NoteRowClickListener implements View.OnClickListener {

    public final NotesFragment fragment;

    public NoteRowClickListener(NotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), NotesDetailsActivity.class);
        intent.putExtra("index", (Integer) view.getTag());
        fragment.startActivity(intent);
    }
}
