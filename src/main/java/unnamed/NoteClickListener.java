/*
 * Opens NotesDetailsActivity for a tapped note. It reads the note from the clicked view's tag and
 * passes its time, text and list position as extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.NotesDetailsActivity;
import com.garvolin.teneo.va.actionmanager.MemoData;

public class NoteClickListener implements View.OnClickListener {
    public final int index;
    public final Lyra activity;

    public NoteClickListener(Lyra activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must hold a MemoData; the index comes from the constructor, not from the
        // tag.
        MemoData memo = (MemoData)view.getTag();
        Intent intent = new Intent(this.activity, NotesDetailsActivity.class);
        Bundle extras = new Bundle();
        // Time and text are joined with "#-@": time "09:15" and text "Call back" give
        // "09:15#-@Call back".
        extras.putString("data", memo.getTime() + "#-@" + memo.getText());
        extras.putInt("index", this.index);
        intent.putExtras(extras);
        this.activity.startActivity(intent);
    }
}
