/*
 * Starts the launcher activity, renders its whole window into a PNG and prints every visible text,
 * walking the view tree depth first. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.welrovio.TouchMacro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the device stand-in up, the launcher screen started, its screenshot
 * saved as target/main-screen.png and its texts printed. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMainScreen {
    @Test
    public void show() throws Exception {
        Device.start();
        TouchMacro activity = Robolectric.buildActivity(TouchMacro.class).setup().get();
        // Idling lets posted layout work finish, so the decor view has its final size before it is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view; the target directory must already
        // exist or the write fails.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
        print(root);
    }

    /**
     * Prints only TextViews that are shown, skipping hidden ones and those under hidden parents,
     * then recurses into every child of a ViewGroup.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown())
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
