package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TableRow;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

/**
 * A button of a calendar or reminder card: sends its reply as click input, as
 * ConfirmRowClickListener does for "Yes", and hides the row. Each button has its named subclass.
 */
public class RowReplyClickListener implements View.OnClickListener {
    public final Activity activity;
    public final TableRow buttonRow;
    public final String reply;

    public RowReplyClickListener(Activity activity, TableRow buttonRow, String reply) {
        this.activity = activity;
        this.buttonRow = buttonRow;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        ActionManager.getInstance().sendData(ASRInformationBuilder.createJSONWithInputInfoFixedClickType(), reply, activity);
        buttonRow.setVisibility(View.GONE);
    }
}
