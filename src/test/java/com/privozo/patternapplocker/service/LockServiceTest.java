/*
 * Tests the background lock. The accessibility service watches window changes and, for a package
 * in the locked list, starts the overlay service of the stored lock type. The overlay services
 * check a pattern, PIN or fingerprint and stop themselves on success. Pattern_Service.counter and
 * pass_done are static and are read and written across these services, so setUp resets them and
 * stores the locked list and both secrets before each test.
 */
package com.privozo.patternapplocker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.privozo.patternapplocker.Flow;
import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.activity.CamActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    static final String LOCKED = "com.example.locked";
    final Application app = RuntimeEnvironment.getApplication();
    final Help.AppPreferences preferences = new Help.AppPreferences(app);

    @Before
    public void setUp() {
        // The locked list is kept as comma-terminated package names.
        preferences.setLockApps(LOCKED + ",");
        preferences.setPatternLock("123");
        preferences.setPinLock("1234");
        // The wrong-entry count and the unlocked flag are static, so they are cleared to keep one
        // test from leaking into the next.
        Pattern_Service.counter = 0;
        Pattern_Service.pass_done = false;
    }

    /**
     * Builds a window-state change for the given package with a fixed class name, as the system
     * would deliver it.
     */
    void event(Lock_Accessibility_Service service, String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setClassName("Main");
        service.onAccessibilityEvent(event);
    }

    @Test
    public void lockedAppStartsTheLockOfTheChosenType() {
        Lock_Accessibility_Service service = Robolectric.setupService(Lock_Accessibility_Service.class);
        event(service, LOCKED);
        // No lock type has been set yet, so the pattern overlay is the one started.
        assertEquals(Pattern_Service_WF.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(LOCKED, Lock_Accessibility_Service.current_package);
        preferences.setLockType("Pin");
        event(service, LOCKED);
        assertEquals(Pin_Service_WF.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anotherAppStopsTheLockAndTheUnlockedAppOrThisAppLeavesItAlone() {
        Lock_Accessibility_Service service = Robolectric.setupService(Lock_Accessibility_Service.class);
        event(service, LOCKED);
        // Once the app is marked unlocked, returning to it or switching to this app itself stops
        // nothing and keeps pass_done set.
        Pattern_Service.pass_done = true;
        event(service, LOCKED);
        event(service, app.getPackageName());
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(Pattern_Service.pass_done);
        // Any other app stops the overlay and clears pass_done, so the next visit to the locked
        // app asks again.
        event(service, "com.example.other");
        assertEquals(Pattern_Service_WF.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(Pattern_Service.pass_done);
    }

    @Test
    public void rightPatternPassesAndStops() {
        Pattern_Service service = Robolectric.setupService(Pattern_Service.class);
        // Nodes 1, 2 and 3 match the stored "123".
        Flow.draw(service.lock9View, 1, 2, 3);
        assertTrue(Pattern_Service.pass_done);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void thirdWrongEntryTakesAPhotoAndFifthLocksInputFor30Seconds() {
        Pattern_Service service = Robolectric.setupService(Pattern_Service.class);
        // Five wrong draws: only the third starts the camera screen, with FLAG_ACTIVITY_NEW_TASK,
        // which a start from a service context needs.
        for (int i = 1; i <= 5; i++) {
            Flow.draw(service.lock9View, 4, 5, 6);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (i == 3) {
                assertEquals(CamActivity.class.getName(), started.getComponent().getClassName());
                assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            } else {
                assertNull(started);
            }
        }
        assertEquals("Try after 30 seconds", service.progress.getText().toString());
        assertEquals(View.VISIBLE, service.nonTouchLay.getVisibility());
        // A PIN overlay created during the lockout also shows the blocking layer, so the lockout
        // is shared between overlay services.
        Pin_Service again = Robolectric.setupService(Pin_Service.class);
        assertEquals(View.VISIBLE, again.nonTouchLay.getVisibility());
        // Thirty seconds of virtual time lifts the lockout on both overlays and restores their
        // prompts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, service.nonTouchLay.getVisibility());
        assertEquals("Enter Pattern", service.progress.getText().toString());
        assertEquals(View.GONE, again.nonTouchLay.getVisibility());
        assertEquals("Enter PIN", again.progress.getText().toString());
        Flow.draw(service.lock9View, 1, 2, 3);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void pinOverlayRefusesAWrongPinAndPassesTheRightOne() {
        Pin_Service service = Robolectric.setupService(Pin_Service.class);
        // The PIN overlay hides the pattern view.
        assertEquals(View.GONE, service.lock9View.getVisibility());
        Flow.enterPin(service.view, "1111");
        assertEquals("Wrong PIN", service.progress.getText().toString());
        assertFalse(shadowOf(service).isStoppedBySelf());
        Flow.enterPin(service.view, "1234");
        assertTrue(Pattern_Service.pass_done);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    ShadowFingerprintManager enrolledFinger() {
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        return fingerprint;
    }

    @Test
    public void fingerprintStopsTheLockOrVibrates() {
        ShadowFingerprintManager fingerprint = enrolledFinger();
        Pin_Service_WF service = Robolectric.setupService(Pin_Service_WF.class);
        fingerprint.authenticationFails();
        // A failed fingerprint read only vibrates, for 50 ms, and leaves the lock in place.
        assertEquals(50, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertFalse(shadowOf(service).isStoppedBySelf());
        fingerprint.authenticationSucceeds();
        assertTrue(Pattern_Service.pass_done);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theFingerprintScanEndsWithTheLock() {
        ShadowFingerprintManager fingerprint = enrolledFinger();
        // Built with create only, so the test can call destroy itself.
        ServiceController<Pin_Service_WF> lock = Robolectric.buildService(Pin_Service_WF.class).create();
        Flow.enterPin(lock.get().view, "1234");
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        lock.destroy();
        // The shadow throws when no authentication is pending, which shows that destroying the
        // lock cancelled its fingerprint scan.
        assertThrows(IllegalStateException.class, fingerprint::authenticationSucceeds);
    }
}
