/*
 * Lists the TTS engine kinds. GOOGLE is the only value, and AndroidTTS reports it.
 */
package com.garvolin.teneo.va.voice.tts;

public enum AvailableTTS{
    GOOGLE;
}
