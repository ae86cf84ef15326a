/*
 * Launches the app, waits up to 60 seconds for the welcome screen and, even if it is not ready,
 * reports what it shows. The report gives the activity's class, the texts of its visible text
 * views, and a PNG of its decor view written to target/welcome.png. print walks the view tree
 * depth first and skips a hidden view together with everything under it.
 */
package com.jallalor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: Robolectric is this app's host here. Starts the stand-ins, launches the app, waits
 * for the welcome screen, prints what it shows and writes target/welcome.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws IOException {
        Activity welcome = Host.launch();
        // A timeout only prints a note, so the report and screenshot are still produced.
        if (!Host.idleUntil(() -> Host.welcomeReady(welcome), 60000)) {
            System.out.println("The welcome screen is not ready yet.");
        }
        System.out.println("Screen: " + welcome.getClass().getSimpleName());
        print(welcome.getWindow().getDecorView());
        View root = welcome.getWindow().getDecorView();
        // The bitmap is drawn at the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/welcome.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
