package stubs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.SplashActivity;
import com.garvolin.teneo.va.network.PortalManagerOAuth;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;
import com.garvolin.teneo.va.settings.SettingsWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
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
import stubs.server.StubServer;

/**
 * Stand-in for the phone: starts the app under Robolectric as the launcher would (SplashActivity, which hands over
 * to Lyra), with the stand-in servers and the device's content providers. Each line read from standard input goes
 * into Lyra's text field and its Go button; what the screen then shows and what is spoken is printed, and a PNG of
 * the screen is saved. It ends at the end of input. Usage: stubs.Launcher <folder for the PNGs>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        // the run happens in Robolectric's own class loader, so the folder goes through a system property
        System.setProperty("lyra.screenshots", args.length > 0 ? args[0] : "screenshots");
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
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
        signIn();

        final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        idle(600);
        // laid out before onResume sends the startup getInfo, so that the pages exist when the greeting comes back
        final ActivityController<Lyra> controller = Robolectric.buildActivity(Lyra.class,
                Shadows.shadowOf(app).getNextStartedActivity()).create().start().postCreate(null).visible();
        idle(100);
        final Lyra lyra = controller.resume().get();
        answerTtsDataCheck(lyra);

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
            final List<String> now = texts(lyra.getConversationFragment().getView(), new ArrayList<>());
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

    /** The account gate stays: a demo account is registered on the portal stand-in through the app's own client. */
    private static void signIn() throws Exception {
        final String email = "demo@example.com";
        final JSONObject answer = PortalManagerOAuth.register(RuntimeEnvironment.getApplication(), email, "demo1234",
                "Demo", "User", "1-01-1990", "yes");
        final SettingsWriter writer = SettingsManager.getWriterInstance();
        writer.setPortalUsername(email);
        writer.setPortalToken(answer.getString("token"));
        writer.commit();
        System.out.println("Signed in as " + email + " on " + StubServer.shared().baseUrl());
    }

    /** The phone's text-to-speech engine: its voice data is there (request 5645 of Lyra's start), and the engine the
     * app then creates reports itself ready. */
    private static void answerTtsDataCheck(Activity activity) {
        idle(100);
        Shadows.shadowOf(activity).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** Lets the answers come back from the stand-in server and the screen update. */
    private static void settle() {
        for (int i = 0; i < 15; i++) {
            idle(100);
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

    private static List<String> texts(View view, List<String> texts) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
        return texts;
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
