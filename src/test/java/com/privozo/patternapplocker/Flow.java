package com.privozo.patternapplocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/** Drives the app's screens as a user and the system would: opens started screens, hands results back, draws and types. */
public final class Flow {
    private static final Map<Activity, Integer> requestCodes = new HashMap<>();

    public static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next app screen that activity started; system requests are passed over. */
    public static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** The app screen that parent started for a result, opened; system requests are passed over. */
    public static Activity openNext(Activity parent) {
        ShadowActivity.IntentForResult next = shadowOf(parent).getNextStartedActivityForResult();
        while (next.intent.getComponent() == null) {
            next = shadowOf(parent).getNextStartedActivityForResult();
        }
        Activity child = open(next.intent);
        requestCodes.put(child, next.requestCode);
        return child;
    }

    /** Hands the result that child set back to the parent that opened it. */
    public static void answer(Activity parent, Activity child) {
        shadowOf(parent).callOnActivityResult(requestCodes.get(child),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays out the activity's window at the display size, as the window manager does. */
    public static View layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        return root;
    }

    /** Drags over the given nodes (1 to 9, row by row) of a laid-out Lock9View, then lifts. */
    public static void draw(View lock, int... nodes) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = lock.getWidth() * (((nodes[i] - 1) % 3) * 2 + 1) / 6f;
            float y = lock.getHeight() * (((nodes[i] - 1) / 3) * 2 + 1) / 6f;
            lock.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == nodes.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    public static void draw(Activity activity, int... nodes) {
        draw(activity.findViewById(R.id.lock_9_view), nodes);
    }

    /** Taps the digits of pin on the keypad under root. */
    public static void enterPin(View root, String pin) {
        for (char digit : pin.toCharArray()) {
            root.findViewById(root.getResources().getIdentifier("key_" + digit, "id",
                    root.getContext().getPackageName())).performClick();
        }
    }

    public static void enterPin(Activity activity, String pin) {
        enterPin(activity.getWindow().getDecorView(), pin);
    }
}
