/*
 * A ListView that hands every touch event to an optional GestureDetector before its own handling,
 * so an attached detector sees gestures while the list keeps scrolling as usual.
 */
package com.garvolin.teneo.va.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import com.garvolin.teneo.va.app;

public class ConversationTopicListView extends ListView {
    public GestureDetector gesture = null;

    public ConversationTopicListView(Context context) {
        super(context);
    }

    public void scrollToBottom() {
    }

    public ConversationTopicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationTopicListView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        app.loge("ConversationTopicListView, onTouch");
        // The detector's result is ignored, and the event always goes on to the ListView, so a
        // detected gesture never stops the list from scrolling.
        if (gesture != null)
            this.gesture.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
