/*
 * Follows the app's start the way Android would. Beginning from the manifest's launch intent, it
 * builds the activity an intent names and then waits up to about 3 s for the app to start another,
 * repeating for at most 60 steps. It then prints the visible texts and web page URLs of the last
 * built activity and draws its window into a PNG. NATIVE graphics mode gives the drawing real
 * pixels.
 */
package com.garmero.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app as Android does (the Application and the launcher activity from the
 * manifest) against the stand-in server, follows the screens it opens for a few seconds, prints what the last screen
 * shows and saves its screenshot to target/screenshot.png. Not a test: run with `mvn test -Dtest=StartApp`.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // Ends when no next activity came within the wait, or after 60 steps.
        for (int step = 0; step < 60 && intent != null; step++) {
            // An intent without a component is not built; the loop just waits for the next one.
            if (intent.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, intent).setup().get();
                System.out.println("== started " + cls.getSimpleName());
            }
            intent = null;
            // 30 rounds of 100 ms: the sleep lets background threads work, while idleFor advances
            // the looper clock.
            for (int i = 0; i < 30 && intent == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(root, "  ");
        // createBitmap rejects a zero width or height, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof android.webkit.WebView) {
            System.out.println(indent + "web page: " + ((android.webkit.WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Every depth uses the same indent, so the output is a flat list.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
