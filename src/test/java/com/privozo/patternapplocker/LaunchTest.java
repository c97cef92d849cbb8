/*
 * Checks what the launcher screen does once its storage permission request is settled. With both
 * storage permissions granted, it hands off to the main screen with isStart set and finishes.
 * After a denial, it either carries on to the main screen or sends the user to the app's system
 * settings page, depending on whether the platform would still show a rationale. Each case builds
 * a fresh splash screen, moves the main looper on in virtual time and reads the started intents
 * through Robolectric shadows.
 */
package com.privozo.patternapplocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.privozo.patternapplocker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Passed as the permissions array to onRequestPermissionsResult, so the denied results array
     * below lines up with it index by index.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void storageGrantedOpensMainActivityWithIsStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper clock 500 ms so that a hand-off the splash posts with a delay of up
        // to that long runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = Flow.next(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isStart", false));
        assertTrue(splash.isFinishing());
    }

    /**
     * Sets the rationale flag for both storage permissions: true stands for a denial that may be
     * asked again, false for one that was denied for good.
     */
    static void rationale(boolean show) {
        for (String permission : STORAGE) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
        }
    }

    /** A denial that may be asked again still carries on; one denied forever opens the app's settings. */
    @Test
    public void denialsCarryOnOrOpenTheAppSettings() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        rationale(true);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Reuses the request code of the splash's own last permission request so that its result
        // handler accepts the answer.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, STORAGE, denied);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(), Flow.next(splash).getComponent().getClassName());

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        rationale(false);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, STORAGE, denied);
        // No looper idle here, so the settings intent must be started directly inside
        // onRequestPermissionsResult.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + BuildConfig.APPLICATION_ID, settings.getDataString());
        assertTrue(splash.isFinishing());
    }
}
