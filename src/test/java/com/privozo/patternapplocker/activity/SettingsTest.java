/*
 * Covers the settings flows that change the lock. Each change first opens a check of the current
 * lock, and only once that is answered does it open the screen that sets the new value. The file
 * also covers switching the lock type, the security question, the refusal of wrong entries, the ad
 * counter's rotation, fingerprint success and how Lock9View reports nodes. setUp stores the
 * pattern "123" before building the settings screen, so every check passes by drawing nodes 1, 2
 * and 3.
 */
package com.privozo.patternapplocker.activity;

import static com.privozo.patternapplocker.Flow.answer;
import static com.privozo.patternapplocker.Flow.draw;
import static com.privozo.patternapplocker.Flow.enterPin;
import static com.privozo.patternapplocker.Flow.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.preference.PowerPreference;
import com.privozo.patternapplocker.ADHelper;
import com.privozo.patternapplocker.Flow;
import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.R;
import com.privozo.patternapplocker.view.Lock9View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    final Context context = RuntimeEnvironment.getApplication();
    Help.AppPreferences preferences;
    SettingsActivity settings;

    @Before
    public void setUp() {
        // SplashActivity initialises the preferences file before any screen can reach Settings.
        PowerPreference.init(context);
        preferences = new Help.AppPreferences(context);
        // Stored as the joined node numbers, so draw(check, 1, 2, 3) matches it.
        preferences.setPatternLock("123");
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void changePatternChecksThenSetsIt() {
        settings.findViewById(R.id.lay_change_pattern).performClick();
        Activity check = openNext(settings);
        assertTrue(check.getIntent().getBooleanExtra("check", false));
        draw(check, 1, 2, 3);
        // Answering the passed check is what makes settings start the set-pattern screen next.
        answer(settings, check);
        Activity set = openNext(settings);
        // The default of true makes this fail if the extra is missing, not only if it is true.
        assertFalse(set.getIntent().getBooleanExtra("check", true));
        draw(set, 7, 8, 9);
        draw(set, 7, 8, 9);
        // Not answered back: the set screen records RESULT_OK and saves "789" on its own once the
        // two draws match.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("789", preferences.getPatternLock());
    }

    @Test
    public void changePinChecksThenSetsIt() {
        preferences.setPinLock("1234");
        settings.findViewById(R.id.lay_change_pin).performClick();
        Activity check = openNext(settings);
        enterPin(check, "1234");
        answer(settings, check);
        Activity set = openNext(settings);
        // "bool" set to true marks the PIN screen as being in set mode.
        assertTrue(set.getIntent().getBooleanExtra("bool", false));
        enterPin(set, "5678");
        enterPin(set, "5678");
        answer(settings, set);
        assertEquals("5678", preferences.getPinLock());
        // Changing the PIN leaves the lock type as it was.
        assertEquals("Pattern", preferences.getLockType());
    }

    @Test
    public void switchingToPinWithoutOneWaitsForTheNewPin() {
        settings.findViewById(R.id.lay_change_lock_type).performClick();
        // Choosing Pin (lay2) with no PIN stored does not switch the type at once; it opens the
        // set-PIN screen, and the type becomes "Pin" only after that screen answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.lay2).performClick();
        assertEquals("Pattern", preferences.getLockType());
        Activity set = openNext(settings);
        enterPin(set, "4321");
        enterPin(set, "4321");
        answer(settings, set);
        assertEquals("Pin", preferences.getLockType());
        assertEquals("Pin", ((TextView) settings.findViewById(R.id.locktype)).getText().toString());

        settings.findViewById(R.id.lay_change_lock_type).performClick();
        // Switching back to Pattern (lay1) takes effect at once, since a pattern is already
        // stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.lay1).performClick();
        assertEquals("Pattern", preferences.getLockType());
    }

    @Test
    public void changeSecurityQuestionAfterTheLock() {
        settings.findViewById(R.id.lay_change_sqa).performClick();
        Activity check = openNext(settings);
        draw(check, 1, 2, 3);
        answer(settings, check);
        Activity question = openNext(settings);
        // Here "bool" is false; the default of true catches a missing extra.
        assertFalse(question.getIntent().getBooleanExtra("bool", true));
        // Saving with an empty answer only shows a toast and keeps the screen open.
        question.findViewById(R.id.save).performClick();
        assertEquals("Please enter an answer", ShadowToast.getTextOfLatestToast());
        assertFalse(question.isFinishing());
        ((Spinner) question.findViewById(R.id.question)).setSelection(1);
        ((EditText) question.findViewById(R.id.answer)).setText("Rex");
        question.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
        // The question is stored as the text of the chosen array entry; a reopened screen maps it
        // back to position 1.
        String chosen = context.getResources().getStringArray(R.array.security_questions)[1];
        assertEquals(chosen, preferences.getQuestion());
        assertEquals("Rex", preferences.getAnswer());

        Activity again = Robolectric.buildActivity(SecurityQuestionActivity.class).setup().get();
        assertEquals(1, ((Spinner) again.findViewById(R.id.question)).getSelectedItemPosition());
        assertEquals("Rex", ((EditText) again.findViewById(R.id.answer)).getText().toString());
    }

    @Test
    public void wrongEntriesAreRefused() {
        preferences.setPinLock("1234");
        // In check mode, 4, 5, 6 against the stored "123" shows "Wrong Pattern" and keeps the
        // screen open.
        Activity pattern = Flow.open(new Intent(context, SetPatternActivity.class).putExtra("check", true));
        draw(pattern, 4, 5, 6);
        assertEquals("Wrong Pattern", ((TextView) pattern.findViewById(R.id.process)).getText().toString());
        assertFalse(pattern.isFinishing());

        Activity newPattern = Flow.open(new Intent(context, SetPatternActivity.class).putExtra("check", false));
        // A confirmation of 4, 5, 9 that differs from the first entry saves nothing, so "123"
        // remains.
        draw(newPattern, 4, 5, 6);
        draw(newPattern, 4, 5, 9);
        assertFalse(newPattern.isFinishing());
        assertEquals("123", preferences.getPatternLock());

        // With "bool" false the PIN screen checks the entry against the stored "1234".
        Activity pin = Flow.open(new Intent(context, PinActivity.class).putExtra("bool", false));
        enterPin(pin, "0000");
        assertEquals("Wrong PIN", ((TextView) pin.findViewById(R.id.process)).getText().toString());
        assertFalse(pin.isFinishing());
    }

    @Test
    public void interstitialRotationAlwaysOpensPinActivity() {
        List<Integer> counters = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            settings.findViewById(R.id.lay_change_pin).performClick();
            // Read after each click, with -1 standing for a missing key; the sequence 1, 2, 0
            // shows that the counter wraps on the third click, while every click still starts
            // PinActivity.
            counters.add(PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, -1));
            assertEquals(PinActivity.class.getName(), Flow.next(settings).getComponent().getClassName());
        }
        assertEquals(List.of(1, 2, 0), counters);
    }

    @Test
    public void fingerprintSuccessReturnsOk() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // Shadow.extract reaches the shadow behind the system fingerprint service, so the test can
        // set hardware and enrolment.
        ShadowFingerprintManager fingerprint = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        Activity activity = Flow.open(new Intent(context, SetPatternActivityWF.class).putExtra("check", true));
        // This only reaches the activity if it started an authentication during setup.
        fingerprint.authenticationSucceeds();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dragReportsEachNodeOnce() {
        // Opened without extras, only to reach a real, laid-out Lock9View.
        Lock9View lock = Flow.open(new Intent(context, SetPatternActivity.class)).findViewById(R.id.lock_9_view);
        List<String> connected = new ArrayList<>();
        // A one-slot array, so the anonymous callback can store the final result.
        int[][] finished = new int[1][];
        lock.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(int[] numbers) {
                connected.add(java.util.Arrays.toString(numbers));
            }

            @Override
            public void onGestureFinished(int[] numbers) {
                finished[0] = numbers;
            }
        });
        // Passing over node 1 again adds nothing. Each callback gets the whole sequence connected
        // so far, which gives four calls for the four distinct nodes.
        draw(lock, 1, 2, 1, 5, 9);
        assertEquals(List.of("[1]", "[1, 2]", "[1, 2, 5]", "[1, 2, 5, 9]"), connected);
        assertEquals("[1, 2, 5, 9]", java.util.Arrays.toString(finished[0]));
    }
}
