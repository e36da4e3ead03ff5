/*
 * Walks the app from its launcher activity for at most six screens, then prints the texts shown on
 * the last one and saves a PNG of it. Unlike App, it follows only the intents each activity itself
 * started. When a screen other than MainActivity starts nothing, it presses the first visible
 * button found depth-first and checks again. launch() advances the looper clock two seconds and
 * sleeps half a second before idling again, giving replies from other threads time to be posted.
 * firstButton and printTexts both walk the view tree depth-first from the decor view.
 */
package com.landetec.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
 * The start: runs the app under Robolectric against the replacement server, from the manifest's
 * launcher activity on, as a user would (a guide page's button is pressed), then prints the texts
 * on screen and saves a screenshot to target/screenshot.png. Run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        Server.up();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // The loop ends after six hops or once a screen starts nothing, so at most six activities
        // are built.
        for (int hop = 0; hop < 6 && intent != null; hop++) {
            activity = launch(intent);
            System.out.println("== " + activity.getClass().getSimpleName());
            // The activity's own shadow is read, so only screens this activity started count as
            // the next hop.
            intent = shadowOf(activity).getNextStartedActivity();
            // The check compares simple names, so the walk stops pressing buttons on any class
            // named MainActivity.
            if (intent == null && !"MainActivity".equals(activity.getClass().getSimpleName())) {
                Button button = firstButton(activity.getWindow().getDecorView());
                if (button != null) {
                    System.out.println("   press \"" + button.getText() + "\"");
                    button.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
        }
        // activity is the last screen launched. If the launcher intent were null the loop never
        // runs, activity stays null and this line throws.
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under GraphicsMode NATIVE the canvas renders real pixels, so the saved file shows the
        // screen rather than a blank image.
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Advances the clock two seconds to run delayed posts, sleeps so replies from other
        // threads can arrive, then idles once more to deliver them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Button firstButton(View view) {
        // isShown() is true only when the view and all its ancestors are visible and attached, so
        // buttons inside a hidden layout are skipped.
        if (view instanceof Button && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = firstButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // Only visible TextViews with non-empty text are printed, indented under the screen name.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
