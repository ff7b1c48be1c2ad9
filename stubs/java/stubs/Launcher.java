package stubs;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.TestSupport;
import com.garvolin.teneo.va.prod.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.device.DeviceStandIns;
import stubs.device.ProcessMemory;
import stubs.device.StartedServices;
import stubs.server.StubServer;

/**
 * Stand-in for the phone: starts the app under Robolectric as the launcher would (SplashActivity, which hands over
 * to Lyra), with the stand-in servers and the device's content providers. Each line read from standard input goes
 * into Lyra's text field and its Go button; what the screen then shows and what is spoken is printed, and a PNG of
 * the screen is saved. It ends at the end of input, or with the failure that an exception escaping the app caused,
 * which it prints. Usage: stubs.Launcher <folder for the PNGs>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProcessMemory.class)
public class Launcher {

    public static void main(String[] args) {
        // the run happens in Robolectric's own class loader, so the folder goes through a system property
        System.setProperty("lyra.screenshots", args.length > 0 ? args[0] : "screenshots");
        final Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println();
            System.out.println("The run ended on " + failure.getException());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        final File screenshots = new File(System.getProperty("lyra.screenshots"));
        screenshots.mkdirs();
        DeviceStandIns.install();
        final Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR,
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        System.out.println("Signed in as " + TestSupport.signIn() + " on " + StubServer.shared().baseUrl());
        final Lyra lyra = TestSupport.launchLyra();

        final List<String> shown = new ArrayList<>();
        int spoken = 0;
        int turn = 0;
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line = "";
        do {
            if (!line.isEmpty()) {
                ((TextView) lyra.findViewById(R.id.text_DictationResult)).setText(line);
                lyra.findViewById(R.id.buttonGo).performClick();
            }
            settle();
            final List<String> now = TestSupport.shownTexts(lyra.getConversationFragment().getView());
            final List<String> before = new ArrayList<>(shown);
            for (String text : now) {
                if (!before.remove(text)) {
                    System.out.println("  " + text);
                }
            }
            shown.clear();
            shown.addAll(now);
            final TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (tts != null) {
                final List<String> said = Shadows.shadowOf(tts).getSpokenTextList();
                for (String text : said.subList(spoken, said.size())) {
                    System.out.println("  (spoken) " + text);
                }
                spoken = said.size();
            }
            screenshot(lyra, new File(screenshots, String.format("turn-%03d.png", turn++)));
            System.out.print("> ");
            System.out.flush();
        } while ((line = in.readLine()) != null);
        System.out.println();
    }

    private final StartedServices services = new StartedServices();

    /** Lets the answers come back from the stand-in server, the app's started services run and the screen update. */
    private void settle() {
        for (int i = 0; i < 15; i++) {
            idle(100);
            services.run();
        }
    }

    private static void idle(long milliseconds) {
        ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        final View screen = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
