package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.settings.SettingsValues;
import com.garvolin.teneo.va.voice.asr.AndroidSpeechASR;

/**
 * Result of the language details request made while no ASR accent is set: the recognizer's
 * preferred language becomes the accent, then the ASR is configured with it.
 */
public class LanguageDetailsReceiver extends BroadcastReceiver {

    public final Lyra lyra;

    /**
     * The second argument is not stored.
     */
    public LanguageDetailsReceiver(Lyra lyra, Object unused) {
        this.lyra = lyra;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing preference gives a null locale, which maps to the default accent.
        String preference = getResultExtras(true).getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);
        Lyra.accessSetAsrAccent(lyra, SettingsValues.getSettingValueFromLocale(AndroidSpeechASR.buildLocaleFromString(preference)));
        Lyra.accessUpdateAsrLocale(lyra);
    }
}
