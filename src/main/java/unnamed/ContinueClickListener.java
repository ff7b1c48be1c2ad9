/*
 * Handles a tap on a continue control. The view hides itself, then the fixed quoted text
 * 'continue' is sent as click-type input through the shared ActionManager for the Lyra activity.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

public class ContinueClickListener implements View.OnClickListener {
    public final Lyra lyra;

    public ContinueClickListener(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void onClick(View view) {
        // INVISIBLE keeps the view's layout space, so nearby views don't shift after the tap.
        view.setVisibility(View.INVISIBLE);
        ActionManager.getInstance().sendData(ASRInformationBuilder.createJSONWithInputInfoFixedClickType(), "'continue'", lyra);
    }

}
