/*
 * Exercises the main screen's gatekeeping and its navigation. With isStart set, a first run with
 * no stored pattern opens the set-pattern screen. Later runs open the lock screen of the stored
 * type and close main unless that screen returns success. Without isStart no lock is started at
 * all. Child screens are opened and answered through Flow, which carries each request code from
 * openNext to answer, and the home buttons and the back prompt are checked by the intents they
 * start.
 */
package com.privozo.patternapplocker.activity;

import static com.privozo.patternapplocker.Flow.answer;
import static com.privozo.patternapplocker.Flow.draw;
import static com.privozo.patternapplocker.Flow.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.privozo.patternapplocker.BuildConfig;
import com.privozo.patternapplocker.Flow;
import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.R;
import com.privozo.patternapplocker.ads.MoreAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Preferences are written before a screen is started, so the screen reads them as it is
     * created.
     */
    final Context context = RuntimeEnvironment.getApplication();
    final Help.AppPreferences preferences = new Help.AppPreferences(context);

    /**
     * Sets isStart the way the splash hand-off does; it is the only path that brings up a lock.
     */
    Activity start() {
        return Flow.open(new Intent(context, MainActivity.class).putExtra("isStart", true));
    }

    @Test
    public void firstRunSetsAPatternAndStays() {
        Activity main = start();
        Activity set = openNext(main);
        assertEquals(SetPatternActivity.class, set.getClass());
        assertEquals("Set Pattern Lock", set.getIntent().getStringExtra("title"));
        // Drawn twice, once to enter the pattern and once to confirm it; nodes 3, 5 and 7 are
        // stored as the joined string "357".
        draw(set, 3, 5, 7);
        draw(set, 3, 5, 7);
        answer(main, set);
        assertEquals("357", preferences.getPatternLock());
        assertFalse(main.isFinishing());
    }

    @Test
    public void laterStartsAskForTheLockAndCloseUnlessItIsGiven() {
        preferences.setPatternLock("357");
        Activity main = start();
        Activity lock = openNext(main);
        assertEquals(SetPatternActivityWF.class, lock.getClass());
        assertTrue(lock.getIntent().getBooleanExtra("check", false));
        // Answered without drawing, so the lock screen hands back no success and main finishes.
        answer(main, lock);
        assertTrue(main.isFinishing());

        // Switching the type to "Pin" routes the start to the PIN lock screen instead of the
        // pattern one.
        preferences.setLockType("Pin");
        preferences.setPinLock("2468");
        main = start();
        lock = openNext(main);
        assertEquals(PinActivityWF.class, lock.getClass());
        assertEquals("Enter PIN", lock.getIntent().getStringExtra("title"));
        // The right PIN is entered before answering, so main gets a success and stays open.
        Flow.enterPin(lock, "2468");
        answer(main, lock);
        assertFalse(main.isFinishing());

    }

    @Test
    public void withoutIsStartNoLockAndHomeEntriesOpenTheirScreens() {
        preferences.setPatternLock("357");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every started intent; component-less system requests are allowed, but an app
        // screen such as a lock would fail the test.
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null;
             started = shadowOf(main).getNextStartedActivity()) {
            assertNull("no lock without isStart", started.getComponent());
        }
        main.findViewById(R.id.btn_apps).performClick();
        assertEquals(AppListActivity.class.getName(), Flow.next(main).getComponent().getClassName());
        main.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), Flow.next(main).getComponent().getClassName());
        main.findViewById(R.id.btn_intruders).performClick();
        assertEquals(GalleryActivity.class.getName(), Flow.next(main).getComponent().getClassName());
        main.findViewById(R.id.btn_accessibility).performClick();
        // The accessibility and overlay intents are system actions without a component, so they
        // are read straight from the shadow, because Flow.next would skip them.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.btn_overlay).performClick();
        Intent overlay = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + BuildConfig.APPLICATION_ID, overlay.getDataString());
    }

    @Test
    public void backOpensTheExitPrompt() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Intent prompt = Flow.next(main);
        assertEquals(MoreAppActivity.class.getName(), prompt.getComponent().getClassName());

        Activity more = Flow.open(prompt);
        // Opening the prompt shows a dialog, and back on the screen leaves it open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        more.onBackPressed();
        assertFalse(more.isFinishing());
        more.findViewById(R.id.btnNo).performClick();
        Intent back = Flow.next(more);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The main screen it returns to carries no isStart, so no lock is asked for again.
        assertFalse(back.hasExtra("isStart"));
        assertTrue(more.isFinishing());

        // The same prompt intent is opened again to check the other button.
        more = Flow.open(prompt);
        more.findViewById(R.id.btnYes).performClick();
        assertTrue(more.isFinishing());
    }
}
