package stubs.device;

import android.content.Intent;

import com.garvolin.teneo.va.media.LyraMediaPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/**
 * Stand-in for the phone's part in the app's startService calls, which Robolectric only records: the app's one
 * service, the music player, is created at its first intent, and each intent goes to its onStartCommand. Call run()
 * while the app works, as the system would run them.
 */
public final class StartedServices {

    private ServiceController<LyraMediaPlayerService> service;
    private int startId;

    public void run() {
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(LyraMediaPlayerService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }
}
