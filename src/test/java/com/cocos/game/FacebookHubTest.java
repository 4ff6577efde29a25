/*
 * Calls FacebookHub's two static event methods against the Facebook SDK under Robolectric and
 * reads each event the SDK created back from its debug log. The tests check how parameters are
 * converted and whether a value to sum is attached. They also check that bad input produces one
 * logged error and no event.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookHubTest {
    /**
     * Each test starts from a launched app so the SDK is initialised. Debug mode plus the
     * APP_EVENTS behaviour makes the SDK log every event it creates, and clearing the log drops
     * lines from start-up.
     */
    @Before
    public void start() throws Exception {
        AppStart.launch();
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        ShadowLog.clear();
    }

    /** The app events that the SDK created, from its log lines "Created app event '{...}'". */
    private static List<JSONObject> createdEvents() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            if (item.msg.startsWith("Created app event")) {
                // Keeps only the text from the first '{' to the last '}', which drops the words
                // around the JSON before parsing.
                events.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'), item.msg.lastIndexOf('}') + 1)));
            }
        }
        return events;
    }

    @Test
    public void sendFaceBookEventSendsValuesAsStringsAndValueToSumWhenGiven() throws Exception {
        FacebookHub.sendFaceBookEvent("purchase", 9.5f, "{\"level\":3,\"mode\":\"hard\"}");
        FacebookHub.sendFaceBookEvent("open", null, "{\"level\":3}");

        List<JSONObject> events = createdEvents();
        assertEquals(2, events.size());
        assertEquals("purchase", events.get(0).getString("_eventName"));
        // The integer 3 from the JSON arrives as the string "3", and the float 9.5 comes back as
        // _valueToSum.
        assertEquals("3", events.get(0).get("level"));
        assertEquals("hard", events.get(0).get("mode"));
        assertEquals(9.5, events.get(0).getDouble("_valueToSum"), 0);
        assertEquals("open", events.get(1).getString("_eventName"));
        // Passing null as the value leaves _valueToSum out of the event entirely.
        assertFalse(events.get(1).has("_valueToSum"));
    }

    /** The SDK sends every value as text, so values written in an uncommon form show the parse. */
    @Test
    public void facebookCustomLogsEventTypesEachParam() throws Exception {
        FacebookHub.facebookCustomLogsEvent("{\"eventName\":\"level_up\",\"params\":["
                + "{\"key\":\"level\",\"value\":\"007\",\"typeValue\":\"Int\"},"
                + "{\"key\":\"speed\",\"value\":\"0.1000000001\",\"typeValue\":\"Float\"},"
                + "{\"key\":\"gold\",\"value\":\"1e3\",\"typeValue\":\"Double\"},"
                + "{\"key\":\"mode\",\"value\":\"007\",\"typeValue\":\"String\"},"
                + "{\"key\":\"tag\",\"value\":\"1e3\",\"typeValue\":\"Bool\"}]}");

        List<JSONObject> events = createdEvents();
        assertEquals(1, events.size());
        JSONObject event = events.get(0);
        assertEquals("level_up", event.getString("_eventName"));
        // The event name is also sent as an event_name parameter.
        assertEquals("level_up", event.getString("event_name"));
        // Each typed value is parsed and then printed: Int "007" becomes 7, Float "0.1000000001"
        // rounds to the float 0.1, and Double "1e3" becomes 1000.0. String and Bool keep their
        // text unchanged.
        assertEquals("7", event.getString("level"));
        assertEquals("0.1", event.getString("speed"));
        assertEquals("1000.0", event.getString("gold"));
        assertEquals("007", event.getString("mode"));
        assertEquals("1e3", event.getString("tag"));
    }

    @Test
    public void badInputIsCaughtAndMakesNoEvent() throws Exception {
        FacebookHub.sendFaceBookEvent("open", null, "not json");
        FacebookHub.facebookCustomLogsEvent("{\"eventName\":\"level_up\",\"params\":["
                + "{\"key\":\"level\",\"value\":\"3.5\",\"typeValue\":\"Int\"}]}");

        assertTrue(createdEvents().isEmpty());
        // The two bad calls together leave exactly one line under the [FacebookHub] tag.
        assertEquals(1, ShadowLog.getLogsForTag("[FacebookHub]").size());
    }
}
