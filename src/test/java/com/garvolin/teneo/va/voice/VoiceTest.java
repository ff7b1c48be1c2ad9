package com.garvolin.teneo.va.voice;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.TestSupport;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.voice.asr.AndroidSpeechASR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Speech in and out on the main screen, against Robolectric's recognizer and speech engine. The tests never report
 * "ready for speech": the microphone glow it starts is an endless animation, which Robolectric plays on forever.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    private Lyra lyra;
    private TextToSpeech engine;

    /** A phone with a recognition service; the app started (TestSupport answers its speech data check and reports
     * the speech engine ready, as the system does). */
    @Before
    public void startWithSpeech() throws Exception {
        // the recognizer's recording flag is static and outlives a test
        AndroidSpeechASR.recording = false;
        final Application app = RuntimeEnvironment.getApplication();
        final ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer,
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        lyra = TestSupport.startLyra();
        engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        TestSupport.waitFor(() -> lyra.asrTtsInstance.isTTSReady());
    }

    @Test
    public void spokenInputIsSentAndTheAnswerSpokenListeningAgainOnlyWhenAsked() {
        // the greeting came before the engine was ready: it is spoken once it is
        assertEquals(Arrays.asList("Hello! How can I help you?"), shadowOf(engine).getSpokenTextList());

        say("what time is it");
        final String time = TestSupport.waitForText(lyra, "It is ");
        assertTrue(TestSupport.shownTexts(lyra.getWindow().getDecorView()).contains("What time is it"));
        TestSupport.waitFor(() -> time.equals(shadowOf(engine).getLastSpokenText()));
        assertFalse(AndroidSpeechASR.isRecordingStatic());

        // this answer asks back: once it is spoken the microphone opens again
        say("hello");
        TestSupport.waitForText(lyra, "What can I do for you?");
        TestSupport.waitFor(AndroidSpeechASR::isRecordingStatic);
        assertEquals("Hello! What can I do for you?", shadowOf(engine).getLastSpokenText());
    }

    @Test
    public void aRecognizerErrorStopsListening() {
        final List<String> before = TestSupport.shownTexts(lyra.getWindow().getDecorView());
        lyra.findViewById(R.id.btn_startDictation).performClick();
        final AndroidSpeechASR asr = (AndroidSpeechASR) lyra.asrTtsInstance.getAsrInstance();
        assertTrue(asr.isRecording());

        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        ShadowLooper.idleMainLooper();
        assertFalse(asr.isRecording());
        assertEquals(View.GONE, lyra.findViewById(R.id.btn_mic_glow).getVisibility());
        assertEquals(View.VISIBLE, lyra.findViewById(R.id.btn_mic_inactive).getVisibility());
        assertEquals(before, TestSupport.shownTexts(lyra.getWindow().getDecorView()));

        // and the next tap listens again
        TestSupport.waitFor(() -> lyra.listeningAllowed);
        lyra.findViewById(R.id.btn_startDictation).performClick();
        assertTrue(asr.isRecording());
    }

    /** Taps the microphone and lets the recognizer hear the words, after half a second (a faster second tap is
     * refused, so an answer spoken before then could not open the microphone again). */
    private void say(String words) {
        lyra.findViewById(R.id.btn_startDictation).performClick();
        assertTrue(AndroidSpeechASR.isRecordingStatic());
        TestSupport.waitFor(() -> lyra.listeningAllowed);
        final Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }
}
