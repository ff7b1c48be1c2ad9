package unnamed;

import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.actionmanager.TwitterContactData;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tapped Twitter contact card: answers findTwitterContacts again with just this contact, in
 * the shape TwitterResultHandler uses for the matches, so the assistant goes on with it.
 */
public class TwitterContactClickListener implements View.OnClickListener {

    public final Lyra lyra;
    public final TwitterContactData contact;

    public TwitterContactClickListener(Lyra lyra, TwitterContactData contact) {
        this.lyra = lyra;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        final JSONObject response = new JSONObject();
        try {
            final JSONObject item = new JSONObject();
            item.put("userId", contact.getUserId());
            item.put("twitterName", contact.getTwitterName());
            item.put("twitterHandle", contact.getTwitterHandle());
            item.put("isFollower", contact.isFollower());
            response.put("result", "success");
            response.put("action", "findTwitterContacts");
            response.put("value", new JSONArray().put(item));
        } catch (JSONException e) {
            // the response is sent with the values set so far
        }
        ActionManager.getInstance().sendActionResponse(
                ASRInformationBuilder.createJSONWithInputInfoFixedClickType(), "", response.toString(), lyra);
    }

}
