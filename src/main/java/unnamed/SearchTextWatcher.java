/*
 * Swaps the Go button and the dictation icon as the search text changes. Go shows while there is
 * text, and dictation while the field is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.prod.R;

public class SearchTextWatcher implements TextWatcher {

	public final Lyra activity;
	
	public SearchTextWatcher(Lyra activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		// Both branches set the two views to opposite states. GONE, not INVISIBLE, means the
		// hidden control takes no layout space. The views are looked up by id on every change.
		if (editable.length() > 0) {
			((Button) activity.findViewById(R.id.buttonGo)).setVisibility(View.VISIBLE);
			((ImageView) activity.findViewById(R.id.btn_startDictation)).setVisibility(View.GONE);
		} else {
			((Button) activity.findViewById(R.id.buttonGo)).setVisibility(View.GONE);
			((ImageView) activity.findViewById(R.id.btn_startDictation)).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		//empty
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//empty
	}

}
