/*
 * Copies the speech recognizer's languages from an ordered broadcast's result into the ASR
 * object's supported-languages map. Each entry is keyed by the raw language string and holds the
 * Locale built from it. The map is created on first use and never cleared here, so repeated
 * broadcasts add entries or overwrite earlier ones.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvolin.teneo.va.voice.asr.AndroidSpeechASR;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class LocaleReceiver extends BroadcastReceiver {
    public final AndroidSpeechASR asr;

    public LocaleReceiver(AndroidSpeechASR asr) {
        this.asr = asr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AndroidSpeechASR.getSupportedLanguages(this.asr) == null) {
            AndroidSpeechASR.setSupportedLanguages(this.asr, new HashMap<String, Locale>());
        }

        // getResultExtras(true) returns an empty Bundle rather than null when no extras were set,
        // so the containsKey checks below never run on null.
        Bundle extras = this.getResultExtras(true);
        String preference;
        Locale locale;
        // The preferred language is stored like any other entry; it is skipped when the value is
        // null or when buildLocaleFromString returns null for it.
        if (extras.containsKey("android.speech.extra.LANGUAGE_PREFERENCE")) {
            preference = extras.getString("android.speech.extra.LANGUAGE_PREFERENCE");
            if (preference != null) {
                locale = AndroidSpeechASR.buildLocaleFromString(preference);
                if (locale != null) {
                    AndroidSpeechASR.getSupportedLanguages(this.asr).put(preference, locale);
                }
            }
        }

        List languages;
        if (extras.containsKey("android.speech.extra.SUPPORTED_LANGUAGES")) {
            languages = extras.getStringArrayList("android.speech.extra.SUPPORTED_LANGUAGES");
            if (languages != null) {
                Iterator iterator = languages.iterator();

                // Languages are added in list order. A duplicate string replaces the earlier entry
                // with a new Locale, and strings that yield no locale are left out.
                while(iterator.hasNext()) {
                    String language = (String)iterator.next();
                    locale = AndroidSpeechASR.buildLocaleFromString(language);
                    if (locale != null) {
                        AndroidSpeechASR.getSupportedLanguages(this.asr).put(language, locale);
                    }
                }
            }
        }

    }
}
