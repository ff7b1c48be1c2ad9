package unnamed;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.garvolin.teneo.va.Lyra;

/**
 * Checks the speech engine's data after onCreate; Lyra's result for request 5645 sets up TTS or
 * opens the data installer.
 */
public class PostCreateRunnable implements Runnable {

    public final Lyra lyra;

    public PostCreateRunnable(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void run() {
        lyra.startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), 5645);
    }
}
