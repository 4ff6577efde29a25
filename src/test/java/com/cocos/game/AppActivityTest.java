/*
 * Launches AppActivity through AppStart under Robolectric and checks what its start-up leaves
 * behind: a saved FCM token and hash key, a notification permission request and an initialised
 * Facebook SDK. It then checks that permission answers are passed on to FirebaseHub.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startSavesTokenAndHashKeyAsksForNotificationsAndInitialisesFacebook() throws Exception {
        AppActivity activity = AppStart.launch();

        // FirebaseHub keeps both values in the private preferences file FirebaseHubPrefs, so
        // non-null entries show that start-up fetched and stored them.
        SharedPreferences prefs = activity.getSharedPreferences("FirebaseHubPrefs", Context.MODE_PRIVATE);
        assertNotNull(prefs.getString("FCMToken", null));
        assertNotNull(prefs.getString("HashKey", null));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The app's notification prompt uses request code 1001, and the test expects
        // POST_NOTIFICATIONS among the permissions it asks for.
        assertEquals(1001, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.POST_NOTIFICATIONS));
        assertTrue(FacebookSdk.isInitialized());
    }

    /** The answer, granted or cancelled (empty arrays), reaches FirebaseHub without throwing. */
    @Test
    public void permissionAnswerIsHandedOnToFirebaseHub() throws Exception {
        AppActivity activity = AppStart.launch();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        // Answers with the request's own code and permissions, so FirebaseHub gets back the
        // request it made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
    }
}
