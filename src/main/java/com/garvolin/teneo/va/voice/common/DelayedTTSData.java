/*
 * Holds one deferred speech request: the text, its locale, whether to open the recognizer when
 * done, and the ackDelay that speakWhenReady receives as s. Its fields are public and mutable,
 * with getters alongside.
 */
package com.garvolin.teneo.va.voice.common;

import java.util.Locale;

public class DelayedTTSData {
    public String text;
    public Locale locale;
    public boolean openAsrWhenDone;
    public int ackDelay;

    public int getAckDelay() {
        return ackDelay;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getText() {
        return text;
    }

    public boolean isOpenAsrWhenDone() {
        return openAsrWhenDone;
    }

    public DelayedTTSData(String text, Locale locale, boolean openAsrWhenDone, int ackDelay) {
        this.text = text;
        this.locale = locale;
        this.openAsrWhenDone = openAsrWhenDone;
        this.ackDelay = ackDelay;
    }

}
