/*
 * Robolectric run that resolves the launcher activity through the package manager, builds it with
 * setup, taps its start button and then builds the activity recorded from that tap. Before the
 * second screenshot it waits until the other-apps row has children, then idles the main looper
 * repeatedly. Each screenshot draws the window twice, with a second of looper time between the two
 * draws.
 */
package com.raltelix.chilat_nojom_hyatek_mp3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would: the manifest's launcher activity, then a tap on its start
 * button; saves a screenshot of each screen under target/. Not part of the test run: start it with
 * `mvn test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The class is taken from the manifest's launcher entry, not a fixed name, so the run
        // starts whatever the device would start.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        screenshot(splash, "target/screen-splash.png");

        splash.findViewById(R.id.bStart).performClick();
        // Robolectric does not start activities on its own; it records the intent, which is turned
        // into a real activity here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ViewGroup otherApps = (ViewGroup) main.findViewById(R.id.childContainerOtherApps);
        Ui.waitFor(() -> otherApps.getChildCount() > 0);
        for (int i = 0; i < 25; i++) { // lets Glide deliver the other apps' icons
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        screenshot(main, "target/screen-main.png");
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The window size comes from the qualifiers: 360 by 640 dp at xhdpi (2x) gives about 720
        // by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap)); // starts the images' cross-fades, drawn again once they end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + activity.getClass().getSimpleName() + ": " + new File(path).getAbsolutePath());
    }
}
