package unnamed;

import android.Manifest;
import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.app;

/**
 * Microphone tap: listens at once when recording is allowed, otherwise asks for the permission;
 * its grant (request code 1) starts listening.
 */
public class StartDictationClickListener implements View.OnClickListener {

    public final Lyra lyra;

    public StartDictationClickListener(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void onClick(View view) {
        if (app.isPermissionGranted(lyra, Manifest.permission.RECORD_AUDIO)) {
            lyra.startListening();
        } else {
            lyra.requestRecordAudioPermission();
        }
    }
}
