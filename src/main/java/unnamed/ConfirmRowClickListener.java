/*
 * Click handler for a confirmation row that sends "Yes" as input through the shared ActionManager,
 * using JSON built by ASRInformationBuilder, and then hides the row.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TableRow;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

public final class ConfirmRowClickListener implements View.OnClickListener
{

    public final Activity activity;
    public final TableRow confirmationRow;

    public ConfirmRowClickListener(Activity activity, TableRow confirmationRow)
    {
        this.activity = activity;
        this.confirmationRow = confirmationRow;
    }

    @Override
    public void onClick(View view)
    {
        ActionManager.getInstance().sendData(
                ASRInformationBuilder.createJSONWithInputInfoFixedClickType(),
                "Yes", activity);
        // GONE also takes the row out of the layout, so it leaves no empty space once confirmed.
        confirmationRow.setVisibility(View.GONE);
    }
}
