/*
 * Runs MainActivity against the sample feeds in ../stubs/feeds, served by FeedServer, and reports
 * what a user would see: the title, each visible row's title, date and description, and a 480 by
 * 800 PNG of the screen. Background work is not paused here, so the test polls with sleeps until
 * the spinner hides instead of running an executor.
 */
package com.im.myanmarindustryportal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: MainActivity launched as its users do, with stubs/feeds served as the feed
 * site; prints the screen's title and rows after the first download and saves it as target/portal-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortalStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server. The
        // relative path assumes the test runs from the app's module folder.
        int port = FeedServer.start(new File("../stubs/feeds"), 0).getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 3001 ms passes the wait before the first download starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        View progress = activity.findViewById(R.id.progress);
        // Polls up to 200 times at 100 ms, about 20 s in all, draining the main looper each round
        // so the result can hide the spinner. If it never hides, the test carries on and prints
        // whatever is on screen.
        for (int i = 0; i < 200 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title: " + activity.getTitle());
        ListView list = (ListView) activity.findViewById(R.id.lv);
        View screen = activity.getWindow().getDecorView();
        // The ListView has no child rows to print or draw until the screen is measured and laid
        // out at a fixed size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.txtTitle)).getText()
                    + " |" + ((TextView) row.findViewById(R.id.txtDate)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.txtDescription)).getText());
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target has to exist already.
        try (FileOutputStream out = new FileOutputStream("target/portal-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + new File("target/portal-start.png").getAbsolutePath());
    }
}
