/*
 * Renders each screen reached on the launch path: the splash, the screen it starts and the screen
 * that one starts. show lays the decor view out at display size through Flow.layOut, draws it into
 * an ARGB bitmap and writes a PNG named after the activity's simple class name, so two screens
 * with the same name share one file. follow opens the next started intent that has a component,
 * skipping system requests, and shows it.
 */
package com.privozo.patternapplocker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric as the host opens the launcher screen with storage granted, lets its
 * hand-off run and follows the started screens, printing each and saving it to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(activity);
        // Without this idle the splash would not have started anything yet, and Flow.next would
        // fail on a null intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Activity main = follow(activity);
        // The screen returned by this second follow is rendered but not followed any further.
        follow(main);
    }

    static Activity follow(Activity activity) throws Exception {
        Activity started = Flow.open(Flow.next(activity));
        show(started);
        return started;
    }

    static void show(Activity activity) throws Exception {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = Flow.layOut(activity);
        // The size comes from layOut; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs also returns false when the folder already exists, so its result is ignored.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
