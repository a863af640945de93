/*
 * Launches MenuActivity through Robolectric, prints its title and the text of its three menu
 * entries, then draws the window into a 480 by 800 bitmap and writes it as a PNG under target/. It
 * asserts nothing, so it fails only when the launch, the drawing or the file write throws.
 */
package com.im.moc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: MenuActivity launched as its users do; prints what the screen holds and saves
 * it as target/moc-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MocStart {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are read.
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        System.out.println("Title: " + activity.getTitle());
        for (int id : new int[]{R.id.menu_commerce, R.id.menu_journal, R.id.menu_tradenet}) {
            System.out.println("Entry: " + ((TextView) activity.findViewById(id)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly the bitmap's 480 by 800, so draw has
        // a size to render into.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // target/ is resolved against the working directory and must already exist, or
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/moc-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + new File("target/moc-start.png").getAbsolutePath());
    }
}
