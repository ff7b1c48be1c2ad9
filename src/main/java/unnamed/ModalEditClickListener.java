/*
 * A click listener whose only state is the EditText given at construction; the clicked view
 * argument is never used.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.garvolin.teneo.va.model.GenericModalFactory;

/**
 * Every click passes the same EditText to GenericModalFactory.showKeyboard.
 */
public final class ModalEditClickListener implements View.OnClickListener {
	public final EditText editText;

	public ModalEditClickListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		GenericModalFactory.showKeyboard(editText);
	}


}
