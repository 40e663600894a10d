/*
 * Launches MainActivity under Robolectric with native graphics, so drawing the window yields real
 * pixels for the saved screenshot.
 */
package com.google.android.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start here (the README's start command, left out of the test run): launches
 * MainActivity under Robolectric as Android would, prints the title of each listed menu and saves
 * a picture of the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws InterruptedException, IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        RecyclerView menus = activity.findViewById(R.id.menus);
        // Waits for the background image so that it appears in the picture; the printed titles are
        // the rows laid out at that moment.
        Idle.until(() -> activity.findViewById(R.id.root).getBackground() instanceof BitmapDrawable);
        for (int i = 0; i < menus.getChildCount(); i++) {
            System.out.println(((TextView) menus.getChildAt(i).findViewById(R.id.title)).getText());
        }
        // The bitmap takes the decor view's size from the layout that setup() ran; a zero width or
        // height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
