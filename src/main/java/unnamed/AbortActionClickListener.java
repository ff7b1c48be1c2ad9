/*
 * Handles a click on a row's abort control by hiding the row's actions container and sending an
 * abort action response for the stored Lyra through the ActionManager singleton.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

public class AbortActionClickListener implements View.OnClickListener {

    public final Lyra lyra;
    public final TableRow row;
    
    public AbortActionClickListener(final Lyra lyra, TableRow row) {
    	this.lyra = lyra;
    	this.row = row;
    }

	/**
	 * GONE takes the actions container out of the layout, and only then does the abort response go
	 * out.
	 */
	@Override
	public void onClick( View v) {
		((LinearLayout) row.findViewById(R.id.actionsContainer)).setVisibility(View.GONE);
		ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoFixedClickType(), "", " {\"action\":\"abort\"}", lyra);
	}
    
}
