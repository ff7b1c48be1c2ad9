/*
 * On click, toggles a row's checked state, keeps it as a Boolean tag on the row view, and reports
 * it to the adapter with the item id.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.garvolin.teneo.va.CellArrayAdapter;

public class CheckBoxClickListener implements View.OnClickListener {

	public final CellArrayAdapter adapter;
	public final View view;
	public final long itemId;
	public final CheckBox checkBox;

	public CheckBoxClickListener(CellArrayAdapter adapter, View view, CheckBox checkBox, long itemId) {
		this.adapter = adapter;
		this.view = view;
		this.itemId = itemId;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		// The tag, not the CheckBox, holds the current state. It must already contain a Boolean,
		// because it is cast and unboxed here.
		boolean newChecked = !((boolean) view.getTag());
		checkBox.setChecked(newChecked);
		view.setTag(newChecked);
		CellArrayAdapter.a(adapter, itemId, checkBox.isChecked());
	}

}
