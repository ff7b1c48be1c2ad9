/*
 * Acts on a tapped reminder only if it still exists. The reminder store is searched by the event
 * id of the held CalendarData. If a match is found, a return string is built and sent as a
 * click-type action response; if not, a long toast says the reminder was deleted.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.garvolin.teneo.va.actionmanager.ActionCalendar;
import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.actionmanager.CalendarData;
import com.garvolin.teneo.va.model.RemindersStore;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import org.json.JSONObject;

public final class ReminderClickListener
implements View.OnClickListener {
    public final Context context;
    public final CalendarData data;

    public ReminderClickListener(Context context, CalendarData data) {
        this.context = context;
        this.data = data;
    }

    public void onClick(View view) {
        RemindersStore store = RemindersStore.init(this.context);
        // The stored copy is only checked to see that it exists. The response is built from
        // this.data, the copy captured when the listener was created, so changes made in the store
        // since then do not show up in it.
        CalendarData calendarData = store.getReminderWithID(this.data.getEventID());
        String response = "";
        if (calendarData != null) {
            ActionManager inst = ActionManager.getInstance();
            JSONObject JSON = ASRInformationBuilder.createJSONWithInputInfoFixedClickType();
            response = ActionCalendar.createReturnString(this.data, this.context);
            inst.sendActionResponse(JSON, "", response, this.context);
        } else {
            Toast.makeText(this.context, "This reminder has been deleted.", Toast.LENGTH_LONG).show();
        }
    }
}
