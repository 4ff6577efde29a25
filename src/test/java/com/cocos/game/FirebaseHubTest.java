/*
 * Calls FirebaseHub's static methods after a Robolectric launch and checks what they produce. This
 * covers analytics events as written to the FA log, error logging for bad input, the stored
 * messaging token, the signing-certificate hash key, and the carrier name, which depends on a
 * permission. The event tests share one five-parameter list and its expected typed rendering.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseHubTest {
    /**
     * One parameter per typeValue, with Bool included to show that it is sent as a plain String.
     */
    private static final String PARAMS = "\"params\":["
            + "{\"key\":\"level\",\"value\":\"3\",\"typeValue\":\"Int\"},"
            + "{\"key\":\"speed\",\"value\":\"1.5\",\"typeValue\":\"Float\"},"
            + "{\"key\":\"gold\",\"value\":\"2.5\",\"typeValue\":\"Double\"},"
            + "{\"key\":\"mode\",\"value\":\"hard\",\"typeValue\":\"String\"},"
            + "{\"key\":\"tag\",\"value\":\"x\",\"typeValue\":\"Bool\"}]";
    /**
     * Keys appear sorted because FirebaseAnalytics.logEvent walks them through a TreeSet, which is
     * why event_name comes first. The final brace closes the params text.
     */
    private static final String TYPED_PARAMS = "gold=2.5 (Double), level=3 (Integer), mode=hard (String), "
            + "speed=1.5 (Float), tag=x (String)}";

    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = AppStart.launch();
        // Clearing the log removes lines written during launch, so sentEvents sees only this
        // test's events.
        ShadowLog.clear();
    }

    /** The events that reached FirebaseAnalytics.logEvent, as it logs them. */
    private static List<String> sentEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void fireBaseCustomLogsEventSendsOneTypedEvent() {
        FirebaseHub.fireBaseCustomLogsEvent("{\"eventName\":\"level_up\"," + PARAMS + "}");

        assertEquals(List.of("Logging event: name=level_up, params={event_name=level_up (String), "
                + TYPED_PARAMS), sentEvents());
    }

    @Test
    public void sendFireBaseEventSendsOneTypedEventUnderTheGivenName() {
        FirebaseHub.sendFireBaseEvent("shop_open", "{" + PARAMS + "}");

        assertEquals(List.of("Logging event: name=shop_open, params={event_name=shop_open (String), "
                + TYPED_PARAMS), sentEvents());
    }

    @Test
    public void badInputIsLoggedAndSendsNoEvent() {
        FirebaseHub.fireBaseCustomLogsEvent("not json");
        // The single parameter has no typeValue, and this counts as bad input just as unparseable
        // JSON does.
        FirebaseHub.sendFireBaseEvent("shop_open", "{\"params\":[{\"key\":\"level\",\"value\":\"3\"}]}");

        assertTrue(sentEvents().isEmpty());
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("[FirebaseHub]");
        assertEquals(2, logged.size());
        // Each bad call logs exactly one error under [FirebaseHub].
        assertTrue(logged.get(0).type == Log.ERROR && logged.get(1).type == Log.ERROR);
    }

    @Test
    public void getFireBaseTokenIsTheTokenThatStartFetched() {
        String token = FirebaseMessaging.getInstance().getToken().getResult();

        // FirebaseMessaging saves the token in preferences the first time it is asked for, so this
        // call returns the same token that start-up fetched.
        assertEquals(token, FirebaseHub.getFireBaseToken());
    }

    @Test
    public void getHashKeyIsTheBase64Sha1OfTheSignature() throws Exception {
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(AppStart.CERTIFICATE);

        assertEquals(Base64.encodeToString(sha1, Base64.DEFAULT), FirebaseHub.getHashKey());
        // A SHA-1 digest is 20 bytes, which Base64 encodes as 28 characters. Base64.DEFAULT then
        // adds a trailing newline, giving 29.
        assertEquals(29, FirebaseHub.getHashKey().length());
    }

    @Test
    public void getCarrierNameNeedsReadPhoneState() {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperatorName("Operator One");

        // Without READ_PHONE_STATE the method returns an empty string and shows a toast instead of
        // reading the SIM operator name.
        assertEquals("", FirebaseHub.getCarrierName());
        assertEquals("Cần cấp quyền đọc trạng thái điện thoại!", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("Operator One", FirebaseHub.getCarrierName());
    }
}
