/*
 * Replays a fixed piece of input text on tap. The text is first added to the Lyra conversation
 * with a TRUE flag, and only then sent through ActionManager as click-type input, so the message
 * appears before the request goes out.
 */
package unnamed;

import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

public class LyraInputClickListener implements View.OnClickListener {
    public final Lyra lyra;
    public final String inputText;

    public LyraInputClickListener(Lyra lyra, String text) {
        this.lyra = lyra;
        this.inputText = text;
    }

    @Override
    public void onClick(View view) {
        Lyra.accessAddTextToConversation(lyra, inputText, Boolean.TRUE);
        ActionManager.getInstance().sendData(ASRInformationBuilder.createJSONWithInputInfoFixedClickType(), inputText, lyra);
    }
}
