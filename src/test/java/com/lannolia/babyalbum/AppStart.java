/*
 * Boots the launcher activity under Robolectric with native graphics and lets its main looper run
 * for three simulated seconds. It then prints every visible text view and saves a PNG of the whole
 * window. start drives these steps in order, and printTexts walks the view tree depth first.
 */
package com.lannolia.babyalbum;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a device would: external storage mounted with free space, the launcher
 * activity created, the splash played out. Prints the texts on screen and writes the screen to
 * target/startup.png. Run with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.mountStorage();

        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // Advances the paused main looper by three seconds of fake time, so that tasks delayed
        // during startup have run before anything is read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View root = activity.getWindow().getDecorView();
        printTexts(root);

        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/startup.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality value has no effect here because PNG is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
