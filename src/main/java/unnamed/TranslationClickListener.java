/*
 * Tapping a shown translation speaks it again. The listener keeps the screen, the target locale
 * and the styled text, and passes the plain text to the screen's speech instance.
 */
package unnamed;

import android.text.Spanned;
import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.voice.common.AsrTTSInstance;

import java.util.Locale;

public class TranslationClickListener implements View.OnClickListener {
    public final Lyra lyra;
    public final Locale locale;
    public final Spanned translatedText;

    public TranslationClickListener(Lyra lyra, Locale locale, Spanned translatedText) {
        this.lyra = lyra;
        this.locale = locale;
        this.translatedText = translatedText;
    }

    @Override
    public void onClick(View view) {
        // Speaks the translation again under the same condition displayTranslation speaks it.
        AsrTTSInstance asrTtsInstance = Lyra.accessAsrTtsInstance(lyra);
        // Both checks must pass; when the engine is not ready or lacks the locale, the tap does
        // nothing.
        if (asrTtsInstance.isTTSReady() && asrTtsInstance.isTTSLocaleAvailable(locale)) {
            // toString drops the span styling before the text is spoken.
            asrTtsInstance.speak(translatedText.toString(), locale, false);
        }
    }
}
