/*
 * Finishes AndroidTTS setup once the engine reports its init status. On success it resolves a
 * locale against AndroidTTS.DEFAULT_LOCALE and applies it, falling back to Locale.UK on an
 * exception. It then installs an utterance listener, marks the wrapper initialized, and speaks
 * queued requests in list order before clearing the queue. Any other status reports an error that
 * includes the status code.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import com.garvolin.teneo.va.debug.DebugHelper;
import com.garvolin.teneo.va.voice.common.DelayedTTSData;
import com.garvolin.teneo.va.voice.tts.AndroidTTS;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TtsInitListener implements TextToSpeech.OnInitListener
{

    public final AndroidTTS tts;
    public final List pendingSpeech;

    public TtsInitListener(AndroidTTS tts,
                           List pendingSpeech)
    {
        this.tts=tts;
        this.pendingSpeech=pendingSpeech;
    }

    @Override
    public void onInit(int status)
    {
        if (DebugHelper.isDebugEnabled())
            tts.log("TS is instantiated");

        String code = null;

        // The init status is compared with LANG_* constants that share its numbers.
        // TextToSpeech.SUCCESS (0) logs "Language Available", and TextToSpeech.ERROR (-1) logs
        // "LANG_MISSING_DATA".
        switch (status)
        {
            case TextToSpeech.LANG_AVAILABLE:
                code = "Language Available";
                break;

            case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                code = "Country Available";
                break;

            case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                code = "LANG_COUNTRY_VAR_AVAILABLE";
                break;

            case TextToSpeech.LANG_MISSING_DATA:
                code = "LANG_MISSING_DATA";
                break;

            case TextToSpeech.LANG_NOT_SUPPORTED:
                code = "LANG_NOT_SUPPORTED";
                break;
        }

        if (code!=null) tts.log(code);

        if (status == TextToSpeech.SUCCESS)
        {
            Locale finalLocale = tts.resolveSupportedLocale(tts.locale, AndroidTTS.DEFAULT_LOCALE, true);

            tts.locale = finalLocale;

            tts.log( "TTSLocale': "
                    + ( tts.locale == null
                    ? null : tts.locale.toString() ) );

            // A null resolved locale makes toString throw here. That case lands in the catch block
            // too and ends with Locale.UK.
            try
            {
                tts.log("AndroidTTS.tts.setLanguage: "
                        + tts.locale.toString());

                tts.tts.setLanguage(tts.locale);
            }
            catch (Exception e)
            {
                tts.log("TTS Init Exception: " + e.toString());
                tts.log("AndroidTTS.tts.setLanguage defaulting to (UK): " + Locale.UK);
                tts.tts.setLanguage(Locale.UK);
            }

            if (DebugHelper.isDebugEnabled())
                tts.log("TTS locale is set");

            // The progress listener and the initialized flag are both set before the queued
            // requests are replayed.
            tts.tts.setOnUtteranceProgressListener(new ListeningHost(this));
            tts.initialized = true;

            if (pendingSpeech != null)
            {
                final Iterator pendingSpeechIterator = pendingSpeech.iterator();
                while (pendingSpeechIterator.hasNext())
                {
                    // Every element of the pending list must be a DelayedTTSData, or this cast
                    // throws.
                    final DelayedTTSData data = (DelayedTTSData)pendingSpeechIterator.next();
                    tts.speak(data.getText(),data.getLocale(),data.isOpenAsrWhenDone(),data.getAckDelay());
                }

                // The queue is cleared only after every queued request has been passed to speak,
                // so each is spoken once.
                pendingSpeech.clear();
            }
        }
        else
        {
            // On failure, initialized is left as it was and the pending list is kept.
            tts.showError("Error initializing google TTS: " + status);
        }
    }
}
