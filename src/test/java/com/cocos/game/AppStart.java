package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * Starts the app in Robolectric as Android does for an installed APK, and no more: the package
 * has a signing certificate, the providers that the manifest declares are created, then
 * AppActivity is launched.
 */
final class AppStart {
    /**
     * These are fixed bytes, so a test can compute the expected hash key from them.
     */
    static final byte[] CERTIFICATE = "test signing certificate".getBytes(StandardCharsets.UTF_8);

    private AppStart() {
    }

    static AppActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        // This is set before launch, because the hash key is read from these signatures during
        // start.
        shadowOf(packageManager).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(CERTIFICATE)};
        // Robolectric does not create manifest providers by itself, so each one is built here
        // under its declared authority before the activity starts.
        ProviderInfo[] providers = packageManager
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // Class.forName throws if a declared provider class is not on the test classpath.
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }
}
