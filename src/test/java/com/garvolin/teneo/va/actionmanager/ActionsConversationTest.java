package com.garvolin.teneo.va.actionmanager;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.TestSupport;
import com.garvolin.teneo.va.voice.asr.ASRInformationBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the user types goes to the assistant stand-in and its answers come back to the screen. */
@RunWith(RobolectricTestRunner.class)
public class ActionsConversationTest {

    @Test
    public void anErrorAnswerIsReportedToTheUser() throws Exception {
        final Lyra lyra = TestSupport.startLyra();
        // the stand-in answers an action response that is not JSON with HTTP 500 and {"error":...}
        ActionManager.getInstance().sendActionResponse(ASRInformationBuilder.createJSONWithInputInfoControlType(), "",
                "not json", lyra);
        TestSupport.waitFor(() -> "Error Retrieving Data".equals(ShadowToast.getTextOfLatestToast()));
    }
}
