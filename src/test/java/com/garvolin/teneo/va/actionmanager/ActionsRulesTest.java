/*
 * Checks how ActionManager dispatches assistant answers, with no network involved. Each test gets
 * a fresh ActionManager instance and a bare Activity, plus a dynamic proxy for
 * ActionManagerHandler. The proxy records every call in shown under its method name, so a later
 * call of the same name replaces the earlier one. receive parses a JSON answer and passes it to
 * processRequestOn together with the activity and the proxy. The checks cover which action class
 * an answer type produces, a commit finding the memo waiting for it, the previous-actions list,
 * and when the ack timer starts.
 */
package com.garvolin.teneo.va.actionmanager;

import android.app.Activity;

import com.garvolin.teneo.va.utils.AckDelayHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules of the action layer, with ActionManager driven directly and a screen that records its calls. */
@RunWith(RobolectricTestRunner.class)
public class ActionsRulesTest {

    /** The screen's calls by method name, with the first argument (or the array of none). */
    private final Map<String, Object> shown = new LinkedHashMap<>();
    private ActionManagerHandler screen;
    private Activity activity;

    @Before
    public void setUp() {
        // Recreated before each test so that previous actions from another test do not carry over.
        ActionManager.createInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = (ActionManagerHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ActionManagerHandler.class}, (proxy, method, args) -> {
                    // Only the first argument is kept; methods with no arguments record an empty
                    // array.
                    shown.put(method.getName(), args == null ? new Object[0] : args[0]);
                    // Boolean methods must return a Boolean, because a proxy returning null for a
                    // primitive boolean throws NullPointerException.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    private void receive(String json) throws Exception {
        ActionManager.processRequestOn(activity, screen, new JSONObject(json));
    }

    @Test
    public void typePicksTheActionAndACommitFindsTheActionWaitingForIt() throws Exception {
        receive("{\"type\":\"map\",\"answer\":\"Here\",\"outputs\":{\"url\":\"https://maps.example/?q=x\"}}");
        assertEquals("https://maps.example/?q=x", ((ActionMap) shown.get("displayMap")).getMapURL());
        // The class is checked with assertSame, so an unknown type must fall back to exactly
        // ActionText and not a subclass.
        receive("{\"type\":\"no-such-type\",\"answer\":\"Plain words\"}");
        assertSame(ActionText.class, shown.get("displayText").getClass());

        receive("{\"type\":\"memo\",\"answer\":\"Save it?\",\"extraData\":{\"action\":{\"name\":\"createMemo\","
                + "\"parameters\":{\"memoText\":\"buy milk\"}}}}");
        final Object created = shown.get("displayMemo");
        // A plain text answer arrives in between and must not drop the memo waiting for a commit.
        receive("{\"type\":\"text\",\"answer\":\"Say yes or no.\"}");
        receive("{\"type\":\"memo\",\"answer\":\"Done.\",\"extraData\":{\"action\":{\"name\":\"commit\"}}}");
        assertSame(created, shown.get("createMemo"));

        // an action of another kind starts the list over
        receive("{\"type\":\"map\",\"outputs\":{\"url\":\"https://maps.example/?q=y\"}}");
        // After the map answer, the list holds that one map action only.
        assertEquals(1, ActionManager.getInstance().getPreviousActions().size());
        assertSame(shown.get("displayMap"), ActionManager.getInstance().getPreviousActions().get(0));
    }

    @Test
    public void anAckAnswerThatIsNotSpokenStartsTheAckTimer() throws Exception {
        // Clears any timer left from before, so only this test's answers can start one.
        AckDelayHelper.killTimer();
        receive("{\"type\":\"text\",\"answer\":\"One moment\",\"ack\":true,\"ackDelay\":1500}");
        assertFalse(AckDelayHelper.handler != null && AckDelayHelper.handler.hasCallbacks(AckDelayHelper.timerTask));
        // The same ack answer with empty words posts the timer task, and the task holds this
        // activity.
        receive("{\"type\":\"text\",\"answer\":\"\",\"ack\":true,\"ackDelay\":1500}");
        assertTrue(AckDelayHelper.handler.hasCallbacks(AckDelayHelper.timerTask));
        assertSame(activity, AckDelayHelper.timerTask.context);
    }
}
