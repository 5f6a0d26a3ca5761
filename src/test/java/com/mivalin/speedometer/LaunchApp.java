/*
 * Starts the app the way the launcher does and drives it from the splash screen to the screen that
 * go opens. It then prints that screen's visible view tree and saves a 1080 by 1920 picture of it.
 * It runs under Robolectric with native graphics, so drawing produces real pixels.
 */
package com.mivalin.speedometer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalin.speedometer.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, not a test: launches the app as the launcher would, runs the splash sequence,
 * taps go with GPS on, prints the home screen and writes target/home.png.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // The same Intent the launcher would send, resolved from the manifest's launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Launcher intent: " + launch);
        // GPS is turned on before the splash starts, so go is tapped with it enabled.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the main looper's clock forward five seconds, so the splash's delayed steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        splash.findViewById(ResourceIds.Id.iv_go).performClick();
        // Runs the work that the click posted, before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Go opens: " + next.getComponent().getClassName());
        // The next screen is built from the class named in the started Intent, so the script
        // follows whatever go opens.
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View root = home.getWindow().getDecorView();
        print(root, "");
        // Measured and laid out at exactly 1080 by 1920, so the drawing fills the bitmap of the
        // same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The target directory must already exist, as it does after a Maven build.
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
