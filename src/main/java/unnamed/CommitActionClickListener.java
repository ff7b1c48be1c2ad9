/*
 * On click, hides the table row's actions container and sends a commit action response through the
 * ActionManager singleton.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

public class CommitActionClickListener implements View.OnClickListener {
    public final Lyra lyra;
    public final TableRow row;

    public CommitActionClickListener(Lyra lyra, TableRow row) {
        this.lyra = lyra;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        // The row must contain a LinearLayout with id actionsContainer; otherwise the cast or the
        // setVisibility call fails.
        LinearLayout actionLayout = (LinearLayout) row.findViewById(R.id.actionsContainer);
        actionLayout.setVisibility(View.GONE);
        // The payload is the literal {"action":"commit"}, sent with an empty second argument and
        // input info built with a fixed click type.
        ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoFixedClickType(), "", " {\"action\":\"commit\"}", lyra);
    }
}
