/*
 * Sends the calendar entry held by this listener back through the ActionManager singleton when its
 * row is tapped.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.garvolin.teneo.va.actionmanager.ActionCalendar;
import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.actionmanager.CalendarData;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

/**
 * One event row of the multi-meeting card: answers with that event.
 */
public final class CalendarRowClickListener implements View.OnClickListener {
    public final Context context;
    public final CalendarData data;

    public CalendarRowClickListener(Context context, CalendarData data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // The response has three parts: input info marked as a fixed click, an empty string, and
        // the return string built from the entry with the stored context.
        ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoFixedClickType(), "",
                ActionCalendar.createReturnString(data, context), context);
    }
}
