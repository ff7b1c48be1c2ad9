package unnamed;

import android.view.View;
import android.widget.TableRow;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

/**
 * Retweet button of a tweet card: asks the assistant to retweet the tweet being read, the way
 * SuccessReplyClickListener asks it to reply. The row of the card's buttons is not stored.
 */
public class RetweetClickListener implements View.OnClickListener {

    public final Lyra lyra;

    public RetweetClickListener(Lyra lyra, TableRow row) {
        this.lyra = lyra;
    }

    @Override
    public void onClick(View v) {
        ActionManager.getInstance().sendActionResponse(
                ASRInformationBuilder.createJSONWithInputInfoFixedClickType(), "", "{\"action\":\"retweet\",\"result\":\"success\"}", lyra);
    }

}
